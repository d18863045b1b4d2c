/*
 * Connects EnglishFightIndexActivity's annotated fields to the views with matching ids and sends
 * clicks on the back and start-read views to its onViewClick. The constructor looks up each id
 * once in the given root view. Utils throws if a required view is missing or has the wrong type.
 * unbind() clears every field and both click listeners and may run only once.
 */
package group.qinxin.reading.view.bookenglish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class EnglishFightIndexActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private EnglishFightIndexActivity target;

  /**
   * Views that received click listeners are kept so unbind can remove those listeners.
   */
  private View ivBackView;

  private View startReadView;

  public EnglishFightIndexActivity_ViewBinding(EnglishFightIndexActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public EnglishFightIndexActivity_ViewBinding(final EnglishFightIndexActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.llBluecoinBalance = Utils.findRequiredViewAsType(source, R.id.ll_bluecoin_balance, "field 'llBluecoinBalance'", LinearLayout.class);
    target.ivCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'ivCoin'", ImageView.class);
    target.tvBluecoinNum = Utils.findRequiredViewAsType(source, R.id.tv_bluecoin_num, "field 'tvBluecoinNum'", TextView.class);
    target.tvSuccesDesc = Utils.findRequiredViewAsType(source, R.id.tv_succes_desc, "field 'tvSuccesDesc'", TextView.class);
    target.ivEnglishWordNum = Utils.findRequiredViewAsType(source, R.id.iv_english_word_num, "field 'ivEnglishWordNum'", ImageView.class);
    target.tvEnglishWordNum = Utils.findRequiredViewAsType(source, R.id.tv_english_word_num, "field 'tvEnglishWordNum'", TextView.class);
    target.rlBookCoin = Utils.findRequiredViewAsType(source, R.id.rl_book_coin, "field 'rlBookCoin'", RelativeLayout.class);
    target.tvBookIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_book_introduce, "field 'tvBookIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_read, "field 'startRead' and method 'onViewClick'");
    target.startRead = Utils.castView(view, R.id.start_read, "field 'startRead'", TextView.class);
    startReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.readProgress = Utils.findRequiredViewAsType(source, R.id.read_progress, "field 'readProgress'", ProgressBar.class);
    target.tvReadProgrees = Utils.findRequiredViewAsType(source, R.id.tv_read_progrees, "field 'tvReadProgrees'", TextView.class);
    target.rlDownloadProgress = Utils.findRequiredViewAsType(source, R.id.rl_download_progress, "field 'rlDownloadProgress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EnglishFightIndexActivity target = this.target;
    // A second unbind fails here instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.ivBookCover = null;
    target.tvCoin = null;
    target.llBluecoinBalance = null;
    target.ivCoin = null;
    target.tvBluecoinNum = null;
    target.tvSuccesDesc = null;
    target.ivEnglishWordNum = null;
    target.tvEnglishWordNum = null;
    target.rlBookCoin = null;
    target.tvBookIntroduce = null;
    target.startRead = null;
    target.readProgress = null;
    target.tvReadProgrees = null;
    target.rlDownloadProgress = null;

    // Removing the listeners drops the anonymous classes' references to the activity held by the
    // views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    startReadView.setOnClickListener(null);
    startReadView = null;
  }
}
