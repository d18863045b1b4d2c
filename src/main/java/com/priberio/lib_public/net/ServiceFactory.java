/*
 * Caches one Retrofit service object per base URL and interface, built through RetrofitFactory, so
 * repeated requests reuse it; every method is synchronized on the class. newApiService takes the
 * URL from a global setting or a fixed default, and newSetApiService uses the setting alone.
 */
package com.priberio.lib_public.net;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.priberio.lib_public.util.Utils;

/**
 * The factory to create service.
 */

public final class ServiceFactory {

    private ServiceFactory() {
    }

    private static final SparseArray<Object> EXISTING_SERVICES = new SparseArray<>();
    public static synchronized <T> T newService(String baseUrl, Class<T> service) {
        if (TextUtils.isEmpty(baseUrl) || service == null) {
            return null;
        }

        // Key is the hash of the base URL, an underscore and the interface's canonical name.
        final int key = (baseUrl + "_" + service.getCanonicalName()).hashCode();

        Object s = EXISTING_SERVICES.get(key);
        if (s == null) {
            s = RetrofitFactory.getInstance(baseUrl).create(service);
            EXISTING_SERVICES.put(key, s);
        }
        return service.cast(s);
    }

    public static synchronized ApiService newApiService() {
        // The LANMEI_SERVICE_URL setting, when set, points the app at another backend.
        String url = Settings.Global.getString(Utils.getContext().getContentResolver(), "LANMEI_SERVICE_URL");
        return newService(TextUtils.isEmpty(url) ? "http://203.0.113.12:8007/" : url, ApiService.class);
    }


    public static synchronized ApiService newSetApiService(){
        // When the setting is empty this passes an empty URL, so newService returns null.
        return newService(TextUtils.isEmpty(Settings.Global.getString( Utils.getContext().getContentResolver(),"LANMEI_SERVICE_URL"))?"":  Settings.Global.getString( Utils.getContext().getContentResolver(),"LANMEI_SERVICE_URL"), ApiService.class);

    }
}
