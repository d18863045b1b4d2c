package com.priberio.lib_public.entity;

import java.util.List;

/**
 * The English map: the units of levels 1 to 5.
 */
public class EnglishMapEntity {
    /**
     * Gson maps by field name, so the JSON keys must be exactly LV1List to LV5List, upper case
     * included; a level missing from the reply leaves its list null.
     */
    private List<EnglishLevelListEntity> LV1List;
    private List<EnglishLevelListEntity> LV2List;
    private List<EnglishLevelListEntity> LV3List;
    private List<EnglishLevelListEntity> LV4List;
    private List<EnglishLevelListEntity> LV5List;

    public List<EnglishLevelListEntity> getLV1List() {
        return LV1List;
    }

    public List<EnglishLevelListEntity> getLV2List() {
        return LV2List;
    }

    public List<EnglishLevelListEntity> getLV3List() {
        return LV3List;
    }

    public List<EnglishLevelListEntity> getLV4List() {
        return LV4List;
    }

    public List<EnglishLevelListEntity> getLV5List() {
        return LV5List;
    }
}
