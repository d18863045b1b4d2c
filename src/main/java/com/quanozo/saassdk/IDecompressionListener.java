package com.quanozo.saassdk;

import java.io.File;

/**
 * Result of EllaReaderApi.decompressionQuanoZo, delivered on the main thread.
 */
public interface IDecompressionListener {
    void onSuccess(String compressKey, String srcPath, File dest);

    /**
     * compressKey tells which request failed when one listener serves several.
     */
    void onFail(String compressKey, String msg, int code);
}
