/*
 * Connects two back buttons of a web-page activity to the activity's onViewClick handler, and
 * later disconnects them. The constructor finds both views under a root view and keeps them. It
 * gives each view a debounced listener that passes the clicked view to the activity. unbind clears
 * the activity reference and both listeners, and may run only once after binding.
 */
package group.qinxin.reading.view.webview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class LoadWebActivity_ViewBinding implements Unbinder {
  private LoadWebActivity target;

  private View ivBackView;
  private View ivBackTopView;

  public LoadWebActivity_ViewBinding(LoadWebActivity target) {
    // Uses the activity's window decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LoadWebActivity_ViewBinding(LoadWebActivity target, View view) {
    this.target = target;

    View view2;
    view2 = Utils.findRequiredView(view, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.iv_back_top, "method 'onViewClick'");
    ivBackTopView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because the next line sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBackTopView.setOnClickListener(null);
    ivBackTopView = null;
  }
}
