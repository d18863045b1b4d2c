/*
 * Turns each JSON string from the native evaluation callback into engine events. Error replies end
 * the session, VAD/volume frames drive volume updates and timeouts, and scoring replies become
 * interim or final results. The recording flag, engine handle and result tag inherited from the
 * base engine decide whether recording stops and whether final results reach the native log.
 */
package com.mivezo;

import android.content.Context;

import com.quanozo.SSound;
import com.mivezo.utils.LogUtil;
import com.lorvivio.CoreProvideTypeEnum;
import com.lorvivio.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 英文 / 语音评测引擎
 */
public class SingEngine extends BaseSingEngine {

    private SingEngine(Context context) {
        super(context);
    }

    /**
     * new新的引擎
     */
    public static SingEngine newInstance(Context context){
        return new SingEngine(context);
    }

    /**
     * 处理服务器返回的结果
     * @param result 返回的json字符串
     */
    @Override
    protected void ssoundCallBack(String result) {
        long start = System.currentTimeMillis();
        LogUtil.w("BaseSingEngine","standard ssoundCallBack: start " + result + "  thread:" + Thread.currentThread().getId());
        try {
            JSONObject json = new JSONObject(result);
            // A reply with errId ends the session, stopping recording first if it is still active.
            if (json.has("errId")) {
                updateWssUrl(result);
                if (this.mIsRecording) {
                    this.stop();
                }

                this.buildEndResult(result);
            } else {
                int vadCode;
                // Frames with neither vad_status nor sound_intensity are scoring results: eof 1
                // marks the final one, any other eof value an interim real-time result, and a
                // reply without eof counts as final.
                if (!json.has("vad_status") && !json.has("sound_intensity")) {
                    if (json.has("eof")) {
                        if (json.optInt("eof") == 1) {
                            this.notifyResult(json);
                            this.buildEndResult(0, "success");

                            ssound_log(json);
                        } else {
                            this.notifyRealTimeEval(json);
                        }
                    } else {
                        this.notifyResult(json);
                        this.buildEndResult(0, "success");
                        ssound_log(json);
                    }
                } else {
                    // optInt gives 0 for a missing key, so a frame without vad_status triggers
                    // neither timeout.
                    vadCode = json.optInt("vad_status");
                    LogUtil.e("vad_status", vadCode+"");
                    int volume = json.optInt("sound_intensity");
                    this.notifyUpdateVolume(volume);
                    // Code 2 stops recording before the back-timeout notice; code 3 reports the
                    // front timeout without stopping.
                    if(vadCode == 2 && this.mIsRecording) {
                        this.stop();
                        this.notifyBackVadTimeOut();
                    }

                    if(vadCode == 3 && this.mIsRecording) {
                        this.notifyFrontVadTimeOut();
                    }
                    LogUtil.w("MainActivity_Log", "vad_status: " + json.optInt("vad_status"));
                }
            }
        } catch (JSONException e) {
            // Unparseable text ends the session with SS_SERVER_RESULT_ERROR and is written raw to
            // the native log.
            this.buildEndResult(ErrorCode.SS_SERVER_RESULT_ERROR, "server result string error");
            LogUtil.w("MainActivity_Log", "result: " + result);
            SSound.ssound_log(this.mEngineHandle, "Error resault can't covert to json: " + result);
            e.printStackTrace();
        }

        LogUtil.w("BaseSingEngine","standard ssoundCallBack: end   thread:" + Thread.currentThread().getId() + "  time:  " + (System.currentTimeMillis() - start));
    }

    /**
     * Echoes a final result to the native log only when mResultTag equals the NATIVE provider
     * value; a null tag logs nothing.
     */
    private void ssound_log(JSONObject json) {
        if(this.mResultTag != null) {
            if(this.mResultTag.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
                SSound.ssound_log(this.mEngineHandle, json.toString());
            }
        }
    }
}
