package com.alleza;

/**
 * 一次 HTTP 请求的结果：应答正文，或请求失败
 */
public interface ResponseCallback {

    /**
     * HttpDNS2 calls this on its worker thread with the whole body decoded as UTF-8.
     */
    void responseSuccess(String response);

    /**
     * This covers any exception, including HTTP error statuses and timeouts. No details are passed
     * on.
     */
    void responseFail();
}
