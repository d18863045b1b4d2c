package com.priberio.lib_public.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Base information of a book in lists; number is the book code of its package.
 */
public class BookBaseInfoEntity implements Serializable {
    /**
     * Only bookId can be set here. totalPage reads 0 when it was never filled.
     */
    private String bookId;
    private String name;
    /**
     * Per Constans, the book package lives at DOWNLOAD_PATH/<number>.zip.
     */
    private String number;
    private String picUrl;
    private String resourceUrl;
    private int totalPage;
    private String author;
    private String publisher;
    private String introduction;
    /**
     * Serialization needs the List implementation held here to be serializable too.
     */
    private List<String> subjectLabels;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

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

    public List<String> getSubjectLabels() {
        return subjectLabels;
    }
}
