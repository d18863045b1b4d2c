/*
 * Single-method listener the mode chooser uses to report a picked mode.
 */
package group.qinxin.reading.view.ella;

public interface Callback<T> {
    void callback(T t);
}
