package com.priberio.lib_public.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Data of one module of the Chinese book city; itemType is a plain field so a cached module renders again.
 */
public class BookModelDataEntity implements MultiItemEntity {
    /**
     * An int here but a String in BookModelTypeEntity, so copying a template from one to the other
     * needs Integer.parseInt or String.valueOf.
     */
    private int tempModel;
    private int itemType;
    private String configId;
    private String title;
    private String subtitle;
    private int buttonMore;
    private String buttonMoreValue;
    private String moreTitle;
    private String moreIntroduction;
    private String moreUrl;
    private long freeEndTime;
    private List<BookBaseInfoEntity> bookVoList;
    private List<IndexModelItemVosEntity> indexModelItemVos;
    private List<BookScreenLableEntity> classifyList;

    public int getTempModel() {
        return tempModel;
    }

    public void setTempModel(int tempModel) {
        this.tempModel = tempModel;
    }

    /**
     * The BaseRecyclerViewAdapterHelper adapter reads getItemType to choose a layout, so the value
     * must match a type registered with addItemType on that adapter.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getButtonMore() {
        return buttonMore;
    }

    public String getButtonMoreValue() {
        return buttonMoreValue;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public String getMoreIntroduction() {
        return moreIntroduction;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    /**
     * bookVoList, classifyList and itemType have setters so the client can refill a module; the
     * other fields come only from the reply.
     */
    public List<BookBaseInfoEntity> getBookVoList() {
        return bookVoList;
    }

    public void setBookVoList(List<BookBaseInfoEntity> bookVoList) {
        this.bookVoList = bookVoList;
    }

    public List<IndexModelItemVosEntity> getIndexModelItemVos() {
        return indexModelItemVos;
    }

    public List<BookScreenLableEntity> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<BookScreenLableEntity> classifyList) {
        this.classifyList = classifyList;
    }
}
