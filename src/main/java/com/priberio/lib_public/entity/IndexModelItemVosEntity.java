package com.priberio.lib_public.entity;

/**
 * An image item of a book city module and where a tap on it leads.
 */
public class IndexModelItemVosEntity {
    private String url;
    /**
     * turnType and turnValue together describe the tap target; turnType is 0 when absent.
     */
    private int turnType;
    private String turnValue;

    public String getUrl() {
        return url;
    }

    public int getTurnType() {
        return turnType;
    }

    public String getTurnValue() {
        return turnValue;
    }
}
