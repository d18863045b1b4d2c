/*
 * Shows a fixed-size sign-in dialog that loads the user's sign-in state from the server, lets the
 * user sign in, and animates the account's total coin count. The requests are chained: onCreate
 * calls initView, which calls signInInit. On success, signInInit fills the streak and coin views
 * through setSignedView, which then fetches the account and counts the total up from zero. Tapping
 * the sign button posts the sign-in; on success it broadcasts a MessageEvent and reruns
 * signInInit, so the same chain redraws the views from fresh server data. Every network callback
 * is delivered on the main thread, where the views are touched.
 */
package group.qinxin.reading.view.customview.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberio.lib_public.entity.AccountCoinInfoEntity;
import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.entity.SignInitEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.signin.SignInRecordActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignInDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    private View view;
    private TextView tvSignDays;
    private TextView tvToSign;
    private LinearLayout llSignCoin;
    private TextView tvCoinNum;
    private TextView tvSignDay;
    private TextView tvAllCoinNum;
    /**
     * The constructor's value is never displayed, because initAccountCoinInfo overwrites it with
     * the server total before animating.
     */
    private int allCoinNum;

    public SignInDialog setCancelClickListener(OnPublicClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public SignInDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public SignInDialog(Context context, int theme, int allCoinNum) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.allCoinNum=allCoinNum;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are fixed pixel values rather than wrap-content, so the dialog keeps
        // the same pixel size whatever its content or screen density.
        lp.width = 1158;
        lp.height = 1258;
        window.setAttributes(lp);

        // Clearing translucent status and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // the transparent status-bar colour take effect. The immersive flags keep the navigation
        // bar hidden until the user swipes it in.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dl_sign_in, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        tvSignDays=findViewById(R.id.tv_sign_days);
        TextView tv_sign_record=findViewById(R.id.tv_sign_record);
        llSignCoin=findViewById(R.id.ll_sign_coin);
        tvCoinNum = findViewById(R.id.tv_coin_num);
        tvSignDay = findViewById(R.id.tv_sign_day);
        tvAllCoinNum = findViewById(R.id.tv_all_coin_num);

        RelativeLayout rl_sign_bg=findViewById(R.id.rl_sign_bg);
        ImageView iv_close=findViewById(R.id.iv_close);
        tvToSign=findViewById(R.id.tv_to_sign);
        rl_sign_bg.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tvToSign.setOnClickListener(this);
        tv_sign_record.setOnClickListener(this);
        // Loading starts only after every view field is assigned, because the success callback
        // writes into those fields.
        signInInit();
    }

    @Override
    public void onClick(View v) {
        // When FastDoubleClick reports a rapid repeat, the click is dropped before any case runs.
        // This also covers the sign button, which sends a network request.
        if (FastDoubleClick.isFastDoubleClick()){
            return;
        }
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rl_sign_bg:

                break;
            case R.id.tv_sign_record:
                // Opens the record screen and closes the dialog in the same tap.
                SignInRecordActivity.start(context);
                dismiss();
                break;
            case R.id.tv_to_sign:
                 signInRightAway();
                break;
        }
    }





    /**
     * 签到活动初始化
     *
     */
    private void signInInit() {
        // The state request is sent with an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().userSignInit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showFail(context, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // Both the result and its data are null-checked, so an empty response
                        // leaves the views as laid out. The cast assumes the data is a
                        // SignInitEntity.
                        if (o!=null){
                            SignInitEntity signInitEntity = ((SignInitEntity) o.getData());
                            if (signInitEntity!=null){
                               setSignedView(signInitEntity);
                            }


                        }
                    }

                });
    }

    /**
     * 立即签到
     *
     */
    private void signInRightAway() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().userSignAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showFail(context, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // Posts MessageEvent(3) on the default EventBus so subscribers elsewhere
                        // can react to the sign-in. The views are not changed locally; signInInit
                        // reloads the state from the server and redraws them.
                        ToastUtils.showSuccess(context,"签到成功");
                        EventBus.getDefault().post(new MessageEvent(3));

                        signInInit();
                    }

                });
    }

    /**
     * 按签到状态刷新视图
     */
    private void setSignedView(SignInitEntity signInitEntity) {
        // The streak count comes straight from getSerialSignNum with 天 appended, so 5 becomes
        // "5天".
        tvSignDays.setText(signInitEntity.getSerialSignNum()+"天");

        // Status 1 means already signed today. The coin panel and button switch to the signed
        // drawables, and the button is disabled so it cannot send another sign-in. The coin figure
        // shows getNextCoin next to the mingriqiandao label. Any other status shows getCoin and
        // leaves the button as laid out.
        if (1==signInitEntity.getStatus()){//已签到
            llSignCoin.setBackground(context.getResources().getDrawable(R.drawable.dl_signed_in_coin));
            tvToSign.setBackground(context.getResources().getDrawable(R.drawable.dl_signed_in_btn));
            tvToSign.setText(context.getString(R.string.jinriyiqiandao));
            tvToSign.setEnabled(false);
            tvCoinNum.setText(""+signInitEntity.getNextCoin());
            tvSignDay.setText(context.getString(R.string.mingriqiandao));
        }else {//未签到
            tvCoinNum.setText(""+signInitEntity.getCoin());
        }
        // The account fetch runs on every refresh after the sign-in views are filled, so the total
        // animates up from zero again after each successful sign-in.
        initAccountCoinInfo();

    }
    /**
     *  获取用户账户金币信息
     */
    private void initAccountCoinInfo() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().useCoinrGetAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showFail(context, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        if (o!=null){
                        try{
                            // The inner catch logs and swallows any Exception, such as a failed
                            // cast of getData. The outer catch only rethrows, so Errors still
                            // propagate.
                            try{
                                AccountCoinInfoEntity accountCoinInfoEntity = ((AccountCoinInfoEntity) o.getData());
                                if (accountCoinInfoEntity!=null){
                                    allCoinNum=accountCoinInfoEntity.getAllCoinNum();
                                    // Animates integers from 0 up to the total. For 25 coins the
                                    // run lasts 1500 ms and passes values from 0 to 25 to the
                                    // listener, though frames may skip some. For 7 coins it lasts
                                    // 1000 ms, and a total of 0 simply shows "0".
                                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, allCoinNum);
                                    if (allCoinNum >= 10) {// 金币数不小于10时动画时长更长
                                        valueAnimator.setDuration(1500);
                                    } else {
                                        valueAnimator.setDuration(1000);
                                    }
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            // Runs on each animation frame on the main thread,
                                            // writing the current integer into the total view.
                                            tvAllCoinNum.setText(animation.getAnimatedValue()
                                                    .toString());
                                        }
                                    });
                                    valueAnimator.start();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }catch (Throwable e){
                            throw e;
                        }
                        }
                    }
                });
    }

    /**
     * Listener for the dialog's button clicks.
     */
    public interface OnPublicClickListener {
        void onClick(SignInDialog dialog);
    }
}
