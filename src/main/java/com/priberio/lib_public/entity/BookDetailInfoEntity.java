package com.priberio.lib_public.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one book; shelfStatus 1 means it is on the shelf, freeEndTime is in milliseconds.
 */
public class BookDetailInfoEntity implements Serializable {
    /**
     * Getters only: Gson fills these fields by reflection, so each field name must match its JSON
     * key, and renaming one silently drops that value.
     */
    private String name;
    private String number;
    private String picUrl;
    private String resourceUrl;
    private int totalPage;
    private String author;
    private String publisher;
    private String introduction;
    private int shelfStatus;
    private long freeEndTime;
    /**
     * subjectLabels holds plain names while subjectLabelList holds SubjectLabelList objects; both
     * come from the reply and either may be null.
     */
    private List<String> subjectLabels;
    /**
     * Serializable needs every element to be serializable too; SubjectLabelList is.
     */
    private List<SubjectLabelList> subjectLabelList;
    private List<BookBaseInfoEntity> recommendBookList;
    private List<String> videoUrlList;
    private List<String> picUrlList;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getShelfStatus() {
        return shelfStatus;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public List<String> getSubjectLabels() {
        return subjectLabels;
    }

    public List<SubjectLabelList> getSubjectLabelList() {
        return subjectLabelList;
    }

    public List<BookBaseInfoEntity> getRecommendBookList() {
        return recommendBookList;
    }

    public List<String> getVideoUrlList() {
        return videoUrlList;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }
}
