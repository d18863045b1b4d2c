/*
 * Handles phone and SMS-code login. Two text watchers keep flags that set the login button's
 * selected look. The get-code label runs a 60-second countdown after the server accepts a send
 * request, and new sends are blocked until the label changes back. A login tap needs the agreement
 * checkbox. It then sends a device-validation request, and a successful reply leads to the
 * code-login request. A successful login stores the user id, token, phone, login flag and two VIP
 * values, then opens either the profile-completion screen or the main screen and finishes.
 */
package group.qinxin.reading.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.LoginResultEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.main.MainNewActivity;
import group.qinxin.reading.util.DeviceInfoUtils;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.webview.LoadWebActivity;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    @BindView(R.id.yonghuxieyi)
    TextView yonghuxieyi;
    @BindView(R.id.yinsixieyi)
    TextView yinsixieyi;
    @BindView(R.id.ertongyisi)
    TextView ertongyisi;

    /**
     * etphoneFlag means the phone field is non-empty, and etcodeFlag means the code is exactly six
     * characters. They only drive btnLogin's selected state; onViewClick checks the checkbox, not
     * these flags.
     */
    private boolean etphoneFlag = false;
    private boolean etcodeFlag = false;

    //定时器
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds, e.g. 42,300 ms remaining shows as 42s.
            tvGetcode.setText("正在获取(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            tvGetcode.setText("重新获取");
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initNet() {

    }

    @Override
    protected void initView() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates its own flag and then recomputes the button state using the
                // other field's last flag, so an edit in either field can toggle the button.
                if (TextUtils.isEmpty(s.toString())) {
                    etphoneFlag = false;
                } else {
                    etphoneFlag = true;
                }
                if (etcodeFlag && etphoneFlag) {
                    btnLogin.setSelected(true);
                } else {
                    btnLogin.setSelected(false);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    etcodeFlag = false;
                } else {
                    // A code of exactly 6 characters is required; 5 or 7 characters clear the flag
                    // and unselect the button.
                    if(s.toString().length()==6){
                        etcodeFlag = true;
                    }else {
                        etcodeFlag=false;
                    }
                }
                if (etcodeFlag && etphoneFlag) {
                    btnLogin.setSelected(true);
                } else {
                    btnLogin.setSelected(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binds the @BindView fields and the @OnClick handler to this activity's inflated
        // views.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.btn_login, R.id.tv_getcode, R.id.yonghuxieyi, R.id.yinsixieyi, R.id.ertongyisi})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // When the agreement box is unchecked, the user gets only a warning and no request
                // is sent.
                if (cbSelect.isChecked()) {
                    checkDevice();
                } else {
                    ToastUtils.showWarn(this, "请先阅读并同意《用户使用条款》和《隐私条款》《儿童隐私条款》后再登陆");
                }
                break;
            case R.id.yonghuxieyi://用户使用条款
                LoadWebActivity.start(LoginActivity.this, "https://dev.admin.reading.example/agreement/q01/user-agreement", getString(R.string.yonghuxieyititle));
                break;
            case R.id.yinsixieyi://隐私条款
                LoadWebActivity.start(LoginActivity.this, "https://dev.admin.reading.example/agreement/q01/privacy-policy", getString(R.string.yinsixieyititle));
                break;
            case R.id.ertongyisi://儿童隐私条款
                LoadWebActivity.start(LoginActivity.this, "https://dev.admin.reading.example/agreement/q01/children-privacy-policy", getString(R.string.ertongyinsitiaokuantitle));
                break;
            case R.id.tv_getcode://倒计时
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showWarn(this, "手机号不能为空");
                    return;
                }
                // The phone check tests only that the length is 11; the characters are not
                // checked.
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtils.showWarn(this, "手机号输入有误");
                    return;
                }
                // Sending is allowed only while the label shows the initial text or the retry text
                // from onFinish, so a tap during the countdown is ignored.
                if (TextUtils.equals("获取验证码", tvGetcode.getText().toString())
                        || TextUtils.equals("重新获取", tvGetcode.getText().toString())) {
                    // FastDoubleClick filters rapid repeat taps, so a double tap sends only one
                    // request.
                    if (!FastDoubleClick.isFastDoubleClick()) {
                        sendSmsCode();
                    }
                }
                break;
        }
    }

    //验证码
    private void sendSmsCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // toasts and the timer start below touch views safely; the loading indicator is turned
        // off.
        ServiceFactory.newApiService().sendVerifyCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(LoginActivity.this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(LoginActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            if (o != null) {
                                ToastUtils.showSuccess(LoginActivity.this, o.getMsg());
                            }
                            // The countdown starts only after the server accepts the request; a
                            // failure leaves the label unchanged so the user can tap again. timer
                            // is null after onDestroy, so a late reply does not restart it.
                            if (timer != null) {
                                timer.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //登陆接口
    private void checkSmsCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        params.put("verifyCode", etCode.getText().toString());
        ServiceFactory.newApiService().codeLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(LoginActivity.this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(LoginActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        if (o != null) {
                            // The payload is cast to LoginResultEntity; if data is null, nothing
                            // is stored and the activity stays open.
                            LoginResultEntity loginResultEntity = (LoginResultEntity) o.getData();
                            if (loginResultEntity != null) {
                                int childId = loginResultEntity.getUserId();
                                String token = loginResultEntity.getToken();
                                int cnVip = loginResultEntity.getCnVip();
                                int enVip = loginResultEntity.getEnVip();
                                int completeInformation=loginResultEntity.getCompleteInformation();
                                // A completeInformation value of 0 sends the user to
                                // RegistInfoActivity to fill in the child's details; any other
                                // value goes straight to the main screen.
                                if(completeInformation==0){
                                    //去完善个人信息
                                    startActivity(new Intent(LoginActivity.this, RegistInfoActivity.class));
                                }else {
                                    //去主页
                                    startActivity(new Intent(LoginActivity.this, MainNewActivity.class));
                                }
                                // RegistInfoActivity reads LANMEI_CHILD_ID from these prefs as the
                                // child id when it saves the profile.
                                PrefUtils.setInt(LoginActivity.this, "LANMEI_CHILD_ID", childId);
                                // Writing to Settings.Global needs the WRITE_SECURE_SETTINGS
                                // permission; if this call throws, the pref writes and finish()
                                // after it do not run.
                                Settings.Global.putInt(getContentResolver(), "LANMEI_CHILD_ID", childId);
                                PrefUtils.setString(LoginActivity.this, "LANMEI_TOKEN", token);
                                PrefUtils.setString(LoginActivity.this, "LANMEI_LOGIN_PHONE", etPhone.getText().toString());
                                PrefUtils.setBoolean(LoginActivity.this, "ISLOGIN", true);
                                PrefUtils.setInt(LoginActivity.this, "CNVIP", cnVip);
                                PrefUtils.setInt(LoginActivity.this, "ENVIP", enVip);
                                // finish() removes the login screen, so Back from the next screen
                                // does not return here.
                                finish();
                            }
                        }

                    }
                });
    }

    //检测设备码
    private void checkDevice(){
        String deviceId = DeviceInfoUtils.get("ro.serialno", "nosn");
        LogUtil.e("deviceId:"+deviceId);
        Map<String, Object> params = new HashMap<>();
        // The serial is looked up again for the request with the same key and fallback as deviceId
        // above.
        params.put("deviceNo", DeviceInfoUtils.get("ro.serialno", "nosn"));
                ServiceFactory.newApiService().deviceValidate(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(LoginActivity.this).loading(false)) {
                            @Override
                            protected void onNetworkLost() {
                                super.onNetworkLost();
                            }

                            @Override
                            protected void onFailure(String code, String message) {
                                // Validation failures show no toast of their own, and the login
                                // request is never sent.
                                super.onFailure(code, message);
                            }

                            @Override
                            protected void onSuccess(BaseResultBean o) {
                                super.onSuccess(o);
                                // Both values of data lead to checkSmsCode, so a successful
                                // validation reply always moves on to the login request.
                                Boolean data= (Boolean) o.getData();
                                if(data){
                                    checkSmsCode();
                                }else {
                                    checkSmsCode();
                                }
                            }
                        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would write to the label after destroy; nulling the field
        // makes a late sendSmsCode success skip timer.start.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
