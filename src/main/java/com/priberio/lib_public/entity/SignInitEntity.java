package com.priberio.lib_public.entity;

/**
 * Sign-in state: days in a row, status 1 when signed today, coins today and tomorrow.
 */
public class SignInitEntity {
    private int serialSignNum;
    /**
     * Defaults to 0 when absent, so a reply without status reads as not signed today.
     */
    private int status;
    private int coin;
    private int nextCoin;

    public int getSerialSignNum() {
        return serialSignNum;
    }

    public int getStatus() {
        return status;
    }

    public int getCoin() {
        return coin;
    }

    public int getNextCoin() {
        return nextCoin;
    }
}
