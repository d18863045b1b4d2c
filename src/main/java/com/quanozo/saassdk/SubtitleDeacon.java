package com.quanozo.saassdk;

import com.quanozo.saassdk.tts.TTSConfig;

/**
 * Reads the subtitle text the viewer hands over aloud, through TtsPlayer.
 */
class SubtitleDeacon {
    private final TtsPlayer player;

    SubtitleDeacon(IEllaReaderUse readerUse, TTSConfig config) {
        player = new TtsPlayer(readerUse, config);
    }

    /**
     * The action code is spoken as the text.
     */
    void handleAction(String actionCode) {
        player.speak(actionCode);
    }

    /**
     * stop only halts the current speech, while release shuts the player down.
     */
    void stop() {
        player.stopSpeaking();
    }

    void release() {
        player.shutdown();
    }
}
