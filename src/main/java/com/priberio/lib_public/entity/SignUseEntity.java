/*
 * Wraps a list of SignUseRecordEntity; the getter returns the stored list itself, which is null
 * until set.
 */
package com.priberio.lib_public.entity;

import java.util.List;

public class SignUseEntity {
    private List<SignUseRecordEntity> list;

    public List<SignUseRecordEntity> getList() {
        return list;
    }

    public void setList(List<SignUseRecordEntity> list) {
        this.list = list;
    }
}
