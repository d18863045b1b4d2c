/*
 * Connects the VIP shop layout to the fields of VipShopActivity and sends clicks on the back icon,
 * the four tier rows, the exchange text and the open button to its single onViewClick. The
 * constructor resolves every required id under a source view and fills the activity's fields. It
 * keeps each clickable view in its own field so unbind can detach its listener. unbind runs once:
 * it clears the activity's fields and listeners, and a later call throws.
 */
package group.qinxin.reading.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class VipShopActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private VipShopActivity target;

  /**
   * These view fields exist only so unbind can remove each click listener; they are not read
   * anywhere else.
   */
  private View ivBackView;

  private View rlChineseViponeView;

  private View rlChineseViptwoView;

  private View rlEnglishViponeView;

  private View rlEnglishViptwoView;

  private View tvExchangeView;

  private View btnOpenView;

  public VipShopActivity_ViewBinding(VipShopActivity target) {
    // Uses the activity window's decor view as the search root, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public VipShopActivity_ViewBinding(final VipShopActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once so it can both fill the activity field and receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // Debouncing listeners ignore further clicks until the main thread re-enables them, which
    // keeps a double tap from opening a dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Each tier row is both stored in the activity and made clickable, because the activity reads
    // its selected state and tag.
    view = Utils.findRequiredView(source, R.id.rl_chinese_vipone, "field 'rl_chinese_vipone' and method 'onViewClick'");
    target.rl_chinese_vipone = Utils.castView(view, R.id.rl_chinese_vipone, "field 'rl_chinese_vipone'", RelativeLayout.class);
    rlChineseViponeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // A missing id or a view that is not a TextView throws here, with the quoted field name in the
    // message.
    target.tv_chinese_vipone_name = Utils.findRequiredViewAsType(source, R.id.tv_chinese_vipone_name, "field 'tv_chinese_vipone_name'", TextView.class);
    target.tv_chinese_vipone_price = Utils.findRequiredViewAsType(source, R.id.tv_chinese_vipone_price, "field 'tv_chinese_vipone_price'", TextView.class);
    target.tv_chinese_vipone_oldprice = Utils.findRequiredViewAsType(source, R.id.tv_chinese_vipone_oldprice, "field 'tv_chinese_vipone_oldprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_chinese_viptwo, "field 'rl_chinese_viptwo' and method 'onViewClick'");
    target.rl_chinese_viptwo = Utils.castView(view, R.id.rl_chinese_viptwo, "field 'rl_chinese_viptwo'", RelativeLayout.class);
    rlChineseViptwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_chinese_viptwo_name = Utils.findRequiredViewAsType(source, R.id.tv_chinese_viptwo_name, "field 'tv_chinese_viptwo_name'", TextView.class);
    target.tv_chinese_viptwo_price = Utils.findRequiredViewAsType(source, R.id.tv_chinese_viptwo_price, "field 'tv_chinese_viptwo_price'", TextView.class);
    target.tv_chinese_viptwo_oldprice = Utils.findRequiredViewAsType(source, R.id.tv_chinese_viptwo_oldprice, "field 'tv_chinese_viptwo_oldprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_english_vipone, "field 'rl_english_vipone' and method 'onViewClick'");
    target.rl_english_vipone = Utils.castView(view, R.id.rl_english_vipone, "field 'rl_english_vipone'", RelativeLayout.class);
    rlEnglishViponeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_english_vipone_name = Utils.findRequiredViewAsType(source, R.id.tv_english_vipone_name, "field 'tv_english_vipone_name'", TextView.class);
    target.tv_english_vipone_price = Utils.findRequiredViewAsType(source, R.id.tv_english_vipone_price, "field 'tv_english_vipone_price'", TextView.class);
    target.tv_english_vipone_oldprice = Utils.findRequiredViewAsType(source, R.id.tv_english_vipone_oldprice, "field 'tv_english_vipone_oldprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_english_viptwo, "field 'rl_english_viptwo' and method 'onViewClick'");
    target.rl_english_viptwo = Utils.castView(view, R.id.rl_english_viptwo, "field 'rl_english_viptwo'", RelativeLayout.class);
    rlEnglishViptwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_english_viptwo_name = Utils.findRequiredViewAsType(source, R.id.tv_english_viptwo_name, "field 'tv_english_viptwo_name'", TextView.class);
    target.tv_english_viptwo_price = Utils.findRequiredViewAsType(source, R.id.tv_english_viptwo_price, "field 'tv_english_viptwo_price'", TextView.class);
    target.tv_english_viptwo_oldprice = Utils.findRequiredViewAsType(source, R.id.tv_english_viptwo_oldprice, "field 'tv_english_viptwo_oldprice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The exchange text and the open button get only a listener and no activity field, since the
    // activity has no field for either.
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onViewClick'");
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open, "method 'onViewClick'");
    btnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipShopActivity target = this.target;
    // Guards against a second unbind; the target is nulled before the fields so a repeated call
    // fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.rl_chinese_vipone = null;
    target.tv_chinese_vipone_name = null;
    target.tv_chinese_vipone_price = null;
    target.tv_chinese_vipone_oldprice = null;
    target.rl_chinese_viptwo = null;
    target.tv_chinese_viptwo_name = null;
    target.tv_chinese_viptwo_price = null;
    target.tv_chinese_viptwo_oldprice = null;
    target.rl_english_vipone = null;
    target.tv_english_vipone_name = null;
    target.tv_english_vipone_price = null;
    target.tv_english_vipone_oldprice = null;
    target.rl_english_viptwo = null;
    target.tv_english_viptwo_name = null;
    target.tv_english_viptwo_price = null;
    target.tv_english_viptwo_oldprice = null;
    target.tvName = null;
    target.tvPhone = null;

    // Detaching each listener releases the anonymous listener that holds the activity, and the
    // stored view reference is then dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlChineseViponeView.setOnClickListener(null);
    rlChineseViponeView = null;
    rlChineseViptwoView.setOnClickListener(null);
    rlChineseViptwoView = null;
    rlEnglishViponeView.setOnClickListener(null);
    rlEnglishViponeView = null;
    rlEnglishViptwoView.setOnClickListener(null);
    rlEnglishViptwoView = null;
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
  }
}
