package com.priberio.lib_public.entity;

/**
 * One check point of the English fight map; type 2 is a unit test, 3 a promotion test.
 */
public class EnglishFightEntity {
    private String id;
    private String name;
    private String number;
    private int type;
    private int status;
    private String coverUrl;
    private int marginTopValue;
    /**
     * Each count defaults to 0 when absent, so ratios such as currentCoin / allCoin need a zero
     * check; 12 of 30 is 40%.
     */
    private int currentPage;
    private int allPage;
    private int currentCoin;
    private int allCoin;
    private int standardCoin;
    /**
     * mapLevel is a String while EnglishLevelListEntity.level is an int, so matching the two needs
     * a conversion.
     */
    private String mapLevel;
    private String resourceUrl;
    private String introduction;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getMarginTopValue() {
        return marginTopValue;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getAllPage() {
        return allPage;
    }

    public int getCurrentCoin() {
        return currentCoin;
    }

    public int getAllCoin() {
        return allCoin;
    }

    public int getStandardCoin() {
        return standardCoin;
    }

    public String getMapLevel() {
        return mapLevel;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getIntroduction() {
        return introduction;
    }
}
