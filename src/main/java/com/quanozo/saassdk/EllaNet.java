/*
 * Sends signed HTTPS requests through the native viewer for book rental, word lookup and Chinese
 * segmentation. Each entry point builds a pair of JSON body and key=value string. dispatchRequest
 * then admits one request at a time using EllaReaderApi's in-progress flag: a busy caller is
 * rejected through ExecutorHub.postMain. An accepted one sets the flag, calls
 * BookDownloader.cancelDownload via postMain and runs doHttpRequest on the parallel executor. The
 * flag is cleared after the native call returns, and the callback receives either the parsed JSON
 * object or a code and message.
 */
package com.quanozo.saassdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.quanozo.QuanoZoViewer;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

class EllaNet {

    /**
     * The rental request carries only the four common fields.
     */
    static void rentBook(Activity activity, int mode, String sign, RequestCallback requestCallback) {
        String url = "/rest/api/service/cloudorder/order/rent/book";
        String[] strings = buildCommonParams(sign);
        dispatchRequest(activity, mode, url, strings, requestCallback);
    }

    /**
     * orignDataStr is sent as "uid" and wordType as "type".
     */
    static void queryWord(Context context, int mode, String sign, String words, int wordType, String orignDataStr, RequestCallback requestCallback) {
        String url = "/clouduser/word/v1/queryWord";
        String[] strings = buildWordParams(sign, words, wordType, orignDataStr);
        dispatchRequest(context, mode, url, strings, requestCallback);
    }

    static void segmentChinese(Context context, int mode, String sign, String queryText, RequestCallback requestCallback) {
        String url = "/rest/api/service/clouduser/alinlp/v1/chineseSegmentation";
        String[] strings = buildSegmentParams(sign, queryText);
        dispatchRequest(context, mode, url, strings, requestCallback);
    }

    /**
     * Runs on a worker thread. The in-progress flag is set at dispatch and cleared after the native call; params[0] is the
     * JSON body and params[1] the query-style string.
     */
    private static void doHttpRequest(Context context, int mode, String url, String[] params, RequestCallback requestCallback) {
        // The engine is initialised and the server mode set on every request, before the native
        // call.
        QuanoZoViewer.initLib(context);
        QuanoZoViewer.initJNI(context, context.getAssets());
        QuanoZoViewer.setServerMode(mode);
        EllaReaderApi.getInstance().setRequestInProgress(true);
        String result = QuanoZoViewer.onPostHttpsRequest(url, params[0], params[1]);
        // The Cocos activity is cleared after each request unless it is EllaReaderActivity, then
        // the flag is cleared so the next dispatch is admitted.
        SdkUtils.clearCocosActivity();
        EllaReaderApi.getInstance().setRequestInProgress(false);
        String code;
        String msg;
        // Status "1" calls onSuccess and returns. Any other status reaches onError with the
        // response's own code and message, which are empty strings when missing. Unparsable text
        // gives 1010 with the raw text, and an empty or null result gives 1010 with "response is
        // null". Callbacks are invoked directly on this thread, not posted elsewhere.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                code = jsonObject.optString("code");
                msg = jsonObject.optString("message");
                if (TextUtils.equals("1", status)) {
                    requestCallback.onSuccess(jsonObject);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                code = String.valueOf(1010);
                msg = "" + result;
            }
        } else {
            code = String.valueOf(1010);
            msg = "response is null";
        }

