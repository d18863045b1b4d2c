/*
 * Receives a request's JSON result; error handling defaults to nothing.
 */
package com.quanozo.saassdk;

import org.json.JSONObject;

interface RequestCallback {
    void onSuccess(JSONObject jsonObject);

    default void onError(String code, String msg) {
    }
}
