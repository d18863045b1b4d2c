package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.RequestBodyUtil;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pay dialog of the VIP shop: each time it is shown it makes a WeChat pre-pay order for the chosen
 * tiers and shows the order, its amount and its pay link; the order stays unpaid until the payment
 * service reports it paid. Confirm hands the order number to the listener.
 */
public class VipPayDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnPublicClickListener mConfirmClickListener;
    private TextView tvPayContent;
    private TextView tvPayStatus;
    private List<Integer> productIds;
    /**
     * Empty until an order comes back, so a Confirm before then hands "" to the listener. It keeps
     * the last order's number until the next order replaces it.
     */
    private String orderNo = "";

    public VipPayDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    /** The chosen tiers (productId of each selected product). */
    public VipPayDialog setProductIds(List<Integer> productIds) {
        this.productIds = productIds;
        return this;
    }

    /**
     * The window is sized here rather than in onCreate. With WRAP_CONTENT and zero decor padding,
     * the dialog is exactly as big as its layout and sits centred.
     */
    public VipPayDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_vip_pay, null));
        tvPayContent = findViewById(R.id.tv_pay_content);
        tvPayStatus = findViewById(R.id.tv_pay_status);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    /**
     * This runs on every show, not once per instance. Each show clears the last order's text and
     * places a new pre-pay order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tvPayContent.setText("");
        tvPayStatus.setText("");
        getWxPrePay();
    }

    /**
     * With a listener, the listener decides whether the dialog closes. Without one, Confirm only
     * closes it.
     */
    @Override
    public void onClick(View v) {
        if (mConfirmClickListener != null) {
            mConfirmClickListener.onClick(this, orderNo);
        } else {
            dismiss();
        }
    }

    /**
     * 微信预支付下单
     */
    private void getWxPrePay() {
        Map<String, Object> form = new HashMap<>();
        // The list goes into the body as it was set; it is null if setProductIds was never called.
        form.put("productIds", productIds);
        ServiceFactory.newApiService().getWxPrePay(RequestBodyUtil.creatRequestChange(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(context, message);
                        // The failure message appears both as a toast and in the status line,
                        // which onStart had cleared.
                        tvPayStatus.setText(message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // The data is read as a map of order fields. A missing orderNo becomes the
                        // string "null".
                        Map<String, Object> order = (Map<String, Object>) o.getData();
                        if (null != order) {
                            orderNo = String.valueOf(order.get("orderNo"));
                            tvPayContent.setText("订单号：" + orderNo + "\n金额：" + order.get("price")
                                    + "\n请用微信扫码支付：" + order.get("codeUrl"));
                            // payStatus must be present and numeric. 1 shows as paid; any other
                            // number shows as unpaid.
                            tvPayStatus.setText(1 == ((Number) order.get("payStatus")).intValue() ? "已支付" : "待支付");
                        }
                    }
                });
    }

    /**
     * Gets the dialog and the current order number, which may be "" if no order has arrived.
     */
    public interface OnPublicClickListener {
        void onClick(VipPayDialog dialog, String orderNo);
    }
}
