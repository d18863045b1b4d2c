package group.qinxin.reading.view.customview.time;

import android.view.View;

/**
 * Called with the picker's own layout, so the caller can wire its buttons.
 */
public interface CustomListener {
    /**
     * Called once while the picker is being built, before the view goes into the dialog.
     */
    void customLayout(View v);
}
