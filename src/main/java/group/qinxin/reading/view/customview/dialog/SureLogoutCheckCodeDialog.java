/*
 * Collects an SMS verification code in a centred dialog that shows the administrator's masked
 * phone number and a get-code button with a 60-second cooldown. onCreate inflates the layout, and
 * initView immediately requests the administrator's phone. The get-code button disables itself and
 * sends the SMS request. Only a successful response starts the shared CountDownTimer, which
 * relabels the button each second and re-enables it at the end; a failure or lost network
 * re-enables it at once. Confirm hands the typed code to the listener without checking it, so
 * validation and dismissal are the listener's job.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.priberio.lib_public.entity.ManagerInfoEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.CheckUtils;
import com.priberio.lib_public.util.FastDoubleClick;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SureLogoutCheckCodeDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    TextView mCancleView;
    TextView mSureView;
    private View view;
    private TextView tvGettingCode;
    private TextView tvManagerPhone;
    private EditText etCode;

    public SureLogoutCheckCodeDialog setCancelClickListener(OnPublicClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public SureLogoutCheckCodeDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public SureLogoutCheckCodeDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_sure_logout_checkcode, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        etCode = findViewById(R.id.et_code);
        tvGettingCode=findViewById(R.id.tv_getting_code);
        tvManagerPhone=findViewById(R.id.tv_manager_phone);
        mCancleView = findViewById(R.id.tv_cancle);
        mSureView = findViewById(R.id.tv_sure);
        mCancleView.setOnClickListener(this);
        mSureView.setOnClickListener(this);
        tvGettingCode.setOnClickListener(this);
        // The phone request starts only once the views exist, because its success callback writes
        // tvManagerPhone.
        getManagerPhone();
    }

    /**
     * 获取管理员手机号
     */
    private void getManagerPhone() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().getManagerPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, final String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showFail(context, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // The try block covers a null result as well as data that is not a
                        // ManagerInfoEntity. Either case is logged, and the phone line keeps its
                        // layout text.
                        try{
                            ManagerInfoEntity managerInfoEntity = (ManagerInfoEntity) o.getData();
                            if (managerInfoEntity!=null){
                                // The phone number is masked by CheckUtils.maskPhone before it is
                                // shown.
                                tvManagerPhone.setText("需管理员短信验证"+CheckUtils.maskPhone(managerInfoEntity.getPhone()));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                if (mCancelClickListener != null) {
                    // Cancel passes an empty string and confirm passes the typed code.
                    mCancelClickListener.onClick(this, "");
                } else {
                    dismiss();
                }
                break;

            case R.id.tv_sure:
                if (mConfirmClickListener != null) {
                    // The code may be empty; it is passed exactly as typed, with no length or
                    // format check.
                    mConfirmClickListener.onClick(this, etCode.getText().toString());
                } else {
                    dismiss();
                }
                break;

            case R.id.tv_getting_code://获取短信验证码
                FastDoubleClick.isFastDoubleClick();
                sendSmsCode();
                // Disabled before the request returns, so the button cannot be tapped again while
                // this request is pending. The network callbacks then decide whether it comes back
                // on immediately or after the countdown.
                tvGettingCode.setEnabled(false);
                break;
        }
    }
    /**
     * Built together with the dialog but started only from sendSmsCode's success, by which time
     * the views exist. It counts down 60 s in 1 s steps. The label shows the remaining whole
     * seconds by integer division, so 42,700 ms left reads "42s".
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvGettingCode.setText("正在获取("+millisUntilFinished / 1000+"s)");
        }

        @Override
        public void onFinish() {
            tvGettingCode.setText("重新获取");
            tvGettingCode.setEnabled(true);
        }
    };
    private void sendSmsCode() {
        Map<String, Object> params = new HashMap<>();
        // The only parameter sent is type = 2.
        params.put("type",2);
        ServiceFactory.newApiService().sendVerifyCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                        // Re-enabling the button on network loss, and likewise on failure, lets
                        // the user retry at once, since no countdown was started.
                        tvGettingCode.setEnabled(true);
                    }

                    @Override
                    protected void onFailure(String code, final String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showFail(context, msg);
                        tvGettingCode.setEnabled(true);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try{
                            // The countdown begins only after the server accepts the request.
                            // While the request is pending, the button stays disabled with its
                            // previous label.
                            if (timer!=null)timer.start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Listener for the dialog's button clicks.
     */
    public interface OnPublicClickListener {
        void onClick(SureLogoutCheckCodeDialog dialog, String checkCode);
    }
}
