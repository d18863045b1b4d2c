package com.priberio.lib_public.entity;

/**
 * One module of the Chinese book city: its template ("101" classify, "102" ...) and config id.
 */
public class BookModelTypeEntity {
    /**
     * A String: compare templates with equals, as "101" and not 101.
     */
    private String tempModel;
    private String configId;

    public String getTempModel() {
        return tempModel;
    }

    public String getConfigId() {
        return configId;
    }
}
