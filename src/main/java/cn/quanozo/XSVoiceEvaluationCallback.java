package cn.quanozo;

/**
 * Events of a voice evaluation started through QuanoZoViewer.startVoiceEvaluation.
 */
public interface XSVoiceEvaluationCallback {
    /**
     * Each of the four callbacks covers one evaluation event.
     */
    void success(String result);

    /**
     * XSVoiceEvaluation sends code -1 when the recorder is busy or cannot start.
     */
    void failure(int code, String msg);

    /**
     * The volume is 0..100 and arrives on the recording thread.
     */
    void volumeChange(int volume);

    /**
     * XSVoiceEvaluation sends 1 when recording starts and 2 when it stops.
     */
    void voiceEvaluationState(int state);
}
