package cn.quanozo;

/**
 * Static facade. Every call except end goes to the XSVoiceEvaluation singleton, and end goes to
 * the AudioRecorder singleton, so all callers share one state.
 */
public class AudioRecrodEngine {

    public static void end(){
        AudioRecorder.getInstance().end();
    }

    public static  void xsVoiceEvaluation(String text, int recordTime){
        XSVoiceEvaluation.getInstance().startVoiceEvaluation(text,recordTime);
    }
    public  static void stopXSVoiceEvaluation(){
        XSVoiceEvaluation.getInstance().stopEvaluation();
    }
    public static void cancleXSVoiceEvaluation(){
        XSVoiceEvaluation.getInstance().cancelEvaluation();
    }
    /**
     * Tears down the evaluation singleton. Later calls here reach whatever getInstance returns
     * after that.
     */
    public static void clear(){
        XSVoiceEvaluation.getInstance().destory();
    }

    public static void setEvaluatingMode(int evaluatinMode){
        XSVoiceEvaluation.getInstance().setEvaluatingType(evaluatinMode);
    }
    public static int getEvaluatingMode(){
        return XSVoiceEvaluation.getInstance().getEvaluatingType();
    }
    public static void setEvaluatingParameter(long sampleRateInHz,long sampleBytes,long channelConfig,String audioSource,boolean isWritAudio,int  engineType,int timeoutInterval){
        XSVoiceEvaluation.getInstance().setEvaluatingParameter(sampleRateInHz,sampleBytes,channelConfig,audioSource,isWritAudio,engineType,timeoutInterval);
    };
    public static String getAudioPath(){
        return XSVoiceEvaluation.getInstance().getAudioPath();
    }

    public static void setEvaluationTimeout(double speechTimeOut){
        XSVoiceEvaluation.getInstance().setEvaluationTimeout(speechTimeOut);
    }
    public static void startNetSpeedMeasure(){
        XSVoiceEvaluation.getInstance().startNetSpeedMeasure();
    }
}
