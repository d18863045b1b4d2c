/*
 * Describes one week of a stage plan (target, status, page progress and the books assigned to it)
 * and also serves as a row item for a BaseRecyclerViewAdapterHelper multi-type adapter through
 * MultiItemEntity. The adapter asks getItemType which layout to use, and each instance answers 2
 * unless setItemType is called first. Books are held as a list of the nested AppBookVosBean, which
 * tracks each book's total and read page counts.
 */
package com.priberio.lib_public.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class StageWeekInfosBean implements Serializable, MultiItemEntity {
    /**
     * The multi-item adapter calls this for each row to choose that row's layout, so the value
     * must match a type registered with the adapter.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Initialised to 2 at construction, so every new bean reports 2 until setItemType is called;
     * give it another value before handing the bean to the adapter to get a different layout.
     */
    private int itemType = 2;

    private int id;
    private String stage;
    private String ageGroup;
    private String weekKey;
    private String week;
    private String weekTarget;
    /**
     * status and isNew are ints defaulting to 0; the class gives no meaning to particular values.
     */
    private int status;
    private int isNew;
    /**
     * allPageNum and readPageNum are independent: nothing keeps readPageNum at or below allPageNum
     * or derives either one from the books in appBookVos. A percentage needs a zero guard and
     * multiplication before integer division, e.g. 30 read of 120 gives 30 * 100 / 120 = 25, while
     * 30 / 120 * 100 gives 0.
     */
    private int allPageNum;
    private int readPageNum;
    /**
     * Stored by reference and null until set; check for null before iterating.
     */
    private List<AppBookVosBean> appBookVos;

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getGrowthTarget() {
        return growthTarget;
    }

    public void setGrowthTarget(String growthTarget) {
        this.growthTarget = growthTarget;
    }

    /**
     * Declared among the accessors, but field placement has no effect in Java; it is an ordinary
     * instance field like those above.
     */
    private String growthTarget;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWeekKey() {
        return weekKey;
    }

    public void setWeekKey(String weekKey) {
        this.weekKey = weekKey;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeekTarget() {
        return weekTarget;
    }

    public void setWeekTarget(String weekTarget) {
        this.weekTarget = weekTarget;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAllPageNum() {
        return allPageNum;
    }

    public void setAllPageNum(int allPageNum) {
        this.allPageNum = allPageNum;
    }

    public int getReadPageNum() {
        return readPageNum;
    }

    public void setReadPageNum(int readPageNum) {
        this.readPageNum = readPageNum;
    }

    public List<AppBookVosBean> getAppBookVos() {
        return appBookVos;
    }

    public void setAppBookVos(List<AppBookVosBean> appBookVos) {
        this.appBookVos = appBookVos;
    }

    /**
     * One book in the week's list; only id, name, number, picUrl, author, totalPage and readPage
     * are typed, and the rest are Object and need an instanceof check before any cast.
     */
    public static class AppBookVosBean implements Serializable{
        private int id;
        private String name;
        private String number;
        private String picUrl;
        private String author;
        /**
         * These Object fields accept any value, and Java serialization of the bean succeeds only
         * when each such value is itself serializable; otherwise writeObject throws
         * NotSerializableException.
         */
        private Object publisher;
        private Object introduction;
        private Object resourceUrl;
        private Object ageLabels;
        private Object subjectLabels;
        private Object marketAttribute;
        private Object prizeName;
        private Object status;
        private Object limitFree;
        /**
         * totalPage and readPage default to 0 and are not checked against each other; with
         * totalPage 0, an int division readPage / totalPage throws ArithmeticException.
         */
        private int totalPage;
        private int readPage;
        private Object type;
        private Object appBookVoList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public Object getPublisher() {
            return publisher;
        }

        public void setPublisher(Object publisher) {
            this.publisher = publisher;
        }

        public Object getIntroduction() {
            return introduction;
        }

        public void setIntroduction(Object introduction) {
            this.introduction = introduction;
        }

        public Object getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(Object resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public Object getAgeLabels() {
            return ageLabels;
        }

        public void setAgeLabels(Object ageLabels) {
            this.ageLabels = ageLabels;
        }

        public Object getSubjectLabels() {
            return subjectLabels;
        }

        public void setSubjectLabels(Object subjectLabels) {
            this.subjectLabels = subjectLabels;
        }

        public Object getMarketAttribute() {
            return marketAttribute;
        }

        public void setMarketAttribute(Object marketAttribute) {
            this.marketAttribute = marketAttribute;
        }

        public Object getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(Object prizeName) {
            this.prizeName = prizeName;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getLimitFree() {
            return limitFree;
        }

        public void setLimitFree(Object limitFree) {
            this.limitFree = limitFree;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getReadPage() {
            return readPage;
        }

        public void setReadPage(int readPage) {
            this.readPage = readPage;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Object getAppBookVoList() {
            return appBookVoList;
        }

        public void setAppBookVoList(Object appBookVoList) {
            this.appBookVoList = appBookVoList;
        }
    }
}
