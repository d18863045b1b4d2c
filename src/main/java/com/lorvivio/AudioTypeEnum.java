package com.lorvivio;

/**
 * 录音文件的格式，value 即文件扩展名
 */
public enum AudioTypeEnum {
    WAV("wav"),
    PCM("pcm");

    /**
     * The extension has no leading dot, for example "wav".
     */
    private final String value;

    AudioTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
