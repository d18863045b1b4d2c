package com.priberio.lib_public.entity;

/**
 * A label under a grade.
 */
public class ChildLabelInfoBean {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
