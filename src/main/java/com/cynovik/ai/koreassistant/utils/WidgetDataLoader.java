/*
 * Each public loader passes its own result class to the shared load method, so every card uses one
 * request path. load wraps the request in Observable.fromCallable, so nothing is sent until
 * subscription, and the request then blocks on whichever scheduler the subscriber uses. A
 * successful body is parsed by one shared Gson into the requested type.
 */
package com.cynovik.ai.koreassistant.utils;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.models.NotesDataResponse;
import com.cynovik.ai.koreassistant.models.SummaryViewResponseModel;
import com.cynovik.ai.koreassistant.models.WUpcomingFilesModel;
import com.cynovik.ai.koreassistant.models.WUpcomingTasksModel;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import kore.botssdk.models.WeatherWidgetModel;
import kore.botssdk.models.WidgetListModel;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Loads a card's data from the hook the server gave with the card. A call the server refuses
 * ends the Observable with an error whose message is the status code ("401", "410"...).
 */
public class WidgetDataLoader {
    /**
     * A single Gson is shared by every load; Gson instances are thread-safe, so loads running on
     * different threads may use it at once.
     */
    private static final Gson gson = new Gson();

    public static Observable<SummaryViewResponseModel> loadSummaryViewData(String api, String token, Map<String, ?> params, Object body) {
        return load(api, token, params, body, SummaryViewResponseModel.class);
    }

    public static Observable<WeatherWidgetModel> loadForWeatherServiceData(String api, String token, Map<String, ?> params, Object body) {
        return load(api, token, params, body, WeatherWidgetModel.class);
    }

    public static Observable<WidgetListModel> loadListWidgetServiceData(String api, String token, Map<String, ?> params, Object body) {
        return load(api, token, params, body, WidgetListModel.class);
    }

    public static Observable<WUpcomingTasksModel> loadTasksAssignedToYou(String api, String token, Map<String, ?> params, Object body) {
        return load(api, token, params, body, WUpcomingTasksModel.class);
    }

    public static Observable<WUpcomingFilesModel> loadFilesCreatedByYou(String api, String token, Map<String, ?> params, Object body) {
        return load(api, token, params, body, WUpcomingFilesModel.class);
    }

    public static Observable<NotesDataResponse> loadNotesWidgetServiceData(String api, String token, Map<String, ?> params, Object body) {
        return load(api, token, params, body, NotesDataResponse.class);
    }

    /**
     * params must not be null, because it is copied into a new HashMap to match the REST method's
     * Map<String, Object> parameter. A null body is replaced by an empty Object, so the request
     * always carries a body.
     */
    private static <T> Observable<T> load(final String api, final String token, final Map<String, ?> params, final Object body, final Class<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Response<ResponseBody> response = KaRestBuilder.getKaRestAPI().getWidgetData(token, api, new HashMap<String, Object>(params), body != null ? body : new Object()).execute();
                // A 2xx response with no body also counts as a failure, and its message is then
                // the success code itself; for example, a 204 with an empty body ends the stream
                // with the error "204".
                if (!response.isSuccessful() || response.body() == null)
                    throw new Exception(String.valueOf(response.code()));
                // charStream reads the body as text. If Gson returns null for an empty body,
                // fromCallable ends the stream with an error instead of emitting null.
                return gson.fromJson(response.body().charStream(), type);
            }
        });
    }
}
