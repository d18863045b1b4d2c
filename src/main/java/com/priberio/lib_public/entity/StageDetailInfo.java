/*
 * Holds one stage's detail as strings: age and stage keys, a growth target and a separate text for
 * each of four weeks, plus an int id; nothing ties the four week fields together or checks that
 * any of them is set.
 */
package com.priberio.lib_public.entity;

public class StageDetailInfo {
    private String ageKey;
    /**
     * Each week text is its own field rather than a list entry, so code that shows the weeks in
     * sequence has to call getFirstWeek, getSecondWeek, getThirdWeek and getFourthWeek in turn.
     */
    private String firstWeek;
    private String fourthWeek;
    private String growthTarget;
    /**
     * id is an int, so an unset id reads as 0.
     */
    private int id;
    private String secondWeek;
    private String stage;
    private String stageKey;
    private String thirdWeek;

    public String getAgeKey() {
        return ageKey;
    }

    public void setAgeKey(String ageKey) {
        this.ageKey = ageKey;
    }

    public String getFirstWeek() {
        return firstWeek;
    }

    public void setFirstWeek(String firstWeek) {
        this.firstWeek = firstWeek;
    }

    public String getFourthWeek() {
        return fourthWeek;
    }

    public void setFourthWeek(String fourthWeek) {
        this.fourthWeek = fourthWeek;
    }

    public String getGrowthTarget() {
        return growthTarget;
    }

    public void setGrowthTarget(String growthTarget) {
        this.growthTarget = growthTarget;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSecondWeek() {
        return secondWeek;
    }

    public void setSecondWeek(String secondWeek) {
        this.secondWeek = secondWeek;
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

    public String getThirdWeek() {
        return thirdWeek;
    }

    public void setThirdWeek(String thirdWeek) {
        this.thirdWeek = thirdWeek;
    }
}
