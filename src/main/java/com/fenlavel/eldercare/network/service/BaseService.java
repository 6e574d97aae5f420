package com.fenlavel.eldercare.network.service;

import com.fenlavel.eldercare.network.TokenInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the Retrofit service facades. BASE_URL is the chosen centre's root with a trailing
 * slash (ServiceSelectActivity, BaseApplication and JPushReceiver write it); the service paths
 * are relative to it.
 */
public class BaseService {
    /**
     * Root of the chosen centre, e.g. "http://host:port/". Empty until a centre is chosen; an
     * empty root is replaced by the centre-list address so that building a proxy never fails.
     */
    public static String BASE_URL = "";

    /**
     * System property naming the centre-list address (used before any centre is chosen).
     */
    public static final String CENTER_URL_PROPERTY = "eldercare.center.url";
    public static final String DEFAULT_CENTER_URL = "http://127.0.0.1:8090/";

    /**
     * One shared client, so every Retrofit call passes through TokenInterceptor.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new TokenInterceptor()).build();

    /**
     * The centre-list address, from the System property, always ending with "/".
     */
    public static String getCenterUrl() {
        String url = System.getProperty(CENTER_URL_PROPERTY, DEFAULT_CENTER_URL);
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_CENTER_URL;
        }
        url = url.trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * Builds a Retrofit on baseUrl with the Gson converter and the shared client. Retrofit needs
     * an absolute root ending in "/": a missing slash is added, and an empty or non-http root
     * falls back to the centre-list address.
     */
    public static Retrofit getRetrofit(String baseUrl) {
        String url = baseUrl == null ? "" : baseUrl.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = getCenterUrl();
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
