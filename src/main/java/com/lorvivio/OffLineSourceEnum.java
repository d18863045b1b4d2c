package com.lorvivio;

/**
 * 离线资源包提供的语言（"native" 里的 "shareType"）
 */
public enum OffLineSourceEnum {
    SOURCE_EN("en"),
    SOURCE_CH("cn"),
    SOURCE_BOTN("both");

    /**
     * SOURCE_CH maps to "cn", not "ch". SOURCE_BOTN maps to "both".
     */
    private final String value;

    OffLineSourceEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
