package group.qinxin.reading.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.CheckUtils;
import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.activity.LoginActivity;
import group.qinxin.reading.view.customview.dialog.SureLogoutCheckCodeDialog;
import group.qinxin.reading.view.customview.dialog.SureLogoutDialog;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The login account: a new child profile (the profile page in create mode) and the account's
 * logout, confirmed and then checked with the manager's SMS code.
 */
public class AccountManageFragment extends BaseFragment {

    @BindView(R.id.tv_account_phone)
    TextView tvAccountPhone;

    /**
     * Set by newInstance and again in onAttach, so after the activity is recreated it points to
     * the new UsercenterActivity.
     */
    private UsercenterActivity activity;
    private SureLogoutDialog sureLogoutDialog;
    private SureLogoutCheckCodeDialog checkCodeDialog;

    /**
     * The activity is kept in a field, not in the arguments; onAttach restores it when the system
     * recreates the fragment.
     */
    public static AccountManageFragment newInstance(UsercenterActivity usercenterActivity) {
        AccountManageFragment newFragment = new AccountManageFragment();
        newFragment.activity = usercenterActivity;
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UsercenterActivity) {
            activity = (UsercenterActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_manage, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing saved phone gives "" to maskPhone.
        tvAccountPhone.setText(CheckUtils.maskPhone(PrefUtils.getString(getActivity(), "LANMEI_LOGIN_PHONE", "")));
    }

    @OnClick({R.id.tv_add_child, R.id.tv_logout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_child:
                // The menu's first entry (个人信息) is tapped, so the menu and the page switch as
                // the user would, and the profile page is then cleared for a new child.
                RecyclerView.ViewHolder info = activity.rvLeft.findViewHolderForAdapterPosition(0);
                // Null when the first row is not laid out. Then the page does not switch, and only
                // the create mode is set.
                if (null != info) {
                    info.itemView.performClick();
                }
                activity.userInfoFragment.setEditUserInfo(1);
                break;
            case R.id.tv_logout:
                showSureLogoutDialog();
                break;
        }
    }

    private void showSureLogoutDialog() {
        // Each dialog is built once and reused. Its listener is set again on every show.
        if (null == sureLogoutDialog) {
            sureLogoutDialog = new SureLogoutDialog(getActivity(), R.style.update_dialog);
        }
        sureLogoutDialog.setConfirmClickListener(new SureLogoutDialog.OnPublicClickListener() {
            @Override
            public void onClick(SureLogoutDialog dialog) {
                // The first dialog closes before the code dialog opens, so only one shows at a
                // time.
                sureLogoutDialog.dismiss();
                showCheckCodeDialog();
            }
        });
        sureLogoutDialog.show();
    }

    private void showCheckCodeDialog() {
        if (null == checkCodeDialog) {
            checkCodeDialog = new SureLogoutCheckCodeDialog(getActivity(), R.style.update_dialog);
        }
        checkCodeDialog.setCancelClickListener(new SureLogoutCheckCodeDialog.OnPublicClickListener() {
            @Override
            public void onClick(SureLogoutCheckCodeDialog dialog, String checkCode) {
                checkCodeDialog.dismiss();
            }
        });
        checkCodeDialog.setConfirmClickListener(new SureLogoutCheckCodeDialog.OnPublicClickListener() {
            @Override
            public void onClick(SureLogoutCheckCodeDialog dialog, String checkCode) {
                // Confirm does not close the dialog. It stays open until the server accepts the
                // code, so a wrong code can be entered again.
                logoutChild(checkCode);
            }
        });
        checkCodeDialog.show();
    }

    /**
     * 注销账户
     */
    private void logoutChild(String checkCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("verifyCode", checkCode);
        ServiceFactory.newApiService().logoutChild(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // On failure the code dialog stays open.
                        ToastUtils.showFail(getActivity(), message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // Only an accepted code closes the code dialog.
                        checkCodeDialog.dismiss();
                        ToastUtils.showSuccess(getActivity(), "注销成功");
                        // As the settings page's exit: back to login, and the user centre closes.
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        PrefUtils.setBoolean(getActivity(), "ISLOGIN", false);
                        activity.finish();
                    }
                });
    }
}
