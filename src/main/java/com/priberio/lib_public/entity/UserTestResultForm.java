/*
 * Carries a test answer summary: a level key and the count of right answers, which defaults to 0.
 */
package com.priberio.lib_public.entity;

public class UserTestResultForm {

    private String levelKey;
    private int rightNum;

    public String getLevelKey() {
        return levelKey;
    }

    public void setLevelKey(String levelKey) {
        this.levelKey = levelKey;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }
}
