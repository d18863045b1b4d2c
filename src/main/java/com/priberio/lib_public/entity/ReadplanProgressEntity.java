package com.priberio.lib_public.entity;

/**
 * Progress of the reading plan week by week.
 */
public class ReadplanProgressEntity {
    /**
     * Each week is a String and is null when absent, so check it before parsing or showing it.
     */
    private String firstWeek;
    private String secondWeek;
    private String thirdWeek;
    private String fourthWeek;
    private String ageGroup;
    private String stage;
    private String stageKey;

    public String getFirstWeek() {
        return firstWeek;
    }

    public String getSecondWeek() {
        return secondWeek;
    }

    public String getThirdWeek() {
        return thirdWeek;
    }

    public String getFourthWeek() {
        return fourthWeek;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getStage() {
        return stage;
    }

    public String getStageKey() {
        return stageKey;
    }
}
