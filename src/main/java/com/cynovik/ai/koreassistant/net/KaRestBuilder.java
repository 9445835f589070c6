package com.cynovik.ai.koreassistant.net;

import java.util.concurrent.TimeUnit;

import kore.botssdk.net.SDKConfiguration;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the assistant's REST API on SDKConfiguration.Server.SERVER_URL; it is rebuilt when that
 * URL changes.
 */
public class KaRestBuilder {
    private static KaRestAPI kaRestAPI;
    private static String baseUrl;

    public static synchronized KaRestAPI getKaRestAPI() {
        String url = SDKConfiguration.Server.SERVER_URL;
        if (kaRestAPI == null || !url.equals(baseUrl)) {
            baseUrl = url;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            kaRestAPI = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(KaRestAPI.class);
        }
        return kaRestAPI;
    }
}
