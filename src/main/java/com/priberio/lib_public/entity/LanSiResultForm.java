package com.priberio.lib_public.entity;

/**
 * Body of the Lexile test report.
 */
public class LanSiResultForm {
    /**
     * Unset ints are sent as 0, so a report without setScore claims a score of 0.
     */
    private int correctNum;
    private String level;
    private int score;

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
