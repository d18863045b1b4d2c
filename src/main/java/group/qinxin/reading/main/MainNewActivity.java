/*
 * Runs the home screen, which hosts four book tabs (Chinese, English, shelf, plan) as fragments in
 * one container. It switches tabs by hiding and showing fragments, so each tab keeps its state,
 * and marks the chosen tab in two lists of views. On start it requests the user profile and the
 * latest client version, and it registers the device until one registration succeeds; each resume
 * refreshes the coin balance. Profile results go into preferences and Settings.Global and are then
 * drawn into the header. EventBus messages reload the profile, delete local books or refresh
 * coins, and static helpers return an MD5 hex fingerprint of a package's first signing
 * certificate.
 */
package group.qinxin.reading.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.AccountCoinInfoEntity;
import com.priberio.lib_public.entity.LansiInitEntity;
import com.priberio.lib_public.entity.LoginResultEntity;
import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.entity.VersionInfoEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.DateUtil;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.ScreenUtils;
import com.priberio.lib_public.util.StringUtil;
import com.bumptech.glide.Glide;
import com.quanozo.saassdk.EllaReaderApi;
import com.liulishuo.filedownloader.FileDownloader;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.DeviceInfoUtils;
import group.qinxin.reading.util.FileUtil;
import group.qinxin.reading.util.SystemPropertiesUtils;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.activity.RegistInfoActivity;
import group.qinxin.reading.view.activity.VipShopActivity;
import group.qinxin.reading.view.customview.RoundImageView;
import group.qinxin.reading.view.customview.dialog.SignInDialog;
import group.qinxin.reading.view.customview.dialog.VersionDialog;
import group.qinxin.reading.view.lansi.LansiPowerLevelActivity;
import group.qinxin.reading.view.lansi.LansiWelcomeActivity;
import group.qinxin.reading.view.usercenter.UsercenterActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页main界面
 */

