package com.alleza;

/**
 * HttpDNS 查找结果：可用的评测服务器 IP，或查找失败
 */
public interface HttpDnsListener {

    /**
     * HttpDNS2 calls this on the main thread with the first resolved IP, after the host passes its
     * health check.
     */
    void httpDNSDataSuccess(String ip);

    /**
     * HttpDNS2 calls this on the main thread, after every entry host or every wss host fails.
     */
    void httpDNSDataFail();
}
