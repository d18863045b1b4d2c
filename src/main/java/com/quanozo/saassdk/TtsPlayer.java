/*
 * Wraps Android TextToSpeech to read one text at a time in Chinese or US English. The constructor
 * starts the engine, and its asynchronous init callback applies the optional TTSConfig only when
 * init did not fail. speak interrupts any current speech and flushes the queue, stopSpeaking halts
 * without releasing, and shutdown stops and releases the engine.
 */
package com.quanozo.saassdk;

import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;

import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.tts.TTSConfig;

import java.util.Locale;

class TtsPlayer {
    private TextToSpeech tts;
    private IEllaReaderUse reader;
    /**
     * Limits setEngineByPackageName to one call per instance, even if applyConfig runs again.
     */
    private boolean engineApplied;

    public TtsPlayer(IEllaReaderUse reader, TTSConfig config) {
        this.reader = reader;
        tts = new TextToSpeech(ActivityProvider.getContext(), status -> onInitStatus(config, status));
    }

    /**
     * Setting a voice needs API 21. Pitch and speech rate are applied only when positive, so 0
     * keeps the engine default, and the progress listener is installed even with no config.
     */
    private void applyConfig(TTSConfig config) {
        if (config != null) {
            if (config.voice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int status = tts.setVoice(config.voice);
                SdkUtils.logDebug("EllaTTs", "setVoice status =" + status);
            }
            if (!engineApplied && !TextUtils.isEmpty(config.enginePackageName)) {
                engineApplied = true;
                int status = tts.setEngineByPackageName(config.enginePackageName);
                SdkUtils.logDebug("EllaTTs", "setEngineByPackageName status =" + status);
            }

            if (config.pitch > 0) {
                int status = tts.setPitch(config.pitch);
                SdkUtils.logDebug("EllaTTs", "setPitch status =" + status);
            }

            if (config.speechRate > 0) {
                int status = tts.setSpeechRate(config.speechRate);
                SdkUtils.logDebug("EllaTTs", "setSpeechRate status =" + status);
            }
        }

        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    private void onInitStatus(TTSConfig config, int status) {
        // On failure nothing is configured and the engine defaults stay.
        if (status == TextToSpeech.ERROR) {
            Log.e("EllaTTs", "TTS init fail");
        } else {
            applyConfig(config);
        }
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    public void speak(String text) {
        if (tts.isSpeaking()) {
            tts.stop();
        }
        // Sentence.isChinese picks between Locale.CHINA and Locale.US; if the chosen language is
        // missing or unsupported, an error is logged and nothing is spoken.
        boolean isCh = Sentence.isChinese(text);
        int result = isCh ? tts.setLanguage(Locale.CHINA) : tts.setLanguage(Locale.US);
        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("EllaTTs", "language not supported or missing data");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // QUEUE_FLUSH drops anything still queued, and the current time in milliseconds
                // serves as the utterance id.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(System.currentTimeMillis()));
            } else {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    public void stopSpeaking() {
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
    }
}
