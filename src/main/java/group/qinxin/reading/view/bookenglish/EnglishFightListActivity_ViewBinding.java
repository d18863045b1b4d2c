/*
 * Binds the views of an EnglishFightListActivity layout to the activity's fields and routes taps
 * on the back icon to its onViewClick. The constructor looks up each view by id under a root view
 * and fails if a required one is missing. unbind reverses this by clearing every field and the
 * click listener, and it may run only once.
 */
package group.qinxin.reading.view.bookenglish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class EnglishFightListActivity_ViewBinding implements Unbinder {
  private EnglishFightListActivity target;

  /**
   * Kept so that unbind can still remove the click listener after target.ivBack has been set to
   * null.
   */
  private View ivBackView;

  public EnglishFightListActivity_ViewBinding(EnglishFightListActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public EnglishFightListActivity_ViewBinding(final EnglishFightListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before they reach
    // target.onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvCurrentFightNum = Utils.findRequiredViewAsType(source, R.id.tv_current_fight_num, "field 'tvCurrentFightNum'", TextView.class);
    target.tvAllFightNum = Utils.findRequiredViewAsType(source, R.id.tv_all_fight_num, "field 'tvAllFightNum'", TextView.class);
    target.tvGetCoinnum = Utils.findRequiredViewAsType(source, R.id.tv_get_coinnum, "field 'tvGetCoinnum'", TextView.class);
    target.tvCurrentFightCoin = Utils.findRequiredViewAsType(source, R.id.tv_current_fight_coin, "field 'tvCurrentFightCoin'", TextView.class);
    target.llCoin = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'llCoin'", LinearLayout.class);
    target.rvFight = Utils.findRequiredViewAsType(source, R.id.rv_fight, "field 'rvFight'", RecyclerView.class);
    target.ivNorImageView = Utils.findRequiredViewAsType(source, R.id.ivNorImageView, "field 'ivNorImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EnglishFightListActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvCurrentFightNum = null;
    target.tvAllFightNum = null;
    target.tvGetCoinnum = null;
    target.tvCurrentFightCoin = null;
    target.llCoin = null;
    target.rvFight = null;
    target.ivNorImageView = null;

    // The listener is removed through the saved view, because the activity's field was nulled
    // above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
