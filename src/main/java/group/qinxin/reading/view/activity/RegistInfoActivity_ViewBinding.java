/*
 * Connects the views of the registration-info screen to fields of RegistInfoActivity and sends
 * clicks on the birthday row, the grade row and the save button to its onViewClick. The
 * constructor looks up every required view under one source view, fills the activity's fields and
 * keeps the three clickable views so their listeners can be removed later. unbind must run exactly
 * once: it clears the activity's fields and detaches the listeners, and a second call throws.
 */
package group.qinxin.reading.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class RegistInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the bindings were already cleared.
   */
  private RegistInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View llKidBirthdayView;

  private View llKidGradeView;

  private View btnSaveView;

  public RegistInfoActivity_ViewBinding(RegistInfoActivity target) {
    // Searches the activity window's decor view, so the activity must already have set its content
    // view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegistInfoActivity_ViewBinding(final RegistInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception thrown when the id is missing or the view
    // has the wrong type, so a broken layout fails here rather than later.
    target.etKidName = Utils.findRequiredViewAsType(source, R.id.et_kid_name, "field 'etKidName'", EditText.class);
    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rb_boy, "field 'rbBoy'", RadioButton.class);
    target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rb_girl, "field 'rbGirl'", RadioButton.class);
    // The view is looked up once and then cast, because the same view both fills a field and
    // receives a listener.
    view = Utils.findRequiredView(source, R.id.ll_kid_birthday, "field 'll_kid_birthday' and method 'onViewClick'");
    target.ll_kid_birthday = Utils.castView(view, R.id.ll_kid_birthday, "field 'll_kid_birthday'", LinearLayout.class);
    llKidBirthdayView = view;
    // A debouncing listener ignores further clicks until a runnable posted to the main thread
    // re-enables them, so a fast double tap does not call onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvKidBirthday = Utils.findRequiredViewAsType(source, R.id.tv_kid_birthday, "field 'tvKidBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_kid_grade, "field 'll_kid_grade' and method 'onViewClick'");
    target.ll_kid_grade = Utils.castView(view, R.id.ll_kid_grade, "field 'll_kid_grade'", LinearLayout.class);
    llKidGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvKidGrade = Utils.findRequiredViewAsType(source, R.id.tv_kid_grade, "field 'tvKidGrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onViewClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistInfoActivity target = this.target;
    // Guards against a second unbind; the target is cleared first so any later call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKidName = null;
    target.rbBoy = null;
    target.rbGirl = null;
    target.ll_kid_birthday = null;
    target.tvKidBirthday = null;
    target.ll_kid_grade = null;
    target.tvKidGrade = null;
    target.btn_save = null;

    // Removing the listener drops the anonymous listener, which holds the activity; the view
    // fields are then nulled.
    llKidBirthdayView.setOnClickListener(null);
    llKidBirthdayView = null;
    llKidGradeView.setOnClickListener(null);
    llKidGradeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
