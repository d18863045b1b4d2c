/*
 * Holds a child's plan for one stage: identifying keys, a growth target and the list of
 * StageWeekInfosBean weeks; it is a plain holder whose getters return the stored values unchanged.
 */
package com.priberio.lib_public.entity;

import java.util.List;

public class StagePlanDetailEntity {

    private int childId;
    private String ageGroup;
    private String ageKey;
    private String stageKey;
    private String stage;
    /**
     * planStatus and moreSix are typed Object, so any value can be stored in them; read them with
     * an instanceof check before casting, since a direct (Integer) cast throws ClassCastException
     * when the stored value is of another type, such as a Double or a String.
     */
    private Object planStatus;
    private Object moreSix;
    private String growthTarget;

    /**
     * The week list is kept by reference and starts out null.
     */
    private List<StageWeekInfosBean> stageWeekInfos;

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getAgeKey() {
        return ageKey;
    }

    public void setAgeKey(String ageKey) {
        this.ageKey = ageKey;
    }

    public String getStageKey() {
        return stageKey;
    }

    public void setStageKey(String stageKey) {
        this.stageKey = stageKey;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public Object getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(Object planStatus) {
        this.planStatus = planStatus;
    }

    public Object getMoreSix() {
        return moreSix;
    }

    public void setMoreSix(Object moreSix) {
        this.moreSix = moreSix;
    }

    public String getGrowthTarget() {
        return growthTarget;
    }

    public void setGrowthTarget(String growthTarget) {
        this.growthTarget = growthTarget;
    }

    public List<StageWeekInfosBean> getStageWeekInfos() {
        return stageWeekInfos;
    }

    public void setStageWeekInfos(List<StageWeekInfosBean> stageWeekInfos) {
        this.stageWeekInfos = stageWeekInfos;
    }

}
