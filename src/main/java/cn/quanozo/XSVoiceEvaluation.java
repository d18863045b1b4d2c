package cn.quanozo;

import android.media.MediaRecorder;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.io.File;

/**
 * Java side of the viewer's class-mode evaluation: the evaluation settings go to the native
 * engine (QuanoZoViewer), the child's voice is recorded with AudioRecorder into getAudioPath(), and
 * the recording state and volume go to the evaluation callback.
 */
public class XSVoiceEvaluation {
    /**
     * destory() drops this instance. The next getInstance() builds a fresh one at 16000 Hz with no
     * timeout.
     */
    private static XSVoiceEvaluation instance;
    private int sampleRate = 16000;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * A value of zero or less means recordTime alone limits the recording.
     */
    private double timeoutSeconds;
    private String audioPath;

    public static synchronized XSVoiceEvaluation getInstance() {
        if (instance == null) {
            instance = new XSVoiceEvaluation();
        }
        return instance;
    }

    /** Records the answer for at most recordTime seconds (or the evaluation timeout when shorter). */
    public void startVoiceEvaluation(String text, int recordTime) {
        // When there is no activity, the recording goes to the JVM temp directory.
        File dir = Cocos2dxHelper.getActivity() == null ? new File(System.getProperty("java.io.tmpdir"))
                : Cocos2dxHelper.getActivity().getCacheDir();
        // The file name is the same every time, so each recording overwrites the previous one.
        audioPath = new File(dir, "xs_evaluation.pcm").getAbsolutePath();
        // This uses long math because recordTime * 1000 would overflow an int above about
        // 2,147,483 seconds.
        long millis = recordTime * 1000L;
        if (timeoutSeconds > 0) {
            // Example: recordTime 10 and a timeout of 3.5 give 3500 ms.
            millis = Math.min(millis, (long) (timeoutSeconds * 1000));
        }
        XSVoiceEvaluationCallback callback = QuanoZoViewer.getXSVoiceEvaluationCallback();
        // Recording starts even without a callback. Volume values are then dropped.
        boolean started = AudioRecorder.getInstance().start(audioPath, sampleRate, audioSource, millis,
                callback == null ? null : callback::volumeChange);
        if (callback != null) {
            if (started) {
                // State 1 means recording has started. stopEvaluation() sends state 2.
                callback.voiceEvaluationState(1);
            } else {
                callback.failure(-1, "recorder busy or unavailable");
            }
        }
    }

    public void stopEvaluation() {
        // end() only signals. The recording thread finishes its current read, closes the file and
        // releases the microphone afterwards.
        AudioRecorder.getInstance().end();
        // State 2 is reported even when nothing was recording.
        if (QuanoZoViewer.getXSVoiceEvaluationCallback() != null) {
            QuanoZoViewer.getXSVoiceEvaluationCallback().voiceEvaluationState(2);
        }
    }

    public void cancelEvaluation() {
        AudioRecorder.getInstance().end();
        if (audioPath != null) {
            // audioPath stays set, so getAudioPath() still returns this path after the file is
            // deleted.
            new File(audioPath).delete();
        }
    }

    public void destory() {
        AudioRecorder.getInstance().end();
        // This uses the same lock as the static synchronized getInstance(), so another thread sees
        // either the old instance or null.
        synchronized (XSVoiceEvaluation.class) {
            instance = null;
        }
    }

    public void setEvaluatingType(int type) {
        QuanoZoViewer.setEvaluatingType(type);
    }

    public int getEvaluatingType() {
        return QuanoZoViewer.getEvaluatingType();
    }

    public void setEvaluatingParameter(long sampleRateInHz, long sampleBytes, long channelConfig, String audioSource,
                                       boolean isWritAudio, int engineType, int timeoutInterval) {
        // The long is narrowed to int. Only the rate is kept here; recording stays 16-bit mono.
        this.sampleRate = (int) sampleRateInHz;
        QuanoZoViewer.setEvaluatingParameter(sampleRateInHz, sampleBytes, channelConfig, audioSource, isWritAudio, engineType, timeoutInterval);
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setEvaluationTimeout(double seconds) {
        // This also caps the length of the next recording in startVoiceEvaluation().
        this.timeoutSeconds = seconds;
        QuanoZoViewer.setEvaluationTimeout(seconds);
    }

    /** The native engine measures its own connection to the evaluation cloud; nothing to do here. */
    public void startNetSpeedMeasure() {
    }
}
