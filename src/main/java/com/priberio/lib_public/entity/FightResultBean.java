package com.priberio.lib_public.entity;

/**
 * Result of a fight book: pass status, total coins and coins gained.
 */
public class FightResultBean {
    /**
     * All three default to 0 when the reply omits them.
     */
    private int status;
    private int allCoinNum;
    private int coinNum;

    public int getStatus() {
        return status;
    }

    public int getAllCoinNum() {
        return allCoinNum;
    }

    public int getCoinNum() {
        return coinNum;
    }
}
