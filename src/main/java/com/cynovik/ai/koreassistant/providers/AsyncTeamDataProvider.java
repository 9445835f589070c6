package com.cynovik.ai.koreassistant.providers;

import android.content.Context;

import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.korelib.koradbmodels.KoraTeam;
import com.cynovik.korelib.utils.KoreLogger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Utils;
import retrofit2.Response;

/**
 * Loads the user's teams off the main thread: it takes each GetTeamsRequestEvent posted on the
 * event centre, fetches the teams that match its query and posts a GetTeamsResponseEvent,
 * unless the request was cancelled by a newer one meanwhile.
 */
public class AsyncTeamDataProvider {
    private static final String LOG_TAG = "AsyncTeamDataProvider";
    private final String userId;
    private final String accessToken;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AsyncTeamDataProvider(Context context, String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    /** A request for the teams whose name matches query (all when query is empty). */
    public static class GetTeamsRequestEvent {
        public String userId;
        public String query;
        public boolean isFromSearch;
        public boolean shouldLoadTeamsFromServer;
        public volatile boolean cancelled;
    }

    /** The teams found for requestEvent; null when they could not be loaded. */
    public static class GetTeamsResponseEvent {
        public List<KoraTeam> teams;
        public GetTeamsRequestEvent requestEvent;
    }

    public void onEvent(final GetTeamsRequestEvent request) {
        disposables.add(Observable.fromCallable(() -> {
            String query = request.query == null || request.query.trim().isEmpty() ? null : request.query.trim();
            Response<ArrayList<KoraTeam>> response = KaRestBuilder.getKaRestAPI().getTeams(Utils.ah(accessToken), userId, query).execute();
            if (!response.isSuccessful()) throw new IllegalStateException("teams: " + response.code());
            return response.body();
        }).subscribeOn(Schedulers.io()).subscribe(teams -> post(request, teams), t -> {
            KoreLogger.errorLog(LOG_TAG, "teams not loaded: " + t);
            post(request, null);
        }));
    }

    private void post(GetTeamsRequestEvent request, List<KoraTeam> teams) {
        if (request.cancelled) return;
        GetTeamsResponseEvent event = new GetTeamsResponseEvent();
        event.teams = teams;
        event.requestEvent = request;
        KoreEventCenter.post(event);
    }

    public void shutDown() {
        disposables.clear();
    }
}
