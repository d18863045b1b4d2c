package com.priberio.lib_public.entity;

import java.util.List;

/**
 * A book series with its books, pictures and videos.
 */
public class SeriesBookEntity {
    private String seriesName;
    private String coverUrl;
    private String introduction;
    /**
     * Any of the three lists is null, not empty, when the reply omits it, so check before
     * iterating.
     */
    private List<BookBaseInfoEntity> appBookVos;
    private List<String> picUrlList;
    private List<String> videoUrlList;

    public String getSeriesName() {
        return seriesName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<BookBaseInfoEntity> getAppBookVos() {
        return appBookVos;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public List<String> getVideoUrlList() {
        return videoUrlList;
    }
}
