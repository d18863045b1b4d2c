package com.mivezo.dynvisit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mivezo.utils.JsonUtils;
import com.mivezo.utils.LogUtil;
import com.alleza.HttpDnsListener;
import com.alleza.ResponseCallback;
import com.alleza.entity.BasicUrlsEntity;
import com.alleza.entity.GingerEndpointsEntity;
import com.alleza.sp.PreferencesManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评测服务器的 HttpDNS 查找（HttpDNS 的新版）：从默认地址取服务器下发的 wss 地址列表，
 * 经 HttpDNS 解析成 IP，健康检查通过后交给监听者；不可用的地址依次换下一个，全部不可用时回调失败
 */
public class HttpDNS2 {
    private static final String TAG = "HttpDns2";
    /**
     * The delay before a retry is in milliseconds. Calls to updateWssUrlWithTimer within this
     * window collapse into one retry.
     */
    private static final long UPDATE_DELAY = 1000;

    /**
     * 系统属性：设置后，下面所有服务器地址（含 HttpDNS 服务器）都换成它的值，例如 http://127.0.0.1:8080/
     */
    public static final String SERVER_PROPERTY = "mivezo.service.url";

    public static final String[] NATIVE_URLS_DEBUG = new String[]{"main.backend.example", "node-01.backend.example",
            "node-02.backend.example", "node-03.backend.example", "203.0.113.10", "203.0.113.11", "trial.backend.example"};  //trial
    /**
     * This is the first six entries of the debug list, so the trial host is left out.
     */
    private static final String[] NATIVE_URLS_RELEASE = Arrays.copyOf(NATIVE_URLS_DEBUG, 6);
    private static final String SERVER_IP = "203.107.1.1";

