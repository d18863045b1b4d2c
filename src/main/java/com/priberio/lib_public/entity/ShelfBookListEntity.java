package com.priberio.lib_public.entity;

import java.util.List;

/**
 * A page of the shelf.
 */
public class ShelfBookListEntity {
    /**
     * Boxed: null when the reply has no total, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer total;
    private List<ListBean> list;

    public Integer getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A shelf entry: type 0 is a folder (id is its id, appBookVoList its books), else a book (id is the book id).
     */
    public static class ListBean {
        /**
         * Defaults to 0, so an entry without a type reads as a folder.
         */
        private int type;
        private String id;
        private String name;
        private String number;
        private String picUrl;
        private String resourceUrl;
        private int readPage;
        private int totalPage;
        private List<String> subjectLabels;
        private int downloadStatus;
        private long downloadTime;
        private long lastReadTime;
        /**
         * Null when the reply has no appBookVoList, so check it even when type is 0.
         */
        private List<BookShelfFolderEntity> appBookVoList;

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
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

        public List<BookShelfFolderEntity> getAppBookVoList() {
            return appBookVoList;
        }
    }
}
