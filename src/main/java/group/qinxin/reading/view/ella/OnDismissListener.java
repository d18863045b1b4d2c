/*
 * Notified by the mode chooser after it removes itself from the screen.
 */
package group.qinxin.reading.view.ella;

public interface OnDismissListener {
    void onDismiss();
}
