/*
 * Holds a test outcome: a level key, three coin counts, a status and a standardNum, all plain
 * values with getters and setters.
 */
package com.priberio.lib_public.entity;

public class TestResultEntity {
    private String levelKey;

    public String getLevelKey() {
        return levelKey;
    }

    public void setLevelKey(String levelKey) {
        this.levelKey = levelKey;
    }

    /**
     * The coin counts are stored independently; nothing derives allCoinNum from currentCoinNum and
     * coinNum or checks their sum, so each one must be set on its own.
     */
    private int currentCoinNum;
    private int coinNum;

    public int getCurrentCoinNum() {
        return currentCoinNum;
    }

    public void setCurrentCoinNum(int currentCoinNum) {
        this.currentCoinNum = currentCoinNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getAllCoinNum() {
        return allCoinNum;
    }

    public void setAllCoinNum(int allCoinNum) {
        this.allCoinNum = allCoinNum;
    }

    private int allCoinNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    public int getStandardNum() {
        return standardNum;
    }

    public void setStandardNum(int standardNum) {
        this.standardNum = standardNum;
    }

    private int standardNum;
}
