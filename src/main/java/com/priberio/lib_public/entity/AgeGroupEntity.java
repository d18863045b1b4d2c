package com.priberio.lib_public.entity;

/**
 * One age group of the reading plan with its stage; canSelect starts true, so every entry is selectable until the plan marks it otherwise.
 */
public class AgeGroupEntity {
    private String ageKey;
    private String ageGroup;
    private String stageKey;
    private String stage;
    /**
     * select defaults to false and is set apart from canSelect. Nothing here stops an entry being
     * selected while canSelect is false.
     */
    private boolean select;
    private boolean canSelect = true;

    public String getAgeKey() {
        return ageKey;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getStageKey() {
        return stageKey;
    }

    public String getStage() {
        return stage;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}
