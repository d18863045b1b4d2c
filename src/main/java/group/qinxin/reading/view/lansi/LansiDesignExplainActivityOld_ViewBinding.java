/*
 * Connects LansiDesignExplainActivityOld's annotated view fields and its click handler to real
 * views, and undoes that on unbind. The constructor looks up each id under a root view, stores the
 * result in the activity's field and puts a click listener on iv_back that calls onViewClick.
 * unbind nulls the same fields and removes that listener, and ivBackView is kept only so that
 * unbind can reach it.
 */
package group.qinxin.reading.view.lansi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class LansiDesignExplainActivityOld_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private LansiDesignExplainActivityOld target;

  private View ivBackView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout.
   */
  public LansiDesignExplainActivityOld_ViewBinding(LansiDesignExplainActivityOld target) {
    this(target, target.getWindow().getDecorView());
  }

  public LansiDesignExplainActivityOld_ViewBinding(final LansiDesignExplainActivityOld target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method if iv_back is
    // absent from source, so a layout without it fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding the click to
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // findRequiredViewAsType both requires the view and checks its class, throwing if the id is
    // missing or the view is of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llLansiDesc = Utils.findRequiredViewAsType(source, R.id.ll_lansi_desc, "field 'llLansiDesc'", LinearLayout.class);
    target.tvLansiLevel = Utils.findRequiredViewAsType(source, R.id.tv_lansi_level, "field 'tvLansiLevel'", TextView.class);
    target.tvLansiScore = Utils.findRequiredViewAsType(source, R.id.tv_lansi_score, "field 'tvLansiScore'", TextView.class);
    target.tvYuedumubiao = Utils.findRequiredViewAsType(source, R.id.tv_yuedumubiao, "field 'tvYuedumubiao'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvGuanka = Utils.findRequiredViewAsType(source, R.id.tv_guanka, "field 'tvGuanka'", TextView.class);
    target.tvCeshi = Utils.findRequiredViewAsType(source, R.id.tv_ceshi, "field 'tvCeshi'", TextView.class);
    target.tvCihuiliang = Utils.findRequiredViewAsType(source, R.id.tv_cihuiliang, "field 'tvCihuiliang'", TextView.class);
    target.tvJuxing = Utils.findRequiredViewAsType(source, R.id.tv_juxing, "field 'tvJuxing'", TextView.class);
    target.tvZiranpindu = Utils.findRequiredViewAsType(source, R.id.tv_ziranpindu, "field 'tvZiranpindu'", TextView.class);
    target.tvLeveldesc = Utils.findRequiredViewAsType(source, R.id.tv_leveldesc, "field 'tvLeveldesc'", TextView.class);
  }

  @Override
  public void unbind() {
    LansiDesignExplainActivityOld target = this.target;
    // Guards against a second unbind, after which target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.llLansiDesc = null;
    target.tvLansiLevel = null;
    target.tvLansiScore = null;
    target.tvYuedumubiao = null;
    target.tvIntroduce = null;
    target.tvGuanka = null;
    target.tvCeshi = null;
    target.tvCihuiliang = null;
    target.tvJuxing = null;
    target.tvZiranpindu = null;
    target.tvLeveldesc = null;

    // Detaching the listener stops the view from holding the anonymous class that points back at
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
