package com.lorvivio;

/**
 * 评测方式：在线 / 离线 / 自动（有网在线，无网离线）
 */
public enum CoreProvideTypeEnum {
    CLOUD("cloud"),
    NATIVE("native"),
    AUTO("auto");

    /**
     * Use getValue(), not name(), for the string form, for example "cloud".
     */
    private final String value;

    CoreProvideTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
