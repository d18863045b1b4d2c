/*
 * Binds BookPlanFragment's four ViewStub fields to the stubs with matching ids inside a given
 * view, and nulls them again on unbind. All the lookups happen in the constructor, and unbind may
 * be called only once per instance.
 */
package group.qinxin.reading.main;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class BookPlanFragment_ViewBinding implements Unbinder {
  private BookPlanFragment target;

  public BookPlanFragment_ViewBinding(BookPlanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or if the view is not a ViewStub, and
    // the error message names the field.
    target.viewstubPre = Utils.findRequiredViewAsType(source, R.id.viewstub_pre, "field 'viewstubPre'", ViewStub.class);
    target.viewstubPlanOne = Utils.findRequiredViewAsType(source, R.id.viewstub_plan_one, "field 'viewstubPlanOne'", ViewStub.class);
    target.viewstubPlanTwo = Utils.findRequiredViewAsType(source, R.id.viewstub_plan_two, "field 'viewstubPlanTwo'", ViewStub.class);
    target.viewstubPlanThree = Utils.findRequiredViewAsType(source, R.id.viewstub_plan_three, "field 'viewstubPlanThree'", ViewStub.class);
  }

  @Override
  public void unbind() {
    BookPlanFragment target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewstubPre = null;
    target.viewstubPlanOne = null;
    target.viewstubPlanTwo = null;
    target.viewstubPlanThree = null;
  }
}
