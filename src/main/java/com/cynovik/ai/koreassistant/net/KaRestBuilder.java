/*
 * Lazily builds one Retrofit API proxy over an OkHttp client and caches it, rebuilding whenever
 * the configured server URL differs from the one it was built with. Every request passes through
 * an interceptor that turns a Map tag into query parameters.
 */
package com.cynovik.ai.koreassistant.net;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kore.botssdk.net.SDKConfiguration;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
        // Rebuilds on the first call or after the URL changes. The configured URL must be
        // non-null, since equals is called on it.
        if (kaRestAPI == null || !url.equals(baseUrl)) {
            baseUrl = url;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(KaRestBuilder::addParamsTag)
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

    /**
     * Parameters a call carries as its Map tag (a card's hook parameters) go on its URL as query
     * parameters.
     */
    private static Response addParamsTag(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Requests without a tag stored under Map.class pass through unchanged.
        Map<?, ?> params = request.tag(Map.class);
        if (params == null)
            return chain.proceed(request);
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<?, ?> param : params.entrySet())
            url.addQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
