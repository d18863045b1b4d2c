package com.priberio.lib_public.entity;

/**
 * One row of the Lexile level explanation.
 */
public class LansiExplainEntity {
    private String levelName;
    private String levelValue;
    private String fitPeople;
    private String levelExplain;

    /**
     * Rows are built on the client through this constructor; with no setters, a row does not
     * change after it is made.
     */
    public LansiExplainEntity(String levelName, String levelValue, String fitPeople, String levelExplain) {
        this.levelName = levelName;
        this.levelValue = levelValue;
        this.fitPeople = fitPeople;
        this.levelExplain = levelExplain;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelValue() {
        return levelValue;
    }

    public String getFitPeople() {
        return fitPeople;
    }

    public String getLevelExplain() {
        return levelExplain;
    }
}
