package com.quanozo.saassdk;

/**
 * Result of a book rental (EllaReaderApi.requestOrder), delivered on the main thread.
 */
public interface IRequestListener {
    void onSuccess(String bookCode);

    /**
     * errorCode is text here, while the other listeners use int codes.
     */
    void onError(String bookCode, String errorCode, String msg);
}
