/*
 * Every Retrofit built here shares one OkHttp client, so connections and threads are pooled across
 * all base URLs. It also shares one Gson, which gson() hands out for parsing done outside
 * Retrofit.
 */
package com.ralnoren.weather.http;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Gson and OkHttp client, and the Retrofit instances built on them (Gson converter,
 * RxJava 1 call adapter).
 */
public class RetrofitManager {

    private static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Gson gson() {
        return GSON;
    }

    /**
     * Builds a new instance on each call, and ApiFactory caches what it creates from it. Retrofit
     * rejects a baseUrl that does not end in a slash.
     */
    public static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
