package com.quanozo.saassdk;

/**
 * Progress of a book download through the viewer (EllaReaderApi.startDownload).
 */
public interface IDownloadListener {
    void onStart(String bookCode);

    void onProgress(String bookCode, float progress);

    void onFinish(String bookCode);

    /**
     * bookCode tells which download a call is about when several are running.
     */
    void onError(String bookCode, int code, String msg);
}
