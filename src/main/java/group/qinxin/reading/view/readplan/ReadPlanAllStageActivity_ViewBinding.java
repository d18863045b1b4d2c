/*
 * Links ReadPlanAllStageActivity's annotated fields to views looked up by id under a root view. It
 * also sends back-arrow clicks to onViewClick through a debouncing listener. The constructor
 * resolves every id and throws if one is missing or has the wrong type. unbind nulls the fields,
 * removes the click listener and may run only once.
 */
package group.qinxin.reading.view.readplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;
import group.qinxin.reading.view.customview.RoundImageView;

public class ReadPlanAllStageActivity_ViewBinding implements Unbinder {
  private ReadPlanAllStageActivity target;

  /**
   * Kept apart from the field so unbind can still remove the click listener after ivBack is
   * nulled.
   */
  private View ivBackView;

  public ReadPlanAllStageActivity_ViewBinding(ReadPlanAllStageActivity target) {
    // The one-argument form searches the window's decor view, which holds the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ReadPlanAllStageActivity_ViewBinding(final ReadPlanAllStageActivity target, View source) {
    this.target = target;

    View view;
    // iv_back is fetched as a plain View because it serves both the field and the click handler;
    // the description string is used in the error message when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener ignores quick repeat taps, so a double tap does not run onViewClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'tvStage'", TextView.class);
    target.tvStageBottom = Utils.findRequiredViewAsType(source, R.id.tv_stage_bottom, "field 'tvStageBottom'", TextView.class);
    target.rvStage = Utils.findRequiredViewAsType(source, R.id.rv_stage, "field 'rvStage'", RecyclerView.class);
    target.ivChildSex = Utils.findRequiredViewAsType(source, R.id.iv_child_sex, "field 'ivChildSex'", ImageView.class);
    target.tvStageRight = Utils.findRequiredViewAsType(source, R.id.tv_stage_right, "field 'tvStageRight'", TextView.class);
    target.tvStageExplain = Utils.findRequiredViewAsType(source, R.id.tv_stage_explain, "field 'tvStageExplain'", TextView.class);
    target.tvWeekOne = Utils.findRequiredViewAsType(source, R.id.tv_week_one, "field 'tvWeekOne'", TextView.class);
    target.tvWeekTwo = Utils.findRequiredViewAsType(source, R.id.tv_week_two, "field 'tvWeekTwo'", TextView.class);
    target.tvWeekThree = Utils.findRequiredViewAsType(source, R.id.tv_week_three, "field 'tvWeekThree'", TextView.class);
    target.tvWeekFour = Utils.findRequiredViewAsType(source, R.id.tv_week_four, "field 'tvWeekFour'", TextView.class);
    target.rvTarget = Utils.findRequiredViewAsType(source, R.id.rv_target, "field 'rvTarget'", RecyclerView.class);
    target.ivStage = Utils.findRequiredViewAsType(source, R.id.iv_stage, "field 'ivStage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReadPlanAllStageActivity target = this.target;
    // target is nulled before the fields, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvStage = null;
    target.tvStageBottom = null;
    target.rvStage = null;
    target.ivChildSex = null;
    target.tvStageRight = null;
    target.tvStageExplain = null;
    target.tvWeekOne = null;
    target.tvWeekTwo = null;
    target.tvWeekThree = null;
    target.tvWeekFour = null;
    target.rvTarget = null;
    target.ivStage = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
