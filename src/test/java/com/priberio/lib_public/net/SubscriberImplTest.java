package com.priberio.lib_public.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ApiService calls made through ServiceFactory reach a local HTTP server (LANMEI_SERVICE_URL) and
 * SubscriberImpl routes the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriberImplTest {
    private HttpServer server;
    private int status;
    private String body;
    private final List<String> requests = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token=" + exchange.getRequestHeaders().getFirst("token"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        Utils.init(context);
        Settings.Global.putString(context.getContentResolver(), "LANMEI_SERVICE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private SubscriberImpl<BaseResultBean> recorder() {
        return new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
            @Override
            protected void onSuccess(BaseResultBean result) {
                results.add("success " + result.getMsg());
            }

            @Override
            protected void onFailure(String errCode, String msg) {
                results.add(errCode + " " + msg);
            }
        };
    }

    private void sendVerifyCode(int status, String body) {
        this.status = status;
        this.body = body;
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "13800000000");
        ServiceFactory.newApiService().sendVerifyCode(map).subscribe(recorder());
    }

    @Test
    public void routesServerRepliesAndCarriesTheLoginToken() {
        PrefUtils.setString(Utils.getContext(), "LANMEI_TOKEN", "token-1");
        sendVerifyCode(200, "{\"code\":0,\"msg\":\"sent\"}");
        sendVerifyCode(200, "{\"code\":1001,\"msg\":\"wrong phone\"}");
        sendVerifyCode(200, "{\"code\":1002}");
        sendVerifyCode(200, "null");
        sendVerifyCode(500, "{}");
        assertEquals("GET /v1/app/login/sendVerifyCode?phone=13800000000 token=token-1", requests.get(0));
        assertEquals(List.of("success sent", "1001 wrong phone", "1002 系统繁忙，请稍后重试",
                "-1000 返回值异常，请重试", "-1000 请求异常，请重试"), results);
    }

    @Test
    public void nullPointerInOnSuccessIsReportedAsNetworkUnavailable() {
        status = 200;
        body = "{\"code\":0,\"data\":null}";
        Map<String, Object> map = new HashMap<>();
        map.put("deviceNo", "nosn");
        // As LoginActivity does: a null data unboxed in onSuccess.
        ServiceFactory.newApiService().deviceValidate(map).subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this)) {
            @Override
            protected void onSuccess(BaseResultBean result) {
                results.add("valid " + (boolean) (Boolean) result.getData());
            }

            @Override
            protected void onFailure(String errCode, String msg) {
                results.add(errCode + " " + msg);
            }
        });
        assertEquals("POST /v1/app/login/device/validate?deviceNo=nosn token=", requests.get(0));
        assertEquals(List.of("-1001 网络不可用, 请检查网络!"), results);
    }
}
