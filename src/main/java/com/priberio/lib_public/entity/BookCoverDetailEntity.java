package com.priberio.lib_public.entity;

/**
 * One thumbnail of the cover gallery; type 1 is a video, 2 a picture.
 */
public class BookCoverDetailEntity {
    private boolean select;
    /**
     * type is stored but has no getter. Only select and coverUrl can be read back.
     */
    private int type;
    private String coverUrl;

    public BookCoverDetailEntity(boolean select, int type, String coverUrl) {
        this.select = select;
        this.type = type;
        this.coverUrl = coverUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
