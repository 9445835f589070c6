/*
 * Turns a server URL into a KORestService whose calls all go through one OkHttpClient with
 * 30-second connect and read timeouts. Call init first: a service built before it gets a default
 * client and keeps it, because the cached service is reused for that URL from then on.
 */
package com.cynovik.korelib.koranet;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the login service for a server URL; one Retrofit instance is kept per URL.
 */
public class KORestBuilder {
    private static Context appContext;
    private static OkHttpClient client;
    private static final HashMap<String, KORestService> services = new HashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized KORestService getKoraRestService(String baseUrl) {
        KORestService service = services.get(baseUrl);
        if (service == null) {
            // Retrofit needs a base URL that ends in a slash, so one is added when it is missing.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(client != null ? client : new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(KORestService.class);
            services.put(baseUrl, service);
        }
        return service;
    }
}
