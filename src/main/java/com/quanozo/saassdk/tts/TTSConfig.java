package com.quanozo.saassdk.tts;

import android.speech.tts.Voice;

/**
 * Settings for the subtitle speech: values of zero or null keep the engine's defaults.
 */
public class TTSConfig {
    public Voice voice;
    public String enginePackageName;
    public float pitch;
    /**
     * In TextToSpeech, 1.0 is the normal rate and pitch; 0 here keeps the engine's own value.
     */
    public float speechRate;
}
