package group.qinxin.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.main.MainActivity;
import group.qinxin.reading.main.MainNewActivity;
import group.qinxin.reading.receiver.BootReceiver;
import group.qinxin.reading.receiver.UpdateInfoReceiver;
import group.qinxin.reading.view.activity.LoginActivity;
import group.qinxin.reading.view.activity.RegistInfoActivity;
import group.qinxin.reading.view.customview.dialog.AgreementDialog;
import group.qinxin.reading.view.usercenter.ChooseGradeActivity;
import group.qinxin.reading.view.webview.LoadWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = Backend.use();

    private Intent splashRoute() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashRoutesByStoredFlags() {
        assertEquals(null, splashRoute());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        PrefUtils.setBoolean(app, "AGREEMENT", true);
        assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
        PrefUtils.setBoolean(app, "ISLOGIN", true);
        assertEquals(MainNewActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void acceptedConsentOpensLoginAndIsRemembered() {
        splashRoute();
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefUtils.getBoolean(app, "AGREEMENT", false));
    }

    @Test
    public void smsLoginStoresTheSessionAndOpensTheProfileForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        Backend.click(login.findViewById(R.id.tv_getcode));
        assertEquals("手机号不能为空", Backend.toast());
        phone.setText("1380000");
        Backend.click(login.findViewById(R.id.tv_getcode));
        assertEquals("手机号输入有误", Backend.toast());
        phone.setText("13800000001");
        Backend.click(login.findViewById(R.id.tv_getcode));
        Backend.await(() -> server.accounts.lastCode("13800000001") != null);
        String code = server.accounts.lastCode("13800000001");
        ((EditText) login.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_select)).setChecked(true);
        Backend.click(login.findViewById(R.id.btn_login));
        Backend.await(() -> "验证码错误".equals(Backend.toast()));
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        Backend.click(login.findViewById(R.id.btn_login));
        Backend.await(login::isFinishing);
        assertEquals(RegistInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefUtils.getBoolean(app, "ISLOGIN", false));
        assertEquals(server.accounts.byPhone("13800000001").token, PrefUtils.getString(app, "LANMEI_TOKEN", null));
        assertEquals(server.accounts.byPhone("13800000001").userId, Settings.Global.getInt(app.getContentResolver(), "LANMEI_CHILD_ID", 0));
    }

    @Test
    public void childProfileIsCheckedSavedAndOpensTheMainScreen() {
        RegistInfoActivity form = Robolectric.buildActivity(RegistInfoActivity.class).setup().get();
        Backend.click(form.findViewById(R.id.btn_save));
        assertEquals("请输入姓名", Backend.toast());
        ((EditText) form.findViewById(R.id.et_kid_name)).setText("小明");
        Backend.click(form.findViewById(R.id.btn_save));
        assertEquals("请选择生日", Backend.toast());
        ((TextView) form.findViewById(R.id.tv_kid_birthday)).setText("2018-05-01");
        Backend.click(form.findViewById(R.id.btn_save));
        assertEquals("请选择年级", Backend.toast());
        Backend.click(form.findViewById(R.id.ll_kid_grade));
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        ChooseGradeActivity grades = Robolectric.buildActivity(ChooseGradeActivity.class, choose).setup().get();
        androidx.recyclerview.widget.RecyclerView list = grades.findViewById(R.id.rv_grade);
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        androidx.recyclerview.widget.RecyclerView chips = list.getChildAt(1).findViewById(R.id.rv_child);
        Backend.click(chips.getChildAt(0));
        shadowOf(form).receiveResult(choose, android.app.Activity.RESULT_OK, shadowOf(grades).getResultIntent());
        assertEquals("一年级", ((TextView) form.findViewById(R.id.tv_kid_grade)).getText().toString());
        Backend.login("13800000002");
        Backend.click(form.findViewById(R.id.btn_save));
        Backend.await(form::isFinishing);
        assertEquals(MainNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小明", server.accounts.byPhone("13800000002").name);
        assertEquals(Integer.valueOf(4), server.accounts.byPhone("13800000002").grade);
        assertEquals(1, server.accounts.byPhone("13800000002").completeInformation);
    }

    @Test
    public void legalDocumentOpensInTheWebPageScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.click(login.findViewById(R.id.yinsixieyi));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadWebActivity.class.getName(), web.getComponent().getClassName());
        ActivityController<LoadWebActivity> page = Robolectric.buildActivity(LoadWebActivity.class, web).setup();
        assertEquals(app.getString(R.string.yinsixieyititle), ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());
        // A link on the same site opens here; one to another site, where the page could call the native bridge, is not followed.
        WebView view = page.get().findViewById(R.id.web_id);
        String sameSite = "https://dev.admin.reading.example/agreement/q01/user-agreement";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, sameSite);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/");
        assertEquals(sameSite, shadowOf(view).getLastLoadedUrl());
    }

    public static class Events {
        MessageEvent last;

        @Subscribe
        public void on(MessageEvent event) {
            last = event;
        }
    }

    @Test
    public void broadcastsDoWhatTheReceiversSay() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(!PrefUtils.getBoolean(app, "IS_NEED_SYNDATA", false));
        Settings.Global.putInt(app.getContentResolver(), "LANMEI_WHETHER_ACTIVATE", 1);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(PrefUtils.getBoolean(app, "IS_NEED_SYNDATA", false));
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            new UpdateInfoReceiver().onReceive(app, new Intent("group.qinxin.reading.updateinfo")
                    .putExtra("CHANGE_USERINFO_KEY", "LOGOUT_USERINFO").putExtra("LOGOUT_CHILDID", 7));
            assertNotNull(events.last);
            assertEquals(1, events.last.getCode());
            assertEquals(7, events.last.getChildId());
            new UpdateInfoReceiver().onReceive(app, new Intent("group.qinxin.reading.akeyclear"));
            assertEquals(2, events.last.getCode());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