        requestCallback.onError(code, msg);
    }

    /**
     * Code 1012 means another request holds the in-progress flag.
     */
    private static void rejectBusy(RequestCallback callback) {
        callback.onError(String.valueOf(1012), "The request is in progress,please try again later");
        SdkUtils.logError("EllaNet", "The request is in progress,please try again later");
    }

    /**
     * Returns null if JSON building fails, which dispatchRequest turns into error 1011. The query
     * string lists its keys alphabetically, like the other builders.
     */
    private static String[] buildCommonParams(String sign) {
        String appPackage = ActivityProvider.getContext().getPackageName();
        String appSign = SdkUtils.getAppSignature();
        String deviceCode = DeviceCodeGenerator.generate(ActivityProvider.getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appPackage", appPackage);
            jsonObject.put("appSign", appSign);
            jsonObject.put("deviceCode", deviceCode);
            jsonObject.put("sign", sign);
            return new String[]{jsonObject.toString(), String.format("appPackage=%s&appSign=%s&deviceCode=%s&sign=%s", appPackage, appSign, deviceCode, sign)};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * sign must itself be a JSON object string, and its "appKey" value is copied into both forms.
     * A sign that is not JSON makes this return null, so the request fails with 1011; optString
     * gives an empty appKey when sign has no such key.
     */
    private static String[] buildSegmentParams(String sign, String queryText) {
        String appPackage = ActivityProvider.getContext().getPackageName();
        String appSign = SdkUtils.getAppSignature();
        String deviceCode = DeviceCodeGenerator.generate(ActivityProvider.getContext());
        String appKey;
        try {
            JSONObject params = new JSONObject(sign);
            appKey = params.optString("appKey");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appPackage", appPackage);
            jsonObject.put("appSign", appSign);
            jsonObject.put("deviceCode", deviceCode);
            jsonObject.put("sign", sign);
            jsonObject.put("queryText", queryText);
            jsonObject.put("appKey", appKey);
            return new String[]{
                    jsonObject.toString(),
                    String.format("appKey=%s&appPackage=%s&appSign=%s&deviceCode=%s&queryText=%s&sign=%s",
                            appKey, appPackage, appSign, deviceCode, queryText, sign)
            };
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] buildWordParams(String sign, String queryText, int wordType, String orignDataStr) {
        try {
            // TreeMap orders keys alphabetically, so the JSON body and the query string both come
            // out as appPackage, appSign, deviceCode, sign, type, uid, word.
            Map<String, String> postParams = new TreeMap<>();
            String appPackage = ActivityProvider.getContext().getPackageName();
            String appSign = SdkUtils.getAppSignature();
            String deviceCode = DeviceCodeGenerator.generate(ActivityProvider.getContext());
            postParams.put("appPackage", appPackage);
            postParams.put("appSign", appSign);
            postParams.put("deviceCode", deviceCode);
            postParams.put("word", queryText);
            postParams.put("uid", orignDataStr);
            postParams.put("type", String.valueOf(wordType));
            postParams.put("sign", sign);
            JSONObject jsonObject = new JSONObject();
            StringBuilder paramStringBuilder = new StringBuilder();

            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());

                paramStringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Removes the trailing "&" left by the loop; the map always holds seven entries, so
            // there is always one to remove.
            paramStringBuilder.deleteCharAt(paramStringBuilder.length() - 1);
            return new String[]{jsonObject.toString(), paramStringBuilder.toString()};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * synchronized makes checking the in-progress flag and setting it one step for all callers. A
     * null params array is reported synchronously on the calling thread, while a busy rejection
     * goes through postMain.
     */
    private static synchronized void dispatchRequest(Context context, int mode, String url, String[] strings, RequestCallback mCallback) {
        if (EllaReaderApi.getInstance().isRequestInProgress()) {
            ExecutorHub.postMain(new Runnable() {
                @Override
                public void run() {
                    rejectBusy(mCallback);
                }
            });
            return;
        }
        if (strings == null) {
            mCallback.onError(String.valueOf(1011), "request param failed");
            SdkUtils.logError("EllaNet", "request param failed");
            return;
        }
        // Setting the flag before posting covers the gap until doHttpRequest runs, so a second
        // dispatch in between is rejected.
        EllaReaderApi.getInstance().setRequestInProgress(true);
        ExecutorHub.postMain(new Runnable() {
            @Override
            public void run() {
                stopDownloadThenExecute(context, mode, url, strings, mCallback);
            }
        });
    }

    /**
     * The download is cancelled first on this posted thread; the request itself then goes to the
     * parallel executor.
     */
    private static void stopDownloadThenExecute(Context context, int mode, String url, String[] strings, RequestCallback mCallback) {
        BookDownloader.getInstance().cancelDownload();
        ExecutorHub.postParallel(() -> doHttpRequest(context, mode, url, strings, mCallback));
    }
}
