package com.priberio.lib_public.entity;

/**
 * Temporary OSS credentials for the avatar upload.
 */
public class OssInitBean {
    /**
     * The three credentials belong together: the temporary key pair works only with its
     * securityToken, and only until expiration.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    /** The storage service the credentials are for, when the backend names one. */
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
