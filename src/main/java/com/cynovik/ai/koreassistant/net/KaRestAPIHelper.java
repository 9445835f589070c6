package com.cynovik.ai.koreassistant.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the API's calls in the background; a call that fails to reach the server is tried again
 * before the callback hears of the failure. Server answers, errors included, are not retried.
 */
public class KaRestAPIHelper {
    private static final int MAX_TRIES = 3;

    @SuppressWarnings("unchecked")
    public static <T> void enqueueWithRetry(Call<T> call, final Callback callback) {
        enqueue(call, (Callback<T>) callback, 1);
    }

    private static <T> void enqueue(Call<T> call, final Callback<T> callback, final int tryCount) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (tryCount < MAX_TRIES && !call.isCanceled())
                    enqueue(call.clone(), callback, tryCount + 1);
                else
                    callback.onFailure(call, t);
            }
        });
    }
}
