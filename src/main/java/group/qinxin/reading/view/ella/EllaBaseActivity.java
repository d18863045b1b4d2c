/*
 * Base activity that wraps the reader SDK's order and open-book calls for subclasses. The
 * requestOrder overloads store the book fields, show the loading view and ask the SDK to place an
 * order with a freshly built signature. The SDK's result is posted to the activity's handler,
 * which calls the paySuccess or payFail hooks that subclasses override. openBook starts the reader
 * with the stored book fields. In the one-argument form, a reader error falls back to placing an
 * order, and leaving the reader posts an event on the default EventBus.
 */
package group.qinxin.reading.view.ella;

import android.os.Handler;
import android.widget.Toast;

import com.priberio.lib_public.entity.MessageShelf;
import com.quanozo.saassdk.EllaReaderApi;
import com.quanozo.saassdk.IRequestListener;
import com.google.gson.Gson;

import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.entity.SignBean;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 基类
 */
public class EllaBaseActivity extends BaseActivity {

    /**
     * Built with the activity, so posted runnables run on the looper of the thread that created
     * the activity, whatever thread the SDK calls back on.
     */
    private Handler mHandler = new Handler();

    /**
     * Never reassigned here, so openBook always signs with this value and always passes true for
     * the FORMAL_READ check.
     */
    private String readMode = "FORMAL_READ";
    /**
     * Read by requestOrder() and passed into the reader listener by openBook as they stand, so
     * bookId and bookName stay null until an overload that takes them has run.
     */
    public String bookCode;
    public String bookId;
    public String bookName;

    @Override
    protected void setContentView() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initNet() {

    }

    /**
     * 下单接口
     */
    public void requestOrder(String bookCode, String bookId, String bookName) {
        loadingView.showLoading();
        this.bookCode = bookCode;
        this.bookId = bookId;
        this.bookName = bookName;
        requestOrder();
    }

    public void requestOrder(String bookCode) {
        loadingView.showLoading();
        this.bookCode = bookCode;
        requestOrder();
    }

    public void requestOrder(String bookCode, String bookName) {
        loadingView.showLoading();
        this.bookCode = bookCode;
        this.bookName = bookName;
        requestOrder();
    }

    /**
     * Signs with FORMAL_READ whatever readMode holds; the bookCode handed back to onSuccess is
     * ignored, and paySuccess runs through the handler.
     */
    public void requestOrder() {
        loadingView.showLoading();
        EllaReaderApi.getInstance().requestOrder(this, bookCode, genSign(bookCode, "FORMAL_READ"), new IRequestListener() {
            @Override
            public void onSuccess(String bookCode) {
                loadingView.dismissLoading();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        paySuccess();
                    }
                });
            }

            @Override
            public void onError(String bookCode, String errorCode, String msg) {
                loadingView.dismissLoading();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        payFail();
                        // The SDK's message is appended to the fixed prefix shown to the user.
                        Toast.makeText(EllaBaseActivity.this, "租书订单失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 启动阅读
     */
    public void openBook(String bookCode) {
        EllaReaderApi.getInstance().startReader(this, bookCode, genSign(bookCode, readMode), 1, new EllaReaderUseImpl(this, bookCode, bookId, bookName, "FORMAL_READ".equals(readMode)) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                loadingView.dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                loadingView.dismissLoading();

                // A failed open is handled as a missing rental: an order is requested, and its
                // success drives the subclass's paySuccess.
                requestOrder();
            }

            @Override
            public void onExit() {
                super.onExit();
                loadingView.dismissLoading();
                // Announces the reader exit on the default EventBus so subscribers to MessageShelf
                // can react.
                EventBus.getDefault().post(new MessageShelf());
            }
        });
    }
    /**
     * 启动阅读
     */
    public void openBook(String bookCode, int currentPage, int currentCoin, int allCoin, String levelKey, int bookType) {
        // Carries page and coin progress into the reader listener and passes 5 instead of 1 to
        // startReader; unlike the one-argument form, an error only hides the loading view and
        // places no order, and exit posts no event.
        EllaReaderApi.getInstance().startReader(this, bookCode, genSign(bookCode, readMode), 5, new EllaReaderUseImpl(this, bookCode, bookId, bookName, "FORMAL_READ".equals(readMode),currentPage,currentCoin,allCoin,levelKey,bookType) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                loadingView.dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                loadingView.dismissLoading();
            }

            @Override
            public void onExit() {
                super.onExit();
                loadingView.dismissLoading();
            }
        });
    }


    /**
     * 生成签名
     */
    public static String genSign(String bookCode, String readType) {

        String appKey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";

        // Each call gets a new random UUID and the current millisecond time, so two signatures for
        // the same book differ; SignBean.genSign runs with the secret before the bean is
        // serialized, and that JSON string is what the SDK receives.
        SignBean signBean = new SignBean(bookCode, appKey, UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis()), readType);
        signBean.genSign(appSecret);
        String requestStr = new Gson().toJson(signBean);
        return requestStr;
    }

    /* ------------------  支付回调接口 ---------------- */

    public void paySuccess() {
    }

    public void payFail() {
    }

}
