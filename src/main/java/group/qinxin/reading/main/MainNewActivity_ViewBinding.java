/*
 * Connects a MainNewActivity to the views in its window. The constructor looks up each required
 * view by resource id and assigns it to a field on the activity. Twelve clickable views also get a
 * debouncing listener that forwards to the activity's single onViewClick method, and each of those
 * views is kept in a field here. The short constructor searches from the window's decor view; the
 * long one accepts any root. unbind clears the activity's fields and detaches every stored
 * listener, and throws IllegalStateException if it is called a second time.
 */
package group.qinxin.reading.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;
import group.qinxin.reading.view.customview.RoundImageView;

public class MainNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how unbind detects it has
   * already run.
   */
  private MainNewActivity target;

  /**
   * Keeps the ll_book_chinese view so unbind can remove its listener after the activity's own
   * field is cleared; each View field below plays the same role for its id.
   */
  private View llBookChineseView;

  private View llBookEnglishView;

  private View llBookShelfView;

  private View llBookPlanView;

  private View ivMainlablePackupView;

  private View ivHeaderView;

  private View ibTosetView;

  private View llQiandaoView;

  private View llLansiTestView;

  private View llPadModelView;

  private View llVipShopView;

  private View robotIvMainlablePackupView;

  /**
   * Searches from the decor view of the activity's window, so the content view must already be
   * set; otherwise the required lookups throw.
   */
  public MainNewActivity_ViewBinding(MainNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id or a view of the wrong type makes Utils throw with
   * the quoted text; a failure leaves the fields set so far in place and the rest null.
   */
  public MainNewActivity_ViewBinding(final MainNewActivity target, View source) {
    this.target = target;

    target.tvBookChinese = Utils.findRequiredViewAsType(source, R.id.tv_book_chinese, "field 'tvBookChinese'", TextView.class);
    View view;
    // The untyped view is fetched first because it serves as the field value after castView checks
    // its type, as the stored view for unbind, and as the listener host.
    view = Utils.findRequiredView(source, R.id.ll_book_chinese, "field 'llBookChinese' and method 'onViewClick'");
    target.llBookChinese = Utils.castView(view, R.id.ll_book_chinese, "field 'llBookChinese'", LinearLayout.class);
    llBookChineseView = view;
    // All twelve listeners call the same onViewClick, so the activity must switch on the id of p0;
    // the debouncing base class filters rapid repeated clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvBookEnglish = Utils.findRequiredViewAsType(source, R.id.tv_book_english, "field 'tvBookEnglish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_book_english, "field 'llBookEnglish' and method 'onViewClick'");
    target.llBookEnglish = Utils.castView(view, R.id.ll_book_english, "field 'llBookEnglish'", LinearLayout.class);
    llBookEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvBookShelf = Utils.findRequiredViewAsType(source, R.id.tv_book_shelf, "field 'tvBookShelf'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_book_shelf, "field 'llBookShelf' and method 'onViewClick'");
    target.llBookShelf = Utils.castView(view, R.id.ll_book_shelf, "field 'llBookShelf'", LinearLayout.class);
    llBookShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvBookPlan = Utils.findRequiredViewAsType(source, R.id.tv_book_plan, "field 'tvBookPlan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_book_plan, "field 'llBookPlan' and method 'onViewClick'");
    target.llBookPlan = Utils.castView(view, R.id.ll_book_plan, "field 'llBookPlan'", LinearLayout.class);
    llBookPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mainlable_packup, "field 'ivMainlablePackup' and method 'onViewClick'");
    target.ivMainlablePackup = Utils.castView(view, R.id.iv_mainlable_packup, "field 'ivMainlablePackup'", ImageView.class);
    ivMainlablePackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Bound as a RelativeLayout and given no listener, so a click on the menu area itself is not
    // forwarded.
    target.llMainTabmenu = Utils.findRequiredViewAsType(source, R.id.ll_main_tabmenu, "field 'llMainTabmenu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClick'");
    // castView requires this view to be a RoundImageView; an ordinary ImageView at this id fails
    // at bind time.
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The name and coin text views are display-only here; no listener is attached to them.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_toset, "field 'ibToset' and method 'onViewClick'");
    target.ibToset = Utils.castView(view, R.id.ib_toset, "field 'ibToset'", ImageButton.class);
    ibTosetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // vipChinese and vipEnglish are bound without listeners, so their clicks are not routed to
    // onViewClick by this class.
    target.vipChinese = Utils.findRequiredViewAsType(source, R.id.vip_chinese, "field 'vipChinese'", ImageButton.class);
    target.vipEnglish = Utils.findRequiredViewAsType(source, R.id.vip_english, "field 'vipEnglish'", ImageButton.class);
    // The four clickable rows from here on all share onViewClick with the tab rows above.
    view = Utils.findRequiredView(source, R.id.ll_qiandao, "field 'llQiandao' and method 'onViewClick'");
    target.llQiandao = Utils.castView(view, R.id.ll_qiandao, "field 'llQiandao'", LinearLayout.class);
    llQiandaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lansi_test, "field 'llLansiTest' and method 'onViewClick'");
    target.llLansiTest = Utils.castView(view, R.id.ll_lansi_test, "field 'llLansiTest'", LinearLayout.class);
    llLansiTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pad_model, "field 'llPadModel' and method 'onViewClick'");
    target.llPadModel = Utils.castView(view, R.id.ll_pad_model, "field 'llPadModel'", LinearLayout.class);
    llPadModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vipshop, "field 'llVipShop' and method 'onViewClick'");
    target.llVipShop = Utils.castView(view, R.id.ll_vipshop, "field 'llVipShop'", LinearLayout.class);
    llVipShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // A run of display-only lookups: none is stored in this class, and unbind only nulls the
    // activity fields.
    target.llUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_userinfo, "field 'llUserinfo'", LinearLayout.class);
    target.llMainTab = Utils.findRequiredViewAsType(source, R.id.ll_main_tab, "field 'llMainTab'", LinearLayout.class);
    target.robotIv = Utils.findRequiredViewAsType(source, R.id.robot_iv, "field 'robotIv'", ImageView.class);
    target.robotTv = Utils.findRequiredViewAsType(source, R.id.robot_tv, "field 'robotTv'", TextView.class);
    // Looked up without a type argument, so any View subclass at this id is accepted.
    target.robotSpaceView = Utils.findRequiredView(source, R.id.robot_space_view, "field 'robotSpaceView'");
    // A separate id from ivMainlablePackup, yet both forward to the same onViewClick, so the two
    // are told apart only by id.
    view = Utils.findRequiredView(source, R.id.robot_iv_mainlable_packup, "field 'robotIvMainlablePackup' and method 'onViewClick'");
    target.robotIvMainlablePackup = Utils.castView(view, R.id.robot_iv_mainlable_packup, "field 'robotIvMainlablePackup'", ImageView.class);
    robotIvMainlablePackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // fl_content must be a LinearLayout in the layout, or the required typed lookup throws.
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", LinearLayout.class);
  }

  /**
   * Copies target to a local and nulls the field first, so any later call fails the null check
   * instead of clearing twice.
   */
  @Override
  public void unbind() {
    MainNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference the activity holds, clickable or not, so the activity keeps
    // nothing from the old view hierarchy.
    target.tvBookChinese = null;
    target.llBookChinese = null;
    target.tvBookEnglish = null;
    target.llBookEnglish = null;
    target.tvBookShelf = null;
    target.llBookShelf = null;
    target.tvBookPlan = null;
    target.llBookPlan = null;
    target.ivMainlablePackup = null;
    target.llMainTabmenu = null;
    target.ivHeader = null;
    target.tvUsername = null;
    target.tvCoin = null;
    target.ibToset = null;
    target.vipChinese = null;
    target.vipEnglish = null;
    target.llQiandao = null;
    target.llLansiTest = null;
    target.llPadModel = null;
    target.llVipShop = null;
    target.llUserinfo = null;
    target.llMainTab = null;
    target.robotIv = null;
    target.robotTv = null;
    target.robotSpaceView = null;
    target.robotIvMainlablePackup = null;
    target.fl_content = null;

    // Each listener captures target, so it is removed from its view before the stored reference is
    // dropped; skipping this would keep the activity reachable from those views.
    llBookChineseView.setOnClickListener(null);
    llBookChineseView = null;
    llBookEnglishView.setOnClickListener(null);
    llBookEnglishView = null;
    llBookShelfView.setOnClickListener(null);
    llBookShelfView = null;
    llBookPlanView.setOnClickListener(null);
    llBookPlanView = null;
    ivMainlablePackupView.setOnClickListener(null);
    ivMainlablePackupView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    ibTosetView.setOnClickListener(null);
    ibTosetView = null;
    llQiandaoView.setOnClickListener(null);
    llQiandaoView = null;
    llLansiTestView.setOnClickListener(null);
    llLansiTestView = null;
    llPadModelView.setOnClickListener(null);
    llPadModelView = null;
    llVipShopView.setOnClickListener(null);
    llVipShopView = null;
    robotIvMainlablePackupView.setOnClickListener(null);
    robotIvMainlablePackupView = null;
  }
}
