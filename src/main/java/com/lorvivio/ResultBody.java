package com.lorvivio;

/**
 * 评测结束回调体：错误码、错误信息及本次请求的标识
 */
public class ResultBody {

    /**
     * Only code and message have getters. The id fields and json can be set but not read back
     * here.
     */
    private String tokenId;
    private String applicationId;
    private String recordId;
    /**
     * This stays 0 until setCode is called.
     */
    private int code;
    private String message;
    private String requestId;
    private String json;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
