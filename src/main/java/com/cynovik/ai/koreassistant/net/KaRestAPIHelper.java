package com.cynovik.ai.koreassistant.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.cynovik.ai.koreassistant.interfaces.PinUnPinnCallBack;
import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;
import java.io.IOException;
import java.util.HashMap;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.Utils;
import okhttp3.ResponseBody;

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
                if (tryCount < MAX_TRIES && !call.isCanceled() && t instanceof IOException)
                    enqueue(call.clone(), callback, tryCount + 1);
                else
                    callback.onFailure(call, t);
            }
        });
    }

    /**
     * Pins the widget to the home panel when it is not pinned, else unpins it; the callback hears
     * whether the server took it.
     */
    public static void actionPinnAndUnPinn(String token, String userId, Widget widget, PanelLevelData panelData, final PinUnPinnCallBack callBack) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("pinned", !widget.isPinned());
        enqueueWithRetry(KaRestBuilder.getKaRestAPI().pinUnpinWidget(Utils.ah(token), userId, panelData.get_id(), widget.get_id(), body), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful())
                    callBack.success();
                else
                    callBack.failure(new Exception(String.valueOf(response.code())));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.failure(t);
            }
        });
    }
}
