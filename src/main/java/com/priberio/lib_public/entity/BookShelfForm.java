package com.priberio.lib_public.entity;

/**
 * Body of a shelf folder request: folder id and name.
 */
public class BookShelfForm {
    /**
     * No getters: Gson reads these fields to build the request body.
     */
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
