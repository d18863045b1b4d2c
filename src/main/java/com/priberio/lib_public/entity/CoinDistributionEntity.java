package com.priberio.lib_public.entity;

/**
 * Coins of one page of a fight book: the coins there are and the coins gained.
 */
public class CoinDistributionEntity {
    private int pageNum;
    private int allCoinNum;
    private int gainCoinNum;
    private boolean select;

    /**
     * Built on the client: gainCoinNum stays 0 until it is set, so a page with 5 coins reads 0 of
     * 5, and select stays false.
     */
    public CoinDistributionEntity(int pageNum, int allCoinNum) {
        this.pageNum = pageNum;
        this.allCoinNum = allCoinNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getAllCoinNum() {
        return allCoinNum;
    }

    public int getGainCoinNum() {
        return gainCoinNum;
    }

    public void setGainCoinNum(int gainCoinNum) {
        this.gainCoinNum = gainCoinNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
