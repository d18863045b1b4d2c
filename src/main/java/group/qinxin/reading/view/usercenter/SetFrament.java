/*
 * Settings page of the user center. When its view is created it shows the installed version and
 * asks the server for the latest client version. The network callback stores the result in `data`,
 * and the update entry's click handler reads it later. The other two entries clear the image and
 * cache directories on a worker thread, or open a confirmation dialog whose confirm button logs
 * out by clearing the login flag, opening the login screen and finishing the host activity.
 */
package group.qinxin.reading.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.priberio.lib_public.entity.VersionInfoEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.StringUtil;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.util.DeviceInfoUtils;
import group.qinxin.reading.util.FileUtil;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.activity.LoginActivity;
import group.qinxin.reading.view.customview.dialog.SureSaveDialog;
import group.qinxin.reading.view.customview.dialog.VersionDialog;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetFrament extends BaseFragment {


    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_clearcache)
    TextView tvClearcache;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Built on the first exit request and reused after that; each call to showSureDialog installs
     * fresh confirm and cancel listeners on it.
     */
    SureSaveDialog sureSaveDialog;

    /**
     * Stays null until getLatestClientVersion succeeds with a cast that works; the update click
     * passes it to showVersionInfoDialog as it is.
     */
    private VersionInfoEntity data;
    private VersionDialog versionDialog;

    /**
     * Set in newInstance and again whenever the fragment is attached; the exit flow finishes that
     * activity.
     */
    private UsercenterActivity activity;

    /**
     * Kept public and empty because the framework re-creates fragments through the no-argument
     * constructor, which skips newInstance.
     */
    public SetFrament()
    {

    }

    public static SetFrament newInstance(UsercenterActivity usercenterActivity) {
        SetFrament newFragment = new SetFrament();
        newFragment.activity = usercenterActivity;
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is guarded, so a host of any other type leaves the field as newInstance set it.
        if (context instanceof UsercenterActivity) {
            activity = (UsercenterActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_set, container, false);

        // Binding must happen here, before onViewCreated reads tvVersion.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvVersion.setText(DeviceInfoUtils.getVersion(getActivity()));
        // Starts the version query on every view creation, so returning to this page refreshes
        // `data`.
        getLatestClientVersion();
    }

    @OnClick({R.id.tv_update, R.id.tv_clearcache, R.id.btn_exit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                // showVersionInfoDialog calls data.getAuthUpdate() directly, so it expects a
                // non-null entity.
                showVersionInfoDialog(data);
                break;
                case R.id.tv_clearcache:
                    // Glide clears its disk cache off the main thread; then the cache folder goes.
                    new Thread(() -> {
                        Glide.get(activity).clearDiskCache();
                        FileUtil.delete(activity.getCacheDir());
                        // Both deletions finish before the toast, and the toast is posted back to
                        // the UI thread because this runs on a plain Thread.
                        activity.runOnUiThread(() -> ToastUtils.showSuccess(activity, "缓存已清除"));
                    }).start();
                    break;
                case R.id.btn_exit:
                    showSureDialog();
                    break;
        }
    }


    /**
     * Sends an empty parameter map, runs the request on the io scheduler and delivers callbacks on
     * the main thread so they can touch views.
     */
    private void getLatestClientVersion(){
        Map<String, Object> params = new HashMap<>();

        ServiceFactory.newApiService().getLatestClientVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)){
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // The server's failure message is shown as a long toast.
                        Toast.makeText(SetFrament.this.getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            // A cast failure or any other exception is caught below and printed,
                            // which leaves tvUpdate's visibility unchanged.
                            data = (VersionInfoEntity) o.getData();

                            // Visibility changes only when the server version counts as an update.
                            // Then authUpdate 1 shows the update entry and any other value hides
                            // it. With no update, the layout's own visibility stays.
                            if (data != null && StringUtil.isUpdateForVersion(data.getVersionCode(), DeviceInfoUtils.getVersion(SetFrament.this.getActivity()))) {
                                if (data.getAuthUpdate() == 1) {
                                    tvUpdate.setVisibility(View.VISIBLE);
                                } else  {
                                    tvUpdate.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Both branches set the same title, version and content. A forced update (authUpdate 1) hides
     * the cancel button so only "update now" remains, while any other value adds a "not now"
     * cancel button.
     */
    public void showVersionInfoDialog(VersionInfoEntity data) {
        versionDialog = new VersionDialog(getActivity(), R.style.update_dialog, data);
        // 判断是否必须更新
        if (data.getAuthUpdate() == 1) {
            versionDialog.setTitleText("检测到新版本").setVersionText(data.getVersionCode())
                    .setContentText("有新版本，快更新吧！").showCancelButton(false).showTitleText(true).setConfirmText("立即更新");
        } else {
            versionDialog.setTitleText("检测到新版本").setVersionText(data.getVersionCode())
                    .setContentText("有新版本，快更新吧！").showCancelButton(true).showTitleText(true).setCancelText("暂不更新").setConfirmText("立即更新");
        }
        versionDialog.show();
    }

    public void showSureDialog()
    {
        // Lazy creation keeps a single dialog instance for the fragment's lifetime.
        if(sureSaveDialog==null)
            sureSaveDialog= new SureSaveDialog(this.getActivity(), R.style.update_dialog);

        sureSaveDialog.setContentText(getString(R.string.sureexit));
        sureSaveDialog.setConfirmClickListener(new SureSaveDialog.OnPublicClickListener() {
            @Override
            public void onClick(SureSaveDialog sweetAlertDialog) {
                // The logout order is: close the dialog, start the login screen, clear ISLOGIN,
                // then finish the host using the `activity` field rather than getActivity().
                sureSaveDialog.dismiss();
                startActivity(new Intent(SetFrament.this.getActivity(), LoginActivity.class));
                PrefUtils.setBoolean(SetFrament.this.getActivity(), "ISLOGIN", false);
                activity.finish();
            }
        });
        sureSaveDialog.setCancelClickListener(new SureSaveDialog.OnPublicClickListener() {
            @Override
            public void onClick(SureSaveDialog sweetAlertDialog) {
                // Cancel only dismisses the dialog; no login state changes.
                sureSaveDialog.dismiss();
            }
        });
        sureSaveDialog.show();
    }
}
