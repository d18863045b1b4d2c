/*
 * ButterKnife binding for ReaderModeChooseFragment. The constructor is reached through
 * ButterKnife.bind in onCreateView and copies each view, found by id in the inflated layout, into
 * the fragment's annotated fields. unbind, called from onDestroyView, clears those fields again.
 * The fields it assigns match the fragment's @BindView declarations one to one.
 */
package group.qinxin.reading.view.ella;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class ReaderModeChooseFragment_ViewBinding implements Unbinder {
  private ReaderModeChooseFragment target;

  /**
   * Each lookup throws an exception naming the quoted field when the id is missing from the layout
   * or the view has another type, so a layout change surfaces at bind time rather than as a later
   * null.
   */
  public ReaderModeChooseFragment_ViewBinding(ReaderModeChooseFragment target, View source) {
    this.target = target;

    target.rbPlayModeHand = Utils.findRequiredViewAsType(source, R.id.rb_play_mode_hand, "field 'rbPlayModeHand'", RadioButton.class);
    target.rbPlayModeAuto = Utils.findRequiredViewAsType(source, R.id.rb_play_mode_auto, "field 'rbPlayModeAuto'", RadioButton.class);
    target.rbPlayModeClass = Utils.findRequiredViewAsType(source, R.id.rb_play_mode_class, "field 'rbPlayModeClass'", RadioButton.class);
    target.rgPlayMode = Utils.findRequiredViewAsType(source, R.id.rg_play_mode, "field 'rgPlayMode'", RadioGroup.class);
    target.llTodetail = Utils.findRequiredViewAsType(source, R.id.ll_todetail, "field 'llTodetail'", LinearLayout.class);
    target.llMenuMode = Utils.findRequiredViewAsType(source, R.id.ll_menu_mode, "field 'llMenuMode'", LinearLayout.class);
    target.llModelCarefully = Utils.findRequiredViewAsType(source, R.id.ll_model_carefully, "field 'llModelCarefully'", LinearLayout.class);
    target.llModelQuick = Utils.findRequiredViewAsType(source, R.id.ll_model_quick, "field 'llModelQuick'", LinearLayout.class);
    target.llModelFight = Utils.findRequiredViewAsType(source, R.id.ll_model_fight, "field 'llModelFight'", LinearLayout.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.llFirstMenu = Utils.findRequiredViewAsType(source, R.id.ll_first_menu, "field 'llFirstMenu'", LinearLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    // line is bound as a plain View, so its type is not checked.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling again; nulling the
    // fields lets the fragment drop its view references once its view is destroyed.
    ReaderModeChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbPlayModeHand = null;
    target.rbPlayModeAuto = null;
    target.rbPlayModeClass = null;
    target.rgPlayMode = null;
    target.llTodetail = null;
    target.llMenuMode = null;
    target.llModelCarefully = null;
    target.llModelQuick = null;
    target.llModelFight = null;
    target.tvSkip = null;
    target.llFirstMenu = null;
    target.rlBg = null;
    target.line = null;
  }
}
