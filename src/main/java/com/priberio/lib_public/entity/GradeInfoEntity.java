package com.priberio.lib_public.entity;

import java.util.List;

/**
 * A grade with its labels.
 */
public class GradeInfoEntity {
    private String name;
    /**
     * Null when the reply has no childLabelInfo key; check before iterating.
     */
    private List<ChildLabelInfoBean> childLabelInfo;

    public String getName() {
        return name;
    }

    public List<ChildLabelInfoBean> getChildLabelInfo() {
        return childLabelInfo;
    }
}
