package com.priberio.lib_public.entity;

/**
 * Coin account of the child: total coins, coins about to expire, and protocolFlag (1: the agreement must be accepted again).
 */
public class AccountCoinInfoEntity {
    private int allCoinNum;
    private int expireCoin;
    /**
     * Fields never assigned read as 0, so protocolFlag 0 does not ask for re-acceptance.
     */
    private int protocolFlag;

    public int getAllCoinNum() {
        return allCoinNum;
    }

    public int getExpireCoin() {
        return expireCoin;
    }

    public int getProtocolFlag() {
        return protocolFlag;
    }
}