public class MainNewActivity extends BaseActivity {
    @BindView(R.id.ll_book_chinese)
    LinearLayout llBookChinese;
    @BindView(R.id.ll_book_english)
    LinearLayout llBookEnglish;
    @BindView(R.id.ll_book_shelf)
    LinearLayout llBookShelf;
    @BindView(R.id.ll_book_plan)
    LinearLayout llBookPlan;
    @BindView(R.id.tv_book_chinese)
    TextView tvBookChinese;
    @BindView(R.id.tv_book_english)
    TextView tvBookEnglish;
    @BindView(R.id.tv_book_shelf)
    TextView tvBookShelf;
    @BindView(R.id.tv_book_plan)
    TextView tvBookPlan;
    @BindView(R.id.fl_content)
    LinearLayout fl_content;
    @BindView(R.id.iv_header)
    RoundImageView ivHeader;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.ll_lansi_test)
    LinearLayout llLansiTest;
    @BindView(R.id.ll_pad_model)
    LinearLayout llPadModel;
    @BindView(R.id.ll_main_tabmenu)
    RelativeLayout llMainTabmenu;
    @BindView(R.id.robot_iv)//欢迎页
            ImageView robotIv;
    @BindView(R.id.robot_space_view)//欢迎页间隔条
            View robotSpaceView;
    @BindView(R.id.robot_tv)//欢迎页文字
            TextView robotTv;

    @BindView(R.id.iv_mainlable_packup)//收缩展开
            ImageView ivMainlablePackup;
    @BindView(R.id.robot_iv_mainlable_packup)//欢迎页收缩展开
            ImageView robotIvMainlablePackup;
    @BindView(R.id.ll_qiandao)//签到
            LinearLayout llQiandao;
    @BindView(R.id.ll_userinfo)//userinfo
            LinearLayout llUserinfo;
    @BindView(R.id.ll_vipshop)//vipshop
            LinearLayout llVipShop;
    @BindView(R.id.ll_main_tab)//tablist
            LinearLayout llMainTab;
    @BindView(R.id.ib_toset)
    ImageButton ibToset;
    @BindView(R.id.vip_chinese)//vip_chinese
            ImageButton vipChinese;
    @BindView(R.id.vip_english)//vip_english
            ImageButton vipEnglish;
    /**
     * The fragment now shown in fl_content; switchFragment hides it on the next switch and
     * replaces it, and it is null before the first switch.
     */
    Fragment currentFragment;
    /**
     * Each of the four tab fragments is created once in initView and reused for the life of the
     * activity, so switching never recreates it.
     */
    BookChineseFragment bookChineseFragment;
    BookEnglishFragment bookEnglishFragment;
    BookShelfFragment bookShelfFragment;
    BookPlanFragment bookPlanFragment;
    /**
     * The two lists hold the tab labels and tab containers; setChecked and setLinearChecked
     * compare by identity against them, so a view in neither list clears every tab.
     */
    private List<View> textViews = new ArrayList();
    private List<View> linearViews = new ArrayList();
    private VersionDialog versionDialog;
    /**
     * Stays 0 until initAccountCoinInfo succeeds, and is the value handed to SignInDialog.
     */
    private int allCoinNum;//总蓝币数量
    /**
     * cnVip and enVip are set by initUserData before initUserInfo runs; a badge shows only when
     * the value equals 1.
     */
    private int cnVip;//中文vip
    private int enVip;//英文vip

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here fills every @BindView field and wires the @OnClick handler.
        ButterKnife.bind(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
        // EventBus throws if the same subscriber registers twice, so this must run once per
        // instance; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        LogUtil.e("生命周期main：initView");
        // The lists are filled before the first setChecked call because setChecked walks them;
        // with empty lists the first selection would mark nothing.
        textViews.add(tvBookChinese);
        textViews.add(tvBookEnglish);
        textViews.add(tvBookShelf);
        textViews.add(tvBookPlan);
        linearViews.add(llBookChinese);
        linearViews.add(llBookEnglish);
        linearViews.add(llBookShelf);
        linearViews.add(llBookPlan);

        // Only the plan fragment is created without a reference to this activity.
        bookChineseFragment = BookChineseFragment.newInstance(this);
        bookEnglishFragment = BookEnglishFragment.newInstance(this);
        bookShelfFragment = BookShelfFragment.newInstance(this);
        bookPlanFragment = BookPlanFragment.newInstance();
        // Only the label is marked here, not the container, so no tab background shows until the
        // user picks a tab.
        setChecked(tvBookChinese);
        // Passing null as "from" takes the branch that adds the fragment without hiding anything.
        switchFragment(null, bookChineseFragment);
        firstInModule("firstInChinese");
        // The display metrics are only logged and feed no later step.
        DisplayMetrics metric = getApplicationContext().getResources().getDisplayMetrics();
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
        Log.e("width", width + "");
        Log.e("height", height + "");
        Log.e("density", density + "");
        Log.e("densityDpi", densityDpi + "");
        LogUtil.e("bbbb___" + width);
        LogUtil.e("bbbb___bbbb" + ScreenUtils.getScreenWidth(this));

        // Both requests run on the io scheduler and report back on the main thread, so they finish
        // after initView returns.
        initUserData();
        getLatestClientVersion();

        LogUtil.e("Settings.Global:::" + PrefUtils.getInt(this, "ELLA_DEVICEID", 0));
        // 设备标识尚未上报时上报一次
        if ((0 == PrefUtils.getInt(this, "ELLA_DEVICEID", 0))) {
            ellaDeviceId();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the coin request on every resume keeps tvCoin current after returning from other
        // screens, such as the VIP shop or the sign-in dialog.
        initAccountCoinInfo();
        LogUtil.e("生命周期main：onResume");

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("生命周期main：onStart");
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("生命周期main：onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("生命周期main：onPause");

    }

    @Override
    protected void initNet() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent event) {
        // Code 1 means the profile changed: reload it, mark the plan tab for refresh, update the
        // shelf on change or logout, and on logout remove that child's local books.
        if (event.getCode() == 1) {
            initUserData();
            if (bookPlanFragment != null)
                bookPlanFragment.updateDataFlag();
            String message = event.getMessage();
            if (TextUtils.equals(message, "CHANGE_USERINFO") || TextUtils.equals(message, "LOGOUT_USERINFO")) {
                if (bookShelfFragment != null) {
                    bookShelfFragment.changeUserInfo();
                }
            }
            if (TextUtils.equals(message, "LOGOUT_USERINFO")) {
                int childId = event.getChildId();
                // The book files are deleted before the rows because their codes are read from the
                // rows that are dropped afterwards.
                List<DbChineseBookInfo> dbChineseBookInfos = DbChineseHelper.queryDbByChildId(childId);
                if (dbChineseBookInfos != null && dbChineseBookInfos.size() > 0) {
                    for (DbChineseBookInfo db : dbChineseBookInfos) {
                        if (db != null) {
                            FileUtil.deleteBook(db.getBookCode());
                        }
                    }
                }
                DbChineseHelper.deleteDbByChildId(childId);
            }
        } else if (event.getCode() == 2) {
            // Code 2 merges two separate queries into one list and deletes each book's row and
            // then its files; a book found by both queries is handled twice.
            List<DbChineseBookInfo> aKeyClearList = new ArrayList<>();
            List<DbChineseBookInfo> dbChineseBookInfos = DbChineseHelper.queryDbAkeyClear_Six();
            List<DbChineseBookInfo> dbChineseBookInfosThree = DbChineseHelper.queryDbAkeyClear_Three();
            if (dbChineseBookInfos != null && dbChineseBookInfos.size() > 0) {
                aKeyClearList.addAll(dbChineseBookInfos);
            }
            if (dbChineseBookInfosThree != null && dbChineseBookInfosThree.size() > 0) {
                aKeyClearList.addAll(dbChineseBookInfosThree);
            }
            if (aKeyClearList.size() > 0) {
                for (DbChineseBookInfo da : aKeyClearList) {
                    DbChineseHelper.deleteDbByBookId(da.getBookId());
                    FileUtil.deleteBook(da.getBookCode());
                }
            }

        } else if (event.getCode() == 3) {
            // Code 3 only refreshes the coin count, code 5 asks the English tab to reload, and any
            // other code is ignored.
            initAccountCoinInfo();
        } else if (event.getCode() == 5) {
            if (bookChineseFragment != null) {
                bookEnglishFragment.initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        LogUtil.e("生命周期main：onDestroy");
    }

    /**
     * 首次进模块
     *
     * @param modleKey
     */
    private void firstInModule(String modleKey) {
        // A key that was never stored reads as true, meaning a first visit. The welcome row is
        // shown and the key is then set to false. For example, the first tap on the shelf tab
        // shows the shelf welcome text; the second tap hides the row.
        if (PrefUtils.getBoolean(this, modleKey, true)) {
            robotIv.setVisibility(View.VISIBLE);
            robotSpaceView.setVisibility(View.VISIBLE);
            robotTv.setVisibility(View.VISIBLE);
            if (TextUtils.equals(modleKey, "firstInShelf")) {
                robotTv.setText(getString(R.string.huanyinglaidaoshujia));
            } else {
                robotTv.setText(getString(R.string.huanyinglaidao));
            }
            // Only one collapse button is visible at a time: the welcome one while the welcome row
            // shows, the plain one otherwise.
            robotIvMainlablePackup.setVisibility(View.VISIBLE);
            ivMainlablePackup.setVisibility(View.GONE);
            PrefUtils.setBoolean(this, modleKey, false);
        } else {
            robotIv.setVisibility(View.GONE);
            robotSpaceView.setVisibility(View.GONE);
            robotTv.setVisibility(View.GONE);
            robotIvMainlablePackup.setVisibility(View.GONE);
            ivMainlablePackup.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One handler serves all the listed ids; taps on tab containers call firstInModule before
     * switching, so the welcome row matches the tab being opened.
     */
    @OnClick({R.id.ib_toset, R.id.iv_header, R.id.ll_pad_model, R.id.ll_book_chinese, R.id.ll_qiandao, R.id.ll_vipshop,
            R.id.ll_book_english, R.id.ll_book_shelf, R.id.ll_book_plan, R.id.iv_mainlable_packup, R.id.robot_iv_mainlable_packup, R.id.ll_lansi_test})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header://个人中心
                LogUtil.e("打开个人中心：" + DateUtil.getCurrentLongTime());
                startActivity(new Intent(MainNewActivity.this, UsercenterActivity.class));
                break;
            case R.id.ib_toset:
                startActivity(new Intent(this, RegistInfoActivity.class));
                break;

            case R.id.ll_vipshop:
                startActivity(new Intent(this, VipShopActivity.class));
                break;
            case R.id.ll_book_chinese:
                firstInModule("firstInChinese");
                fromSwitchFragment(0);
                break;
            case R.id.ll_book_english:
                firstInModule("firstInEnglish");
                changeToEnglish();
                break;
            case R.id.ll_book_shelf:
                firstInModule("firstInShelf");
                changeToShelf();
                break;
            case R.id.ll_book_plan:
                firstInModule("firstInReadPlan");
                // The stored time is overwritten only when more than 3,600,000 ms (one hour) have
                // passed since it; with nothing stored it reads 0, so the first visit always
                // writes it.
                if (System.currentTimeMillis() - PrefUtils.getLong(this, "bookplanTime", 0) > 3600000L) {
                    PrefUtils.setLong(this, "bookplanTime", System.currentTimeMillis());
                }
                setChecked(tvBookPlan);
                setLinearChecked(llBookPlan);
                switchFragment(currentFragment, bookPlanFragment);
                // The test entry is shown only on the English tab; every other tab switch hides
                // it.
                llLansiTest.setVisibility(View.GONE);
                break;
            case R.id.ll_qiandao://签到
                // FastDoubleClick ignores a second tap that comes too soon, so repeated taps do
                // not stack dialogs or requests.
                if (FastDoubleClick.isFastDoubleClick()) return;
                showSignInDialog();
                break;
            case R.id.iv_mainlable_packup://收缩lable
            case R.id.robot_iv_mainlable_packup://收缩lable
                // Passes true when the tab list is visible, so each tap flips it between collapsed
                // and expanded.
                maintabShowOrGone(llMainTab.getVisibility() == View.VISIBLE ? true : false);
                break;
            case R.id.ll_lansi_test://lansitest
                if (FastDoubleClick.isFastDoubleClick()) return;
                initLansiExplain();
                break;
            case R.id.ll_pad_model:
                LogUtil.e("平板模式方法打开：" + DateUtil.getCurrentLongTime());
                if (FastDoubleClick.isFastDoubleClick()) return;
                // Sends the flag first, then pauses all downloads and exits; if the exit call
                // throws, System.exit(0) ends the process instead. The log line after it runs only
                // if the process is still alive.
                SystemPropertiesUtils.sendisNoh(this, 1);
                try {
                    FileDownloader.getImpl().pauseAll();
                    DeviceInfoUtils.exitApplication(this);
                } catch (Exception e) {
                    System.exit(0);
                }
                LogUtil.e("平板模式方法结束：" + DateUtil.getCurrentLongTime());
                break;


        }
    }

    /**
     * 收缩main lable
     *
     * @param hide
     */
    public void maintabShowOrGone(boolean hide) {
        //点击收缩
        if (hide) {
            llMainTab.setVisibility(View.GONE);
            ivMainlablePackup.setImageResource(R.drawable.mainlable_packdown);
            if (robotIvMainlablePackup.getVisibility() == View.VISIBLE) {
                robotIvMainlablePackup.setImageResource(R.drawable.mainlable_packdown);
            }
        } else {//点击展开
            llMainTab.setVisibility(View.VISIBLE);
            ivMainlablePackup.setImageResource(R.drawable.mainlable_packup);
            if (robotIvMainlablePackup.getVisibility() == View.VISIBLE) {
                robotIvMainlablePackup.setImageResource(R.drawable.mainlable_packup);
            }
        }
    }

    /**
     * Also reached from onActivityResult when the level screen returns 1102, so it must not depend
     * on a tab click.
     */
    private void changeToEnglish() {
        if (System.currentTimeMillis() - PrefUtils.getLong(this, "englishTime", 0) > 3600000L) {
            PrefUtils.setLong(this, "englishTime", System.currentTimeMillis());
        }
        setChecked(tvBookEnglish);
        setLinearChecked(llBookEnglish);
        switchFragment(currentFragment, bookEnglishFragment);
        llLansiTest.setVisibility(View.VISIBLE);
    }

    /**
     * Public so other screens holding this activity can jump to the shelf; it hides the test entry
     * like every non-English tab.
     */
    public void changeToShelf() {
        if (System.currentTimeMillis() - PrefUtils.getLong(this, "bookshelfTime", 0) > 3600000L) {
            PrefUtils.setLong(this, "bookshelfTime", System.currentTimeMillis());
        }
        setChecked(tvBookShelf);
        setLinearChecked(llBookShelf);
        switchFragment(currentFragment, bookShelfFragment);
        llLansiTest.setVisibility(View.GONE);
    }

    public void maintabExit() {
    }

    public void maintabEnter() {
    }

    //设置设备唯一标识
    private void ellaDeviceId() {
        // This value is only logged; the request below asks the device-id API again.
        String deviceId = EllaReaderApi.getInstance().getDeviceId(this);
        LogUtil.e("deviceId:" + deviceId);
        final Map<String, Object> params = new HashMap<>();
        // Reads the "ro.serialno" system property and falls back to "nosn" when it is not
        // available.
        params.put("deviceNo", DeviceInfoUtils.get("ro.serialno", "nosn"));
        params.put("ellaDeviceId", EllaReaderApi.getInstance().getDeviceId(this));
        ServiceFactory.newApiService().ellaDeviceId(params)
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
                    }
                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        LogUtil.e("Settings.Global:::------------");
                        // Storing 1 stops initView from sending the registration again; failure
                        // and network loss leave the flag at 0.
                        PrefUtils.setInt(MainNewActivity.this, "ELLA_DEVICEID", 1);
                    }
                });
    }

    //获取最新版本
    private void getLatestClientVersion() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().getLatestClientVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//// 指定 Subscriber 的回调发生在主线程
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // The server message is shown directly as a long toast.
                        Toast.makeText(MainNewActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try{
                            // Shows the dialog only when isUpdateForVersion finds the server
                            // version newer than the installed one and authUpdate is 1; a cast or
                            // parse error is caught and no dialog shows.
                            VersionInfoEntity data = (VersionInfoEntity) o.getData();
                            if (data != null) {
                                if (StringUtil.isUpdateForVersion(data.getVersionCode(), DeviceInfoUtils.getVersion(MainNewActivity.this))) {
                                    if (data.getAuthUpdate() == 1) {
                                        showVersionInfoDialog(data);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 升级
     */
    public void showVersionInfoDialog(VersionInfoEntity data) {
        // A value of 1 gives a dialog with no cancel button, so the user can only update; any
        // other value adds a "not now" button. getLatestClientVersion only passes 1.
        versionDialog = new VersionDialog(this, R.style.update_dialog, data);
        if (data.getAuthUpdate() == 1) {
            versionDialog
                    .setTitleText("检测到新版本")
                    .setVersionText(data.getVersionCode())
                    .setContentText("有新版本，快更新吧！")
                    .showCancelButton(false)
                    .showTitleText(true)
                    .setConfirmText("立即更新");
        } else {
            versionDialog
                    .setTitleText("检测到新版本")
                    .setVersionText(data.getVersionCode())
                    .setContentText("有新版本，快更新吧！")
                    .showCancelButton(true)
                    .showTitleText(true)
                    .setCancelText("暂不更新")
                    .setConfirmText("立即更新");
        }
        versionDialog.show();
    }

    /**
     * 获取签名
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getRawSignatureStr(Context context, String packageName) {
        // Returns null on any failure, including a null or empty signature array from
        // getRawSignature; otherwise the first certificate's bytes go through MD5 and become a
        // 32-character hex string.
        try {
            Signature[] signArray = getRawSignature(context, packageName);
            String sign = getSignValidString(signArray[0].toByteArray());
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Signature[] getRawSignature(Context context, String packageName) {
        // Returns null for a null or empty package name, or for a package the PackageManager does
        // not know; GET_SIGNATURES is the flag that fills packageInfo.signatures.
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return null;
            }

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return null;
        }

        return packageInfo.signatures;
    }

    private static String getSignValidString(byte[] paramArrayOfByte) throws NoSuchAlgorithmException {
        MessageDigest localMessageDigest = null;

        try {
            // MD5 always gives a 16-byte digest, which toHexString turns into 32 characters.
            localMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        localMessageDigest.update(paramArrayOfByte);
        // toHexString 不能省略0
        return toHexString(localMessageDigest.digest());

    }


    private static String toHexString(byte[] keyData) {
        if (keyData == null) {
            return null;
        }
        // Each byte becomes exactly two characters, so the builder is sized to twice the input
        // length; null input gives null.
        int expectedStringLen = keyData.length * 2;
        StringBuilder sb = new StringBuilder(expectedStringLen);
        for (int i = 0; i < keyData.length; i++) {
            // Masking with 0xFF makes signed bytes non-negative, so byte -1 becomes 255, which is
            // "ff". Byte 10 gives "a", which the padding step turns into "0a".
            String hexStr = Integer.toString(keyData[i] & 0x00FF, 16);
            if (hexStr.length() == 1) {
                hexStr = "0" + hexStr;
            }
            sb.append(hexStr);
        }
        return sb.toString();
    }

    public void switchFragment(Fragment from, Fragment to) {
        LogUtil.e("生命周期fl_content" + fl_content.getVisibility() + "__0__8");
        // With a non-null "from", the new fragment is added the first time and only shown after
        // that, and "from" is hidden, so each tab keeps its views. Switching to the same fragment
        // does nothing. With a null "from", nothing is hidden.
        if (from != null) {
            if (from != to) {
                if (!to.isAdded()) { // 先判断是否被add过
                    // commitAllowingStateLoss lets a switch run even after the activity state is
                    // saved, without throwing; the transaction can then be lost if the state is
                    // restored.
                    getSupportFragmentManager().beginTransaction().hide(from).add(R.id.fl_content, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    getSupportFragmentManager().beginTransaction().hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
                }
                // currentFragment changes only when a transaction is issued, so it always names
                // the fragment last added or shown.
                currentFragment = to;
            }
        } else {
            if (to != null && !to.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, to).commitAllowingStateLoss();
                currentFragment = to;
            } else {
                if (to != null) {
                    getSupportFragmentManager().beginTransaction().show(to).commitAllowingStateLoss();
                    currentFragment = to;
                }
            }
        }

    }

    private void setChecked(View view) {
        // Sets the selected state on the matching label and clears it on every other label.
        for (View item : textViews) {
            if (item == view) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    private void setLinearChecked(View view) {
        // Gives the matching container the selected background drawable and removes the background
        // from all the others.
        for (View item : linearViews) {
            if (item == view) {
                item.setBackground(getResources().getDrawable(R.drawable.mainlable_select_bg));
            } else {
                item.setBackground(null);
            }
        }
    }

    private void initAccountCoinInfo() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().useCoinrGetAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//// 指定 Subscriber 的回调发生在主线程
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(MainNewActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            if (o != null) {
                                AccountCoinInfoEntity accountCoinInfoEntity = (AccountCoinInfoEntity) o.getData();
                                if (accountCoinInfoEntity != null) {
                                    // Stores the total before showing it, so a later sign-in
                                    // dialog receives the same number that tvCoin shows.
                                    MainNewActivity.this.allCoinNum = accountCoinInfoEntity.getAllCoinNum();
                                    tvCoin.setText(allCoinNum + "");
                                    int protocolFlag = accountCoinInfoEntity.getProtocolFlag();
                                    // A protocol flag of 1 sets the "AGREEMENT" preference to
                                    // false; any other value leaves it unchanged.
                                    if (1 == protocolFlag) {
                                        PrefUtils.setBoolean(MainNewActivity.this, "AGREEMENT", false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failed cast or missing view is caught here, so the coin text stays
                            // as it was.
                            e.printStackTrace();
                        }

                    }


                });
    }

    private void initLansiExplain() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().lanSigetExplain(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//// 指定 Subscriber 的回调发生在主线程
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(MainNewActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        try {
                            if (o != null) {
                                LansiInitEntity lansiInitEntity = (LansiInitEntity) o.getData();
                                if (lansiInitEntity != null) {
                                    // firstTest 1 opens the welcome screen; any other value opens
                                    // the level screen for a result with request code 1101,
                                    // carrying the entity as an extra.
                                    if (lansiInitEntity.getFirstTest() == 1) {//0首次未测试1已测试
                                        LansiWelcomeActivity.start(MainNewActivity.this);
                                    } else {
                                        startActivityForResult(new Intent(MainNewActivity.this, LansiPowerLevelActivity.class).putExtra("lansiInitEntity", lansiInitEntity), 1101);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                });
    }

    //切换到中文书模块
    public void fromSwitchFragment(int position) {
        // Only position 0 does anything; 1 to 3 fall into empty cases and change nothing. The
        // hourly timestamp rule is the same as for the other tabs.
        switch (position) {
            case 0:
                if (System.currentTimeMillis() - PrefUtils.getLong(this, "chineseTime", 0) > 3600000L) {
                    PrefUtils.setLong(this, "chineseTime", System.currentTimeMillis());
                }
                setChecked(tvBookChinese);
                setLinearChecked(llBookChinese);
                switchFragment(currentFragment, bookChineseFragment);
                llLansiTest.setVisibility(View.GONE);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    private void showSignInDialog() {
        // Passes whatever coin total is stored now, which is 0 if the coin request has not yet
        // succeeded.
        SignInDialog signInDialog = new SignInDialog(MainNewActivity.this, R.style.update_dialog, allCoinNum);
        signInDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode 1101, so any screen returning 1102
        // switches to the English tab.
        if (resultCode == 1102) {
            changeToEnglish();
        }
    }

    /**
     * The VIP flags and the child's name, icon, birthday, grade and id are written to preferences
     * (the id and sex also to Settings.Global, where the shelf and the plan read them) before
     * initUserInfo runs, because initUserInfo reads the name and icon back from there.
     */
    private void initUserData() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//// 指定 Subscriber 的回调发生在主线程
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // A failed request shows the server message and leaves the stored profile
                        // and header unchanged; null data also changes nothing.
                        ToastUtils.showFail(MainNewActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        if (o != null) {
                            LoginResultEntity loginResultEntity = (LoginResultEntity) o.getData();
                            if (loginResultEntity != null) {
                                // The fields are set before initUserInfo is called, because
                                // initUserInfo reads them to decide whether each VIP badge is
                                // visible.
                                cnVip = loginResultEntity.getCnVip();
                                enVip = loginResultEntity.getEnVip();
                                PrefUtils.setInt(MainNewActivity.this, "CNVIP", cnVip);
                                PrefUtils.setInt(MainNewActivity.this, "ENVIP", enVip);
                                PrefUtils.setString(MainNewActivity.this, "LANMEI_CHILD_NAME", loginResultEntity.getName());
                                PrefUtils.setString(MainNewActivity.this, "LANMEI_CHILD_ICON", loginResultEntity.getIcon());
                                PrefUtils.setString(MainNewActivity.this, "LANMEI_CHILD_BIRTHDAY", loginResultEntity.getBirthday());
                                PrefUtils.setString(MainNewActivity.this, "LANMEI_CHILD_GRADE", loginResultEntity.getGrade());
                                PrefUtils.setInt(MainNewActivity.this, "LANMEI_CHILD_ID", loginResultEntity.getUserId());
                                Settings.Global.putInt(getContentResolver(), "LANMEI_CHILD_ID", loginResultEntity.getUserId());
                                Settings.Global.putInt(getContentResolver(), "LANMEI_CHILD_SEX", loginResultEntity.getSex());
                                initUserInfo();
                            }
                        }
                    }
                });
    }

    private void initUserInfo() {
        // An empty stored icon, which is the default when none is saved, falls back to the bundled
        // header drawable; otherwise Glide loads the icon string as a Uri.
        String headerIcon = PrefUtils.getString(this, "LANMEI_CHILD_ICON", "");
        if (!TextUtils.isEmpty(headerIcon) && headerIcon != null) {
            Glide.with(this).load(Uri.parse(headerIcon)).into(ivHeader);
        } else {
            Glide.with(this).load(R.drawable.header).into(ivHeader);
        }
        // A missing name shows as an empty string, and each VIP badge is visible only when its
        // flag is exactly 1.
        tvUsername.setText(PrefUtils.getString(this, "LANMEI_CHILD_NAME", ""));
        if (cnVip == 1) {
            vipChinese.setVisibility(View.VISIBLE);
        } else {
            vipChinese.setVisibility(View.GONE);
        }
        if (enVip == 1) {
            vipEnglish.setVisibility(View.VISIBLE);
        } else {
            vipEnglish.setVisibility(View.GONE);
        }
    }
}
