package com.quanozo.saassdk;

import com.quanozo.saassdk.data.WordDetails;

/**
 * Result of a word or sentence lookup (EllaReaderApi.translate); called on a worker thread.
 */
public interface ITranslateListener {
    /**
     * This runs on a worker thread; post to the main thread before touching views.
     */
    void onSuccess(WordDetails details);

    void onError(String code, String msg);
}
