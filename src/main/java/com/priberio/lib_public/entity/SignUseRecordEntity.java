package com.priberio.lib_public.entity;

/**
 * One coin record; createTime in milliseconds.
 */
public class SignUseRecordEntity {
    /**
     * A long, because an int overflows after 2^31 - 1 ms, about 24.8 days.
     */
    private long createTime;
    private String remark;
    private int coin;

    public long getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getCoin() {
        return coin;
    }
}
