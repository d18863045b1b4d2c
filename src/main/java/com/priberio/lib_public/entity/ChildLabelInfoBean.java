package com.priberio.lib_public.entity;

/**
 * A label under a grade.
 */
public class ChildLabelInfoBean {
    private int id;
    private String name;
    /**
     * Only select has a setter; id and name come from the reply.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
