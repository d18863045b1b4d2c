package com.priberio.lib_public.entity;

/**
 * Body of adding books to a shelf folder.
 */
public class GroupAddForm {
    /**
     * One String, not a list, so several book ids must be joined before setBookIds.
     */
    private String bookIds;
    private String groupId;
    private String groupName;

    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
