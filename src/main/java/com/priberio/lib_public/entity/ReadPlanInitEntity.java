/*
 * Holds a child's reading plan starting data as plain fields with getters and setters; it
 * implements Serializable, so an instance can be written to an ObjectOutputStream or put in an
 * Android Bundle or Intent as a Serializable extra.
 */
package com.priberio.lib_public.entity;

import java.io.Serializable;

public class ReadPlanInitEntity implements Serializable {

    private String ageGroup;
    private String ageKey;
    private int childId;
    /**
     * moreSix and planStatus are ints that default to 0 until set; StagePlanDetailEntity keeps
     * fields of the same names as Object, so values move between the two classes only through an
     * explicit cast or conversion.
     */
    private int moreSix;
    private int planStatus;
    private String stage;
    private String stageKey;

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

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public int getMoreSix() {
        return moreSix;
    }

    public void setMoreSix(int moreSix) {
        this.moreSix = moreSix;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getStageKey() {
        return stageKey;
    }

    public void setStageKey(String stageKey) {
        this.stageKey = stageKey;
    }
}
