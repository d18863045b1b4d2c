package com.lorvivio;

/**
 * 送去评测的音频格式（"audio" 里的 "audioType"）
 */
public enum AudioTypeForEvaEnum {
    WAV("wav");

    /**
     * WAV is the only value, sent as "wav".
     */
    private final String value;

    AudioTypeForEvaEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
