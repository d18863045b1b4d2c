/*
 * Connects a BookShelfFragment to the views of a layout that has already been built. The
 * constructor looks up each required view by resource id and assigns it to a field on the
 * fragment. For twelve clickable views it also attaches a debouncing listener that forwards the
 * click to the fragment's single onViewClick method. Those clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners later. unbind clears the
 * fragment's fields and every listener, and can run only once per binding; a second call throws
 * IllegalStateException.
 */
package group.qinxin.reading.main;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how unbind detects it has
   * already run.
   */
  private BookShelfFragment target;

  /**
   * Keeps the ll_shelf_all view so unbind can still reach it and remove its listener after the
   * fragment's own field has been nulled; each View field below plays the same role for its id.
   */
  private View llShelfAllView;

  private View llShelfDowloadedView;

  private View ibClearSearchView;

  private View ivAllcheckView;

  private View tvDeleteView;

  private View tvDownloadView;

  private View tvGroupView;

  private View tvFinishView;

  private View ivMoreFuctionView;

  private View ivSortView;

  private View ivScroolTopView;

  private View tvCancleDownloadView;

  /**
   * source is the root the ids are searched under; every lookup is required, so a missing id or a
   * view of the wrong type makes Utils throw, with the quoted field and method text in the error;
   * a failure stops the constructor midway, leaving earlier fields set and later ones null.
   */
  public BookShelfFragment_ViewBinding(final BookShelfFragment target, View source) {
    this.target = target;

    target.tvShelfAll = Utils.findRequiredViewAsType(source, R.id.tv_shelf_all, "field 'tvShelfAll'", TextView.class);
    target.tvShelfAllNum = Utils.findRequiredViewAsType(source, R.id.tv_shelf_all_num, "field 'tvShelfAllNum'", TextView.class);
    View view;
    // The untyped view is fetched first because it is needed three times, for the fragment field
    // after castView checks it is a LinearLayout, for llShelfAllView, and as the host of the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_shelf_all, "field 'llShelfAll' and method 'onViewClick'");
    target.llShelfAll = Utils.castView(view, R.id.ll_shelf_all, "field 'llShelfAll'", LinearLayout.class);
    llShelfAllView = view;
    // Every clickable view forwards to the same onViewClick, so the fragment must tell them apart
    // by the id of p0; the debouncing base class filters rapid repeated clicks before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvShelfDowloaded = Utils.findRequiredViewAsType(source, R.id.tv_shelf_dowloaded, "field 'tvShelfDowloaded'", TextView.class);
    target.tvShelfDowloadedNum = Utils.findRequiredViewAsType(source, R.id.tv_shelf_dowloaded_num, "field 'tvShelfDowloadedNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shelf_dowloaded, "field 'llShelfDowloaded' and method 'onViewClick'");
    target.llShelfDowloaded = Utils.castView(view, R.id.ll_shelf_dowloaded, "field 'llShelfDowloaded'", LinearLayout.class);
    llShelfDowloadedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The search field is bound without a listener, so text input is not routed to onViewClick
    // here.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_clear_search, "field 'ibClearSearch' and method 'onViewClick'");
    target.ibClearSearch = Utils.castView(view, R.id.ib_clear_search, "field 'ibClearSearch'", ImageButton.class);
    ibClearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.flShelfContent = Utils.findRequiredViewAsType(source, R.id.fl_shelf_content, "field 'flShelfContent'", FrameLayout.class);
    // ivAllcheck is cast to ImageView, while the other clickable image controls below are
    // ImageButton; a layout that changes either type breaks the cast at bind time.
    view = Utils.findRequiredView(source, R.id.iv_allcheck, "field 'ivAllcheck' and method 'onViewClick'");
    target.ivAllcheck = Utils.castView(view, R.id.iv_allcheck, "field 'ivAllcheck'", ImageView.class);
    ivAllcheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvChooseBooknum = Utils.findRequiredViewAsType(source, R.id.tv_choose_booknum, "field 'tvChooseBooknum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onViewClick'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group, "field 'tvGroup' and method 'onViewClick'");
    target.tvGroup = Utils.castView(view, R.id.tv_group, "field 'tvGroup'", TextView.class);
    tvGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Plain container lookups such as this one need no stored View because no listener is attached
    // to them.
    target.llEditLayout = Utils.findRequiredViewAsType(source, R.id.ll_edit_layout, "field 'llEditLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_more_fuction, "field 'ivMoreFuction' and method 'onViewClick'");
    target.ivMoreFuction = Utils.castView(view, R.id.iv_more_fuction, "field 'ivMoreFuction'", ImageButton.class);
    ivMoreFuctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'onViewClick'");
    target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", ImageButton.class);
    ivSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scrool_top, "field 'ivScroolTop' and method 'onViewClick'");
    target.ivScroolTop = Utils.castView(view, R.id.iv_scrool_top, "field 'ivScroolTop'", ImageButton.class);
    ivScroolTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvDownloadingNum = Utils.findRequiredViewAsType(source, R.id.tv_downloading_num, "field 'tvDownloadingNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle_download, "field 'tvCancleDownload' and method 'onViewClick'");
    target.tvCancleDownload = Utils.castView(view, R.id.tv_cancle_download, "field 'tvCancleDownload'", TextView.class);
    tvCancleDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The last two lookups are bound without listeners, so only the fragment field refers to them
    // and unbind just nulls it.
    target.llBatchDownload = Utils.findRequiredViewAsType(source, R.id.ll_batch_download, "field 'llBatchDownload'", LinearLayout.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
  }

  /**
   * Copies target to a local and nulls the field before anything else, so any later call fails the
   * null check instead of clearing twice.
   */
  @Override
  public void unbind() {
    BookShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference the fragment holds, including the non-clickable ones, so the
    // fragment keeps nothing from the old view hierarchy.
    target.tvShelfAll = null;
    target.tvShelfAllNum = null;
    target.llShelfAll = null;
    target.tvShelfDowloaded = null;
    target.tvShelfDowloadedNum = null;
    target.llShelfDowloaded = null;
    target.etSearch = null;
    target.ibClearSearch = null;
    target.flShelfContent = null;
    target.ivAllcheck = null;
    target.tvChooseBooknum = null;
    target.tvDelete = null;
    target.tvDownload = null;
    target.tvGroup = null;
    target.tvFinish = null;
    target.llEditLayout = null;
    target.ivMoreFuction = null;
    target.ivSort = null;
    target.ivScroolTop = null;
    target.tvDownloadingNum = null;
    target.tvCancleDownload = null;
    target.llBatchDownload = null;
    target.space = null;

    // The listeners capture target, so each one is removed from its view before the stored
    // reference is dropped; skipping this would keep the fragment reachable from the views.
    llShelfAllView.setOnClickListener(null);
    llShelfAllView = null;
    llShelfDowloadedView.setOnClickListener(null);
    llShelfDowloadedView = null;
    ibClearSearchView.setOnClickListener(null);
    ibClearSearchView = null;
    ivAllcheckView.setOnClickListener(null);
    ivAllcheckView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvGroupView.setOnClickListener(null);
    tvGroupView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    ivMoreFuctionView.setOnClickListener(null);
    ivMoreFuctionView = null;
    ivSortView.setOnClickListener(null);
    ivSortView = null;
    ivScroolTopView.setOnClickListener(null);
    ivScroolTopView = null;
    tvCancleDownloadView.setOnClickListener(null);
    tvCancleDownloadView = null;
  }
}
