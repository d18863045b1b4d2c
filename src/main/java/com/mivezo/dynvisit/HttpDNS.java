/*
 * Finds a reachable backend host and reports its resolved IP to a HttpDnsListener.
 * getCurrentEvaluatingUrls asks the built-in hosts for a JSON config one at a time until one
 * answers. The config's wss list replaces the host list, and updateWssUrl then resolves the
 * current host through an HTTP DNS query and health-checks it. Network work runs one task at a
 * time on a single background thread, and results reach the main thread through a main-looper
 * Handler. A failed health check moves to the next host; running out of hosts, bad JSON or a
 * failed lookup ends in httpDNSDataFail, and listener callbacks can arrive on either thread.
 */
package com.mivezo.dynvisit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mivezo.utils.JsonUtils;
import com.mivezo.utils.LogUtil;
import com.alleza.HttpDnsListener;
import com.alleza.ResponseCallback;
import com.alleza.entity.BasicUrlsEntity;
import com.alleza.entity.GingerEndpointsEntity;
import com.alleza.sp.PreferencesManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDNS {
    private static final String TAG = "HttpDns";
    private static final boolean IS_DEBUG = false;//是否是沙箱环境
    /**
     * Message codes for mHandler: HANDLE_GET_IP carries a resolved IP, and HANDLE_GET_NEW_URLS
     * carries config JSON, or an empty string once every config request has failed.
     */
    private static final int HANDLE_GET_IP = 10000;
    private static final int HANDLE_GET_NEW_URLS = 10001;

    /**
     * Hosts asked in order for the config, and the first health-check list until a server list
     * replaces it; the plain addresses come last, so the config request reaches them only after
     * every host name fails.
     */
    public static final String[] NATIVE_URLS_RELEASE = new String[]{"main.backend.example", "node-01.backend.example",
            "node-02.backend.example", "node-03.backend.example", "203.0.113.10", "203.0.113.11"};
    /**
     * Same as the release list plus one sandbox host at the end, used only when IS_DEBUG is true.
     */
    private static final String[] NATIVE_URLS_DEBUG = new String[]{"main.backend.example", "node-01.backend.example",
            "node-02.backend.example", "node-03.backend.example", "203.0.113.10", "203.0.113.11","sandbox.backend.example"};  //sandbox

    private Context mContext;
    private Handler mHandler;
    /**
     * Counts consecutive failed health checks in getIp and is reset to 0 only when it reaches the
     * size of mWssList.
     */
    private int mOkReqeustIndex;
    private String mAccountId;
    /**
     * Position in mWssList of the host that updateWssUrl checks next; it wraps to 0 past the end
     * and is reset when a new list arrives.
     */
    private int mCurrentIndex;
    private String mAppKey;
    /**
     * Starts with the built-in hosts and is replaced as a whole by the server's wss list in
     * getNewUrls.
     */
    private ArrayList<String> mWssList = new ArrayList<>();
    /**
     * Single worker thread, so DNS lookups, health checks and config requests queue up and never
     * run in parallel.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private HttpDnsListener mHttpDnsListener;
    /**
     * Written by updateWssUrl, which can run on the worker thread after a failed check, and read
     * by getIp on the main thread.
     */
    private volatile String mCheckUrl = "";
    /**
     * Resolver address that httpDnsReqeust queries over plain HTTP, with the account id in the
     * path.
     */
    private final String SERVER_IP = "203.107.1.1";

    public HttpDNS(Context context, String appKey, String accountId) {
        mContext = context;
        mAccountId = accountId;
        mAppKey = appKey;
        mCurrentIndex = 0;
        initDefaultUrls();
        initHttpDns(context, accountId);
        initHandler();
    }

    /**
     * Each result path checks this for null, so with no listener set every outcome is dropped.
     */
    public void setHttpDnsListener(HttpDnsListener httpDnsListener) {
        mHttpDnsListener = httpDnsListener;
    }

    /**
     * Starts a check of the host at mCurrentIndex and advances the index at once, before the
     * asynchronous lookup finishes; with 6 hosts, successive calls use 0 through 5 and then 0
     * again. Nothing happens on an empty list.
     */
    public void updateWssUrl() {
        if (mWssList != null && mWssList.size() > 0) {
            mCheckUrl = getCurrentUrl();
            httpDnsReqeust(mCheckUrl);
            mCurrentIndex++;
            if (mCurrentIndex >= mWssList.size()) {
                mCurrentIndex = 0;
            }
        }
    }

    /**
     * 获取缓存或请求新的评估服务数据
     */
    public void getCurrentEvaluatingUrls() {
        // A cached config JSON goes straight to the handler with no network call; otherwise the
        // built-in hosts are asked in turn.
        if (isHaveNewEvaluatingUrls()) {
            String nativeUrls = PreferencesManager.getInstance(mContext)
                    .readBasicUrlsJson();
            sendHandleMessage(HANDLE_GET_NEW_URLS, nativeUrls);

        } else
            getNewEvaluatingUrls();
    }

    private void initDefaultUrls() {
        String[] urls = IS_DEBUG ? NATIVE_URLS_DEBUG : NATIVE_URLS_RELEASE;
        Collections.addAll(mWssList, urls);
    }

    private void initHttpDns(Context context, String mAccountId) {
    }

    private void initHandler() {
        // Bound to the main looper, so getIp and getNewUrls run on the main thread whichever
        // thread posted the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLE_GET_IP:
                        getIp((String) msg.obj);
                        break;
                    case HANDLE_GET_NEW_URLS:
                        getNewUrls((String) msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * Health-checks mCheckUrl, the host-name URL behind the resolved ip, and passes ip on only
     * when the body is exactly OK.
     */
    private void getIp(final String ip) {
        basicReqeust(mCheckUrl, new ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                LogUtil.w(TAG, "OkReqeust responseSuccess");
                //这里判断OK
                if ("OK".equals(response) && !TextUtils.isEmpty(ip)) {
                    if (mHttpDnsListener != null)
                        mHttpDnsListener.httpDNSDataSuccess(ip);
                } else {
                    // A body other than OK takes the same retry path as a network failure.
                    responseFail();
                }
            }

            @Override
            public void responseFail() {
                LogUtil.w(TAG, "OkReqeust responseFail");
                // Runs on the worker thread. With 6 hosts and every DNS lookup succeeding,
                // failures at counts 0 to 5 each move to the next host, and the seventh resets the
                // count and reports failure, so hosts 0 to 5 and then host 0 again are checked.
                if(mOkReqeustIndex >= mWssList.size()){
                    mOkReqeustIndex = 0;
                    httpDNSDataFail();
                }else {
                    mOkReqeustIndex++;
                    updateWssUrl();
                }

            }
        });
    }

    /**
     * Empty input, unparsable JSON, a missing endpoints object and an empty wss list each end in
     * one failure report; a valid list restarts checking from its first entry.
     */
    private void getNewUrls(String currentUrls) {
        if (!TextUtils.isEmpty(currentUrls)) {
            LogUtil.w(TAG, "HANDLE_GET_NEW_URLS: " + currentUrls);
            BasicUrlsEntity basicUrls = JsonUtils.parseBasicJson(currentUrls);
            if (basicUrls == null) {
                httpDNSDataFail();
            } else {
                GingerEndpointsEntity gingerEndpoints = basicUrls.getGingerEndpoints();
                if (gingerEndpoints == null) {
                    httpDNSDataFail();
                } else {
                    ArrayList<String> wssList = gingerEndpoints.getWss();
                    if (wssList == null || wssList.size() <= 0) {
                        httpDNSDataFail();
                    } else {
                        mCurrentIndex = 0;
                        mWssList = wssList;
                        updateWssUrl();
                    }
                }
            }
        } else {
            httpDNSDataFail();
        }
    }

    private String getCurrentUrl() {
        String url = "";
        if (mWssList != null && mWssList.size() > 0) {
            if (mCurrentIndex >= mWssList.size()) {
                return url;
            }
            url = "https://" + mWssList.get(mCurrentIndex) + "/healthy_check";
        }

        return url;
    }

    //发送给handle处理
    private void sendHandleMessage(int what, String obj) {
        // With no handler the message is dropped silently.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    private boolean isHaveNewEvaluatingUrls() {
        return false;
    }

    private void getNewEvaluatingUrls() {

        String[] currentNativeUrls = IS_DEBUG ? NATIVE_URLS_DEBUG : NATIVE_URLS_RELEASE;

        recursionGetEvaluatingUrls(0, currentNativeUrls, new ResponseCallback() {
            @Override
            public void responseSuccess(String jsonData) {
                // Stores the raw config JSON before passing it to the main thread for parsing.
                PreferencesManager.getInstance(mContext).writeBasicUrlsJson(jsonData);
                sendHandleMessage(HANDLE_GET_NEW_URLS, jsonData);

            }

            @Override
            public void responseFail() {
                // The empty payload tells getNewUrls that every built-in host failed, and it
                // reports failure.
                sendHandleMessage(HANDLE_GET_NEW_URLS, "");
            }
        });
    }

    /**
     * Tries urls[i] and, on failure, calls itself with i+1 from the failure callback; each step
     * only queues a task and returns, so the stack does not grow from host to host. Past the last
     * index it reports failure once.
     */
    private void recursionGetEvaluatingUrls(final int i, final String[] urls,
                                            final ResponseCallback responseCallback) {
        Log.w(TAG, "recursion i:" + i + " urls: " + Arrays.toString(urls));
        // One-element arrays let the anonymous callback change values captured from this call.
        final int[] index = new int[]{i};
        final String[] url = new String[]{""};

        if (i >= urls.length) {
            if (responseCallback != null) {
                responseCallback.responseFail();
            }
        } else {
            try {
                String currentNativeUrl = "https://" + urls[i] + "/entry_param_config?application_id="
                        + mAppKey + "&client_type=app";

                basicReqeust(currentNativeUrl, new ResponseCallback() {
                    @Override
                    public void responseSuccess(String jsonData) {
                        url[0] = jsonData;
                        if (responseCallback != null)
                            responseCallback.responseSuccess(jsonData);
                    }

                    @Override
                    public void responseFail() {
                        index[0] = index[0] + 1;
                        recursionGetEvaluatingUrls(index[0], urls, responseCallback);
                    }
                });
            } catch (Exception e) {
                // A throw while building or queuing the request counts as a failed response and
                // moves on to the next host.
                index[0] = index[0] + 1;
                recursionGetEvaluatingUrls(index[0], urls, responseCallback);
            }
        }
    }

    private void httpDNSDataFail() {
        if (mHttpDnsListener != null)
            mHttpDnsListener.httpDNSDataFail();
    }

    // 通过HttpDns解析域名
    private void httpDnsReqeust(final String originalUrl) {

        LogUtil.d(TAG, "httpDnsReqeust originalUrl: " + originalUrl);

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    String host = url.getHost();

                    // 去解析
                    String path = "http://"+ SERVER_IP + "/"+mAccountId +"/d?host=" + host;

                    URL httpDnsUrl = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) httpDnsUrl.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);

                    // 解析结果
                    int statusCode = conn.getResponseCode();
                    // A non-200 status, a body that is not JSON, or a missing or empty ips array
                    // reports failure from the worker thread and tries no other host.
                    if (statusCode != HttpURLConnection.HTTP_OK) {//สถานะของความสำเร็จ
                        httpDNSDataFail();
                    } else {
                        String ip = null;
                        InputStream in = conn.getInputStream();
                        BufferedReader streamReader;
                        streamReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject jsonObject = new JSONObject(responseStrBuilder.toString());

                        JSONArray ips = jsonObject.getJSONArray("ips");
                        if (ips == null || ips.length() == 0) {
                            httpDNSDataFail();
                        } else {
                            // Only the first returned address is used.
                            ip = ips.getString(0);
                            Log.d(TAG, "httpDns ip: " + ip);
                            sendHandleMessage(HANDLE_GET_IP, ip);
                        }
                    }

                } catch (Exception ex) {
                    httpDNSDataFail();
                }

            }
        });
    }

    /**
     * An empty URL reports failure through the listener and never calls responseCallback.
     */
    private void basicReqeust(String originalUrl, ResponseCallback responseCallback) {

        if (TextUtils.isEmpty(originalUrl)) {
            httpDNSDataFail();
            return;
        }

        // https is tested first because any string containing https also contains http; both tests
        // match anywhere in the string, not only in the scheme.
        if (originalUrl.contains("https")) {
            httpsReqeust(originalUrl, responseCallback);

        } else if (originalUrl.contains("http")) {
            httpReqeust(originalUrl, responseCallback);

        } else {
            httpDNSDataFail();
        }
    }

    private void httpReqeust(final String originalUrl, final ResponseCallback responseCallback) {

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // One-second timeouts; a timeout, an error status (getInputStream then throws)
                    // or any other Throwable leads to responseFail.
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);

                    DataInputStream dataInputStream = new DataInputStream(conn.getInputStream());
                    byte[] buff = new byte[4096];
                    int len;
                    StringBuilder response = new StringBuilder();
                    while ((len = dataInputStream.read(buff)) != -1) {
                        // Each chunk is decoded with the platform default charset.
                        response.append(new String(buff, 0, len));
                    }

                    LogUtil.w(TAG, "Response: " + response.toString());
                    if (responseCallback != null)
                        responseCallback.responseSuccess(response.toString());
                } catch (Throwable tr) {
                    Log.w(TAG, "normal request failed.", tr);
                    if (responseCallback != null)
                        responseCallback.responseFail();
                }
            }
        });
    }

    private void httpsReqeust(final String originalUrl,final ResponseCallback responseCallback) {

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    // The cast throws when the scheme is not https, and the catch below turns that
                    // into responseFail.
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);

                    LogUtil.w(TAG, "originalUrl: " + originalUrl);
                    DataInputStream dataInputStream = new DataInputStream(conn.getInputStream());
                    byte[] buff = new byte[4096];
                    int len;
                    StringBuilder response = new StringBuilder();
                    while ((len = dataInputStream.read(buff)) != -1) {
                        response.append(new String(buff, 0, len));
                    }

                    LogUtil.w(TAG, "Response: " + response.toString());
                    if (responseCallback != null)
                        responseCallback.responseSuccess(response.toString());
                } catch (Throwable tr) {
                    Log.w(TAG, "normal request failed.", tr);
                    if (responseCallback != null)
                        responseCallback.responseFail();
                }
            }
        });
    }
}
