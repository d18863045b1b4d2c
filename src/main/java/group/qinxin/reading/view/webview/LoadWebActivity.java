/*
 * Shows a web page in a WebView, taking the URL and an optional title from the launching intent,
 * and exposes a JavaScript bridge named JSCBridge to the page. The page reports through that
 * bridge. One call reopens this screen on a result page built from an evaluation code and then
 * closes the current one. The other call parses a JSON result, uploads its correct count, level
 * and score, and on success posts an event and shows a score dialog whose dismissal closes the
 * screen.
 */
package group.qinxin.reading.view.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.priberio.lib_public.entity.LanSiResultForm;
import com.priberio.lib_public.entity.LansiResultEntity;
import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.DateUtil;
import com.priberio.lib_public.util.GsonUtil;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.RequestBodyUtil;
import com.priberio.lib_public.util.SystemWebviewUtil;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.customview.dialog.LansiResultDialog;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoadWebActivity extends BaseActivity {

    private WebView web_id;
    private ImageView iv_back;
    private ImageView iv_back_top;
    private TextView tvTitle;
    private RelativeLayout rlTitle;

    /**
     * Sets no title extra, so the title bar is left as the layout defines it and iv_back stays
     * visible.
     */
    public static void start(Context context, String webUrl) {
        Intent starter = new Intent(context, LoadWebActivity.class)
                .putExtra("webUrl",webUrl);
        context.startActivity(starter);
    }

    /**
     * A non-empty title shows rlTitle with that text and hides iv_back.
     */
    public static void start(Context context,String webUrl,String title) {
        Intent starter = new Intent(context, LoadWebActivity.class)
                .putExtra("webUrl",webUrl)
                .putExtra("title",title);
        context.startActivity(starter);
    }

    @Override
    protected void setContentView() {
        // Runs before the layout is inflated, that is, before the WebView in it is constructed.
        SystemWebviewUtil.hookWebView();
        setContentView( R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        rlTitle =  findViewById(R.id.rl_title);
        tvTitle =  findViewById(R.id.tv_title);
        web_id =  findViewById(R.id.web_id);
        iv_back =  findViewById(R.id.iv_back);
        iv_back_top =  findViewById(R.id.iv_back_top);
        initCitView();
    }

    /**
     * Both back buttons only close the screen; which one the user sees depends on whether a title
     * was passed.
     */
    @OnClick({R.id.iv_back, R.id.iv_back_top})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_top:
                finish();
                break;
        }

    }

    @Override
    protected void initNet() {

    }

    /**
     * Settings and the bridge are applied before the first loadUrl, so the first page can already
     * reach JSCBridge.
     */
    private void initCitView() {
        citSettingsWebView();
        String webUrl = getIntent().getStringExtra("webUrl");
        // TextUtils.isEmpty is true for both null and "", so a missing extra loads the fixed
        // fallback page.
        if (!TextUtils.isEmpty(webUrl)) {
            web_id.loadUrl(webUrl);
        }else {
            web_id.loadUrl("https://www.csdn.net/");
        }
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            rlTitle.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
        }
        web_id.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load here only on the site that this screen was opened on, as the page can
                // call the native bridge; a link to another site is not followed.
                if (!TextUtils.isEmpty(webUrl) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }


        });
    }

    private void citSettingsWebView() {
        WebSettings webSettings = web_id.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setDomStorageEnabled(true);   // 开启 DOM storage API 功能

        // http与https混合内容全部允许加载
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Page scripts reach the methods of CommonJavascriptInterface under this name, e.g.
        // window.JSCBridge.JsEvaluateLexiRankresult(json).
        web_id.addJavascriptInterface(new CommonJavascriptInterface(), "JSCBridge");

        // Cookies, including third-party ones for this WebView, are accepted so pages keep their
        // sessions.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(web_id, true);

    }

    class CommonJavascriptInterface {
        @JavascriptInterface
        public void JsEvaluateLexiRankSuccess(String evaluationCode) {
            LogUtil.e("evaluationCode________"+evaluationCode);
            // The end time is the current time as formatted by DateUtil. The evaluation code and
            // end time go into the query string as given.
            String url = "https://lexile-test.example/#/./introduce?evaluationCode="+evaluationCode+"&endTime="+ DateUtil.toDateLineString(System.currentTimeMillis());
            // Opens a fresh instance with no title and finishes this one, so back does not return
            // to the test page.
            LoadWebActivity.start(LoadWebActivity.this,url);
            LoadWebActivity.this.finish();
        }
        @JavascriptInterface
        public void JsEvaluateLexiRankresult(String evaluationCode) {
            // Null or empty input does nothing. If the JSON parses to null or has no lexileResult,
            // nothing is uploaded either.
            if (!TextUtils.isEmpty(evaluationCode)) {
                LansiResultEntity result = GsonUtil.objectFromJson(evaluationCode,LansiResultEntity.class);
                LogUtil.elong("evaluationCode________"+evaluationCode+"___________");
                if (result != null) {
                    LansiResultEntity.LexileResultBean lexileResult = result.getLexileResult();
                    if (lexileResult != null) {
                        resultReport(lexileResult.getCorrectNum(),lexileResult.getLexileLevel(),lexileResult.getLexileScore());
                    }
                }

            }
        }
    }

    /**
     * @description 兰思测试上传结果
     */
    private void resultReport(int correctnum, String lexilelevel, int lexilescore) {
        // Maps correct count, level and score onto the upload form, which is serialized into the
        // request body.
        LanSiResultForm form = new LanSiResultForm();
        form.setCorrectNum(correctnum);
        form.setLevel(lexilelevel);
        form.setScore(lexilescore);
        // The request runs on the IO scheduler and its callbacks on the main thread, so they can
        // show toasts and dialogs; loading(false) suppresses the loading indicator.
        ServiceFactory.newApiService().lanSiUploadRecord(RequestBodyUtil.creatRequestChange(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();

                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // Shows the server's failure message to the user; the screen stays open.
                        ToastUtils.showFail(LoadWebActivity.this,message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        try {

                            // A response without data is treated as nothing to report: no event
                            // and no dialog. Otherwise subscribers receive MessageEvent with code
                            // 5 before the dialog opens.
                            if (result != null && result.getData() != null) {
                                EventBus.getDefault().post(new MessageEvent(5));
                                showLansiDialog(lexilescore);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }




    /**
     * @description  兰思测试结果弹出框
     */
    private void showLansiDialog(int lexilescore) {
        // The dialog is given the uploaded score, and dismissing it in any way finishes this
        // activity.
        LansiResultDialog lansiResultDialog = new LansiResultDialog(this,R.style.update_dialog,lexilescore);
        lansiResultDialog.show();
        lansiResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
