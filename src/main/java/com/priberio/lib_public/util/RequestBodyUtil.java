/*
 * Wraps the JSON text from GsonUtil.jsonFromObject in an OkHttp request body typed
 * application/json with UTF-8; a null object yields a null body rather than an empty one.
 */
package com.priberio.lib_public.util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUtil {

    public static RequestBody creatRequestChange(Object object) {
        RequestBody requestBody = null;
        if (object != null) {
            requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), GsonUtil.jsonFromObject(object));
        }
        return requestBody;
    }
}
