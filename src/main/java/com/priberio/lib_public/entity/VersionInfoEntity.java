package com.priberio.lib_public.entity;

/**
 * Latest app version; authUpdate 1 forces the update.
 */
public class VersionInfoEntity {
    /**
     * A String: compare numerically, since as text "9" sorts after "10".
     */
    private String versionCode;
    private int authUpdate;
    private String apkUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public int getAuthUpdate() {
        return authUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
