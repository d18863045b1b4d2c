package com.priberio.lib_public.entity;

import java.io.Serializable;

/**
 * One unit of the English map; status "0", "1" or "2".
 */
public class EnglishLevelListEntity implements Serializable {
    /**
     * A String: compare with equals("1"), since == on strings checks identity.
     */
    private String status;
    private int level;
    /**
     * The drawables, level and unitName have setters so the client can fill them; the point and
     * level counts come only from the reply.
     */
    private int bigDrawable;
    private int smallDrawable;
    private String unitName;
    /**
     * Read as gainPoint of allPoint and unlockLevel of allLevel, e.g. 4 of 10 unlocked.
     */
    private int gainPoint;
    private int allPoint;
    private int unlockLevel;
    private int allLevel;
    /** The unit's key, sent as mapKey to getCheckPointList. */
    private String mapKey;

    public String getMapKey() {
        return mapKey;
    }

    public String getStatus() {
        return status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getBigDrawable() {
        return bigDrawable;
    }

    public void setBigDrawable(int bigDrawable) {
        this.bigDrawable = bigDrawable;
    }

    public int getSmallDrawable() {
        return smallDrawable;
    }

    public void setSmallDrawable(int smallDrawable) {
        this.smallDrawable = smallDrawable;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getGainPoint() {
        return gainPoint;
    }

    public int getAllPoint() {
        return allPoint;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public int getAllLevel() {
        return allLevel;
    }
}
