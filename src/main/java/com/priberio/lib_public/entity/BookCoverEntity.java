package com.priberio.lib_public.entity;

import java.io.Serializable;

/**
 * The cover item shown by the cover fragment; type 1 is a video, 2 a picture.
 */
public class BookCoverEntity implements Serializable {
    private int type;
    private String url;
    /**
     * coverSize can be set but has no getter in this class.
     */
    private int coverSize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCoverSize(int coverSize) {
        this.coverSize = coverSize;
    }
}
