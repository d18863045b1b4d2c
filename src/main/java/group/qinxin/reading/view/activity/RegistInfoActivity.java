/*
 * Collects a child's name, sex, birthday and grade after login and saves them to the server. The
 * birthday comes from a year-month-day picker built in initView. The grade comes from
 * ChooseGradeActivity, returned under request code 1104. Save checks that the three text fields
 * are non-empty, then sends a ChildForm keyed by the child id stored at login. On success it
 * stores the name locally, opens the main screen and finishes.
 */
package group.qinxin.reading.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberio.lib_public.entity.ChildForm;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.MyTimeUtils;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.RequestBodyUtil;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.main.MainNewActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.customview.time.CustomListener;
import group.qinxin.reading.view.customview.time.TimePickerView;
import group.qinxin.reading.view.usercenter.ChooseGradeActivity;

import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 完善个人信息
 */
public class RegistInfoActivity extends BaseActivity {
    @BindView(R.id.et_kid_name)
    EditText etKidName;
    @BindView(R.id.tv_kid_birthday)
    TextView tvKidBirthday;
    @BindView(R.id.ll_kid_birthday)
    LinearLayout ll_kid_birthday;
    @BindView(R.id.tv_kid_grade)
    TextView tvKidGrade;
    @BindView(R.id.ll_kid_grade)
    LinearLayout ll_kid_grade;
    @BindView(R.id.rb_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_girl)
    RadioButton rbGirl;
    @BindView(R.id.btn_save)
    Button btn_save;
    /**
     * The picker is built once in initTimePicker; its own buttons call returnData to confirm or
     * dismiss to cancel.
     */
    private TimePickerView pvCustomTime;
    /**
     * gradeId is set only from ChooseGradeActivity's result; the save check looks at the grade
     * label text, not this field.
     */
    private String gradeId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_registinfo);
    }

    @Override
    protected void initView() {
        initTimePicker();
    }

    @Override
    protected void initNet() {

    }

    @OnClick({R.id.ll_kid_birthday, R.id.ll_kid_grade, R.id.btn_save})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_kid_birthday:
                if (pvCustomTime != null) {
                    pvCustomTime.show();
                }
                break;
            case R.id.ll_kid_grade:
                // The current grade label is passed as the gradeStr extra, and 1104 is the request
                // code that onActivityResult matches.
                startActivityForResult(new Intent(RegistInfoActivity.this, ChooseGradeActivity.class)
                        .putExtra("gradeStr", tvKidGrade.getText().toString().trim()), 1104);
                break;
            case R.id.btn_save:
                if (initCheck()) {
                    addOrEditChildInfo();
                }
                break;
        }
    }

    private void addOrEditChildInfo() {
        ChildForm childForm = new ChildForm();
        // The child id comes from the LANMEI_CHILD_ID pref written by LoginActivity, with 0 if
        // that pref is missing.
        childForm.setChildId(PrefUtils.getInt(this, "LANMEI_CHILD_ID", 0));
        childForm.setName(etKidName.getText().toString());
        // A boy maps to 0; a checked girl button, or neither button checked, maps to 1.
        childForm.setSex(rbBoy.isChecked() ? 0 : 1);
        childForm.setGrade(gradeId);
        // The birthday is sent as the label text that onTimeSelect formatted with
        // MyTimeUtils.fromatTimeFormMs.
        childForm.setBirthday(tvKidBirthday.getText().toString());
        ServiceFactory.newApiService().childEdit(
                RequestBodyUtil.creatRequestChange(childForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(RegistInfoActivity.this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(RegistInfoActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // The child's name is stored locally before the main screen opens;
                        // finish() keeps Back from returning to this form.
                        PrefUtils.setString(RegistInfoActivity.this, "LANMEI_CHILD_NAME", etKidName.getText().toString());
                        startActivity(new Intent(RegistInfoActivity.this, MainNewActivity.class));
                        finish();
                    }
                });
    }

    //检测是否完成编辑
    private boolean initCheck() {
        // The checks run in the order name, birthday, grade, and the first empty one shows a
        // warning and stops. Only emptiness is tested, so a name made only of spaces passes.
        if (TextUtils.isEmpty(etKidName.getText().toString())) {
            ToastUtils.showWarn(RegistInfoActivity.this, "请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(tvKidBirthday.getText().toString())) {
            ToastUtils.showWarn(RegistInfoActivity.this, "请选择生日");
            return false;
        }
        if (TextUtils.isEmpty(tvKidGrade.getText().toString())) {
            ToastUtils.showWarn(RegistInfoActivity.this, "请选择年级");
            return false;
        }
        return true;
    }

    private void initTimePicker() {
        // The picker opens on today's date and spans 1 January 2000 to 20 December ten years
        // ahead. Calendar months start at zero, so 0 is January and 11 is December; in 2024, for
        // example, the range ends on 2034-12-20.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        int year = selectedDate.get(Calendar.YEAR);
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year + 10, 11, 20);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(RegistInfoActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long curentMillsStart = date.getTime();
                // A negative difference means the chosen date is later than the value MyTimeUtils
                // gives for today. In that case a warning shows and the picker stays open with the
                // label unchanged.
                if ((MyTimeUtils.getCurentMills(MyTimeUtils.getcurrentDayOfMonth()) - curentMillsStart) < 0) {
                    ToastUtils.showWarn(RegistInfoActivity.this, getString(R.string.shengrixianzhi));
                    return;
                } else {
                    // A valid date is formatted into the label, and the picker closes.
                    String birthDay = MyTimeUtils.fromatTimeFormMs(curentMillsStart);
                    tvKidBirthday.setText(birthDay);
                    if (pvCustomTime != null) {
                        pvCustomTime.dismiss();
                    }
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (pvCustomTime != null) {
                                    // returnData hands the selected date to the onTimeSelect
                                    // listener above, which validates it and closes the picker.
                                    pvCustomTime.returnData();
                                }
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (pvCustomTime != null) {
                                    pvCustomTime.dismiss();
                                }
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#EEEEEE"))
                .build();
    }

    //回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the chooser closes without setting a result, e.g. on Back, so the
        // grade stays as it was.
        if (data == null) return;
        if (requestCode == 1104) {
            String gradeStr = data.getStringExtra("gradeStr");
            // gradeId is replaced whenever data exists, even if the label below is left unchanged
            // because gradeStr is empty.
            gradeId = data.getStringExtra("gradeId");
            if (!TextUtils.isEmpty(gradeStr)) {
                tvKidGrade.setText(gradeStr);
            }
        }
    }


}
