package com.priberio.lib_public.entity;

/**
 * A shelf folder.
 */
public class ShelfGroupEntity {
    /**
     * Getters only; Gson fills the three Strings by field name.
     */
    private String id;
    private String groupName;
    private String groupCover;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupCover() {
        return groupCover;
    }
}
