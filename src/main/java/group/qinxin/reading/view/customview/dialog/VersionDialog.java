/*
 * Shows an app update prompt for a given VersionInfoEntity and, when the user confirms, downloads
 * the APK and passes it to the installer. Chainable setters store the title, version, body and
 * button texts and the cancel visibility; onCreate applies them through initView, which also reads
 * the APK URL from the entity. On Android 8.0 and later, confirming first checks the right to
 * install unknown apps, then the storage permission, and only after that calls download(). While
 * the download runs, a progress bar takes the place of the buttons until the file arrives or the
 * download fails.
 */
package group.qinxin.reading.view.customview.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.entity.VersionInfoEntity;
import com.priberio.lib_public.util.DeviceInfoUtils;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.PermissionUtils;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.util.WifiUtil;
import group.qinxin.reading.view.customview.update.DownloadCallback;
import group.qinxin.reading.view.customview.update.HttpRequest;

import java.io.File;

import okhttp3.Call;

public class VersionDialog extends Dialog implements View.OnClickListener {
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    TextView mTvVersionView;
    ImageView mIvClose;
    TextView mSureView;
    private String mConfirmText;
    private View view;
    private String mContentText;
    private Context context;
    private String mTitleText;
    private String mVersionText;
    /**
     * False by default, which keeps the title hidden unless showTitleText(true) is called, even
     * when title text was set.
     */
    private boolean mShowTitle;
    private String mCancelText;
    /**
     * False by default, so unless showCancelButton(true) is called, both the cancel button and the
     * close icon are hidden and the user's only choice is to update.
     */
    private boolean mShowCancel;

    TextView mCancleView;
    private LinearLayout llBottom;

    TextView mContentTextView;
    TextView mTitleView;
    ProgressBar mProgressBar;
    private String apkUrl;
    private Call call;
    private VersionInfoEntity data;

    public VersionDialog setCancelClickListener(OnPublicClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public VersionDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public VersionDialog(Context context, int themeResId, VersionInfoEntity data) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        // Because back-key and outside-tap cancelling are both off, only the close icon or the
        // cancel button can dismiss this dialog.
        setCancelable(false);
        this.context = context;
        this.data = data;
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
        view = LayoutInflater.from(context).inflate(R.layout.dl_version_info, null);
        setContentView(view);
        initView();
    }


    /**
     * 初始化界面的确定和取消监听器
     */
    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTitleView = (TextView) findViewById(R.id.title);
        mTvVersionView = (TextView) findViewById(R.id.tv_version_name);
        mContentTextView = (TextView) findViewById(R.id.content);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        mCancleView = (TextView) findViewById(R.id.tv_cancle);
        mSureView = (TextView) findViewById(R.id.tv_connect);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mIvClose.setOnClickListener(this);
        mCancleView.setOnClickListener(this);
        mSureView.setOnClickListener(this);

        // The order of these calls matters. setTitleText makes the title visible when text exists,
        // and showTitleText then applies mShowTitle, so the flag decides the final visibility.
        setTitleText(mTitleText);
        setVersionText(mVersionText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        showCancelButton(mShowCancel);
        showTitleText(mShowTitle);
        // data must be non-null at this point. The URL is copied when the dialog is created, so
        // reassigning the entity's URL afterwards does not change what gets downloaded.
        apkUrl = data.getApkUrl();
    }

    @Override
    public void onClick(View v) {
        // Taps that FastDoubleClick reports as too soon after the previous one are dropped, so a
        // rapid double tap does not start the flow twice.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_connect:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8.0 and later, installing an APK requires the right to install
                    // unknown apps. Without it the user is sent to that settings screen for this
                    // package and nothing is downloaded, so the user must tap update again after
                    // granting it.
                    if (context.getPackageManager().canRequestPackageInstalls()) {
                        downloadPermission();
                    } else {
                        //请求安装未知应用来源的权限
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        context.startActivity(intent);
                    }

                } else {
                    downloadPermission();
                }
                break;
            default:
                break;
        }

    }

    private void downloadPermission() {
        // Without permission to write to storage, a request is made with code 1101 and nothing is
        // downloaded on this tap. A later tap, or a direct call to download() after the grant,
        // starts the download.
        if (PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            download();
        } else {
            PermissionUtils.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1101);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public void download() {
        if (!WifiUtil.hasNetConnection(context)) {
            ToastUtils.showWarn(context, "当前无网络连接");
            return;
        }
        // The button row is hidden during the download, so neither cancel nor update can be tapped
        // unless the download fails.
        mProgressBar.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        HttpRequest.download(apkUrl, Constans.APK, "app_update.apk", new DownloadCallback() {

            @Override
            public void onProgress(long currentProgress, long totalProgress) {
                // Both values are cast to int. For example, a current value of 50 with a total of
                // 200 fills a quarter of the bar.
                mProgressBar.setProgress((int) currentProgress);
                mProgressBar.setMax((int) totalProgress);
            }

            @Override
            public void onDownloadFailure(String failureMessage) {
                // On failure the button row replaces the progress bar again, so the user can retry
                // or leave.
                ToastUtils.showFail(context, failureMessage);
                mProgressBar.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDownloadSuccess(File file) {
                // On success the dialog stays open in its progress state, and the saved
                // app_update.apk file is passed to DeviceInfoUtils.installApk.
                DeviceInfoUtils.installApk(context, file);
            }
        });
    }

    public VersionDialog showTitleText(boolean isShow) {
        mShowTitle = isShow;
        if (mTitleView != null) {
            mTitleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public VersionDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleView != null && mTitleText != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
        }
        return this;
    }

    public VersionDialog setVersionText(String text) {
        mVersionText = text;
        if (mTvVersionView != null && mVersionText != null) {
            mTvVersionView.setVisibility(View.VISIBLE);
            mTvVersionView.setText(mVersionText);
        }
        return this;
    }

    public VersionDialog setContentText(String text) {
        mContentText = text;
        // A null text leaves whatever the layout shows. A non-null text also makes the body
        // visible and left-aligned.
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(mContentText);
            mContentTextView.setGravity(Gravity.LEFT);
        }
        return this;
    }

    public VersionDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        // mIvClose is found in the same initView pass as mCancleView, so checking one covers both.
        // Before onCreate, only the flag is stored.
        if (mCancleView != null) {
            mCancleView.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
            mIvClose.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public VersionDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancleView != null && mCancelText != null) {
            mCancleView.setText(mCancelText);
        }
        return this;
    }

    public VersionDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mSureView != null && mConfirmText != null) {
            mSureView.setText(mConfirmText);
        }
        return this;
    }

    public interface OnPublicClickListener {
        void onClick(VersionDialog dialog);
    }
}
