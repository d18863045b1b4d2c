package com.priberio.lib_public.net;

import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.Utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for a base URL: Gson replies, rx.Observable calls, and every request carries
 * the login token that LoginActivity saves as LANMEI_TOKEN, in the header "token".
 */
public class RetrofitFactory {

    /**
     * Builds a new OkHttpClient and Retrofit on each call; baseUrl must end in "/" or
     * Retrofit.Builder throws.
     */
    public static Retrofit getInstance(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The token is read on every request, so a token saved after this client was
                    // built is still sent; header() replaces any token the call set itself.
                    Request request = chain.request().newBuilder()
                            .header("token", PrefUtils.getString(Utils.getContext(), "LANMEI_TOKEN", ""))
                            .build();
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
