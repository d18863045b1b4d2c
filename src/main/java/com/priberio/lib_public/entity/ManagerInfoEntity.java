package com.priberio.lib_public.entity;

/**
 * Phone number of the account manager.
 */
public class ManagerInfoEntity {
    /**
     * May be null; CheckUtils.maskPhone returns null and short numbers unchanged.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }
}
