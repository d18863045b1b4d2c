package com.priberio.lib_public.entity;

import java.util.List;

/**
 * A book inside a shelf folder; downloadStatus 1 means downloaded.
 */
public class BookShelfFolderEntity {
    /**
     * Here the book id is bookId; a top-level book in ShelfBookListEntity.ListBean carries it in
     * id instead.
     */
    private String bookId;
    private String number;
    private String name;
    private String picUrl;
    private String resourceUrl;
    /**
     * Both page counts default to 0, so readPage / totalPage needs a zero check; 12 of 48 pages is
     * 25%.
     */
    private int readPage;
    private int totalPage;
    private List<String> subjectLabels;
    private int downloadStatus;
    private long downloadTime;
    private long lastReadTime;

    public String getBookId() {
        return bookId;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getReadPage() {
        return readPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<String> getSubjectLabels() {
        return subjectLabels;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }
}