    private final Context mContext;
    private final String mAccountId;
    private final String mAppKey;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * With a single thread, requests run one at a time in order. A slow request, up to its
     * timeout, delays every later one.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * This holds the entry hosts until a server list arrives, then it is replaced as a whole. It
     * is never empty, so the modulo in nextUrl never divides by zero.
     */
    private ArrayList<String> mWssList = new ArrayList<>();
    /**
     * mCurrentIndex and mTriedCount are touched only on the main thread, because every path into
     * nextUrl and httpDnsReqeust is posted to mHandler.
     */
    private int mCurrentIndex;
    private int mTriedCount;
    private HttpDnsListener mHttpDnsListener;

    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Resetting the count allows another full round over all hosts, starting with the host
            // after the current one.
            mTriedCount = 0;
            nextUrl();
        }
    };

    public HttpDNS2(Context context, String appKey, String accountId) {
        mContext = context;
        mAppKey = appKey;
        mAccountId = accountId;
        Collections.addAll(mWssList, NATIVE_URLS_RELEASE);
    }

    public void setHttpDnsListener(HttpDnsListener httpDnsListener) {
        mHttpDnsListener = httpDnsListener;
    }

    /**
     * 请求服务器下发的地址列表，再从第一个地址起找可用的 IP
     */
    public void getCurrentUsableIp() {
        recursionGetEvaluatingUrls(0, new ResponseCallback() {
            @Override
            public void responseSuccess(final String jsonData) {
                // The raw JSON is stored before parsing, even if it later yields no wss list.
                PreferencesManager.getInstance(mContext).writeBasicUrlsJson(jsonData);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getNewUrls(jsonData);
                    }
                });
            }

            @Override
            public void responseFail() {
                // When every entry host fails, the listener is told at once and no wss host is
                // looked up.
                httpDNSDataFail();
            }
        });
    }

    /**
     * 当前地址出错后，稍后换下一个地址重新查找
     */
    public void updateWssUrlWithTimer() {
        // Removing first keeps only one pending retry.
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.postDelayed(mUpdateRunnable, UPDATE_DELAY);
    }

    private void getNewUrls(String currentUrls) {
        LogUtil.w(TAG, "getNewUrls: " + currentUrls);
        BasicUrlsEntity basicUrls = JsonUtils.parseBasicJson(currentUrls);
        GingerEndpointsEntity gingerEndpoints = basicUrls == null ? null : basicUrls.getGingerEndpoints();
        ArrayList<String> wssList = gingerEndpoints == null ? null : gingerEndpoints.getWss();
        // An unparsable body or a missing or empty wss list ends the lookup. The previous mWssList
        // is kept.
        if (wssList == null || wssList.isEmpty()) {
            httpDNSDataFail();
            return;
        }
        mWssList = wssList;
        mCurrentIndex = 0;
        mTriedCount = 0;
        httpDnsReqeust(mWssList.get(mCurrentIndex));
    }

    private void nextUrl() {
        // With 3 hosts, the round starting at index 0 tries indices 0, 1 and 2 (count 1 to 3). The
        // next call then fails.
        if (mTriedCount >= mWssList.size()) {
            httpDNSDataFail();
            return;
        }
        mCurrentIndex = (mCurrentIndex + 1) % mWssList.size();
        httpDnsReqeust(mWssList.get(mCurrentIndex));
    }

    // 通过HttpDns解析域名，再做健康检查
    private void httpDnsReqeust(final String host) {
        // Counted before the request, so a failed lookup and a failed health check each use up one
        // try.
        mTriedCount++;
        // The timeout is 10 seconds. The host goes into the query without URL encoding.
        request("http://" + SERVER_IP + "/" + mAccountId + "/d?host=" + host, 10000, new ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONArray ips = new JSONObject(response).optJSONArray("ips");
                    if (ips != null && ips.length() > 0) {
                        // Only the first IP is used. The health check goes to the host name, so it
                        // passes through system DNS rather than this IP.
                        checkHealthy(host, ips.getString(0));
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.w(TAG, "httpDns response: " + response);
                }
                // Bodies that are not JSON, or that have no usable "ips", count as a failed
                // request and move on to the next host.
                responseFail();
            }

            @Override
            public void responseFail() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nextUrl();
                    }
                });
            }
        });
    }

    private void checkHealthy(String host, final String ip) {
        // The timeout is 1 second, which is much shorter than the lookup above.
        request("https://" + host + "/healthy_check", 1000, new ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                // The check passes only when the body is exactly "OK" after trimming; case
                // matters.
                if (!"OK".equals(response.trim())) {
                    responseFail();
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mHttpDnsListener != null) {
                            mHttpDnsListener.httpDNSDataSuccess(ip);
                        }
                    }
                });
            }

            @Override
            public void responseFail() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nextUrl();
                    }
                });
            }
        });
    }

    private void recursionGetEvaluatingUrls(final int i, final ResponseCallback responseCallback) {
        // Entry hosts are tried in order. The first answer wins even if its body later proves
        // unusable.
        if (i >= NATIVE_URLS_RELEASE.length) {
            responseCallback.responseFail();
            return;
        }
        request("https://" + NATIVE_URLS_RELEASE[i] + "/entry_param_config?application_id=" + mAppKey + "&client_type=app",
                1000, new ResponseCallback() {
                    @Override
                    public void responseSuccess(String jsonData) {
                        responseCallback.responseSuccess(jsonData);
                    }

                    @Override
                    public void responseFail() {
                        // Each retry is queued on the executor from inside a callback, so the call
                        // stack does not grow with the number of hosts.
                        recursionGetEvaluatingUrls(i + 1, responseCallback);
                    }
                });
    }

    private void httpDNSDataFail() {
        // The listener is always called on the main thread, whichever thread failed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHttpDnsListener != null) {
                    mHttpDnsListener.httpDNSDataFail();
                }
            }
        });
    }

    private void request(final String originalUrl, final int timeout, final ResponseCallback responseCallback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    // server() may redirect every URL, including the HttpDNS lookup, to the
                    // override base.
                    HttpURLConnection conn = (HttpURLConnection) new URL(server(originalUrl)).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    // getInputStream throws for HTTP 4xx and 5xx, so those statuses reach
                    // responseFail. Catching Throwable also covers malformed URLs.
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buff = new byte[4096];
                        int len;
                        while ((len = in.read(buff)) != -1) {
                            out.write(buff, 0, len);
                        }
                        // The body is decoded as UTF-8 whatever the response headers say.
                        response = out.toString("UTF-8");
                    }
                } catch (Throwable tr) {
                    LogUtil.w(TAG, "request failed: " + originalUrl + " " + tr);
                    responseCallback.responseFail();
                    return;
                }
                LogUtil.w(TAG, "Response: " + response);
                responseCallback.responseSuccess(response);
            }
        });
    }

    private static String server(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(base) ? url : url.replaceFirst("^\\w+://[^/]+/", base.endsWith("/") ? base : base + "/");
    }
}
