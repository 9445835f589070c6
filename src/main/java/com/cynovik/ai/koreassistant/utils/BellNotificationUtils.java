/*
 * Keeps the bell's latest notifications in static fields that every caller shares.
 * getActionsAndUpdates sends two paged requests. Each answer overwrites the shared response and
 * counts, replaces one of the two lists, and posts an event so the bell screen reads the getters
 * again. Later pages are appended through addActions and addUpdates. The two answers can arrive in
 * either order.
 */
package com.cynovik.ai.koreassistant.utils;

import com.cynovik.ai.koreassistant.events.KaEvents;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import java.util.ArrayList;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bell's notifications as last fetched: the first page of actions and of updates with their
 * counts, and the pages the bell screen adds as it scrolls.
 */
public class BellNotificationUtils {
    /**
     * The whole body of whichever answer, actions or updates, arrived last.
     */
    private static KaRestResponse.Notifications notifications;
    /**
     * Replaced only by an answer that carries counts, so an answer without them keeps the earlier
     * ones.
     */
    private static KaRestResponse.Stats stats;
    private static ArrayList<KaRestResponse.Updates> updates;
    private static ArrayList<KaRestResponse.Actions> actions;

    /**
     * Fetches the first 40 actions and updates; each answer replaces its list and the counts, and
     * NotificationsUpdateEvent tells the bell screen.
     */
    public static void getActionsAndUpdates(String userId, String accessToken) {
        // Both requests ask for offset 0 with a page of 40; isActions tells the shared callback
        // which list to replace.
        KaRestBuilder.getKaRestAPI().getActionsByPaginate(userId, Utils.ah(accessToken), 0, 40).enqueue(new Fetched(true));
        KaRestBuilder.getKaRestAPI().getUpdatesByPaginate(userId, Utils.ah(accessToken), 0, 40).enqueue(new Fetched(false));
    }

    private static class Fetched implements Callback<KaRestResponse.Notifications> {
        private final boolean isActions;

        Fetched(boolean isActions) {
            this.isActions = isActions;
        }

        @Override
        public void onResponse(Call<KaRestResponse.Notifications> call, Response<KaRestResponse.Notifications> response) {
            // A failed or empty answer changes nothing and posts no event, so the screen keeps
            // what it showed.
            if (!response.isSuccessful() || response.body() == null)
                return;
            notifications = response.body();
            if (notifications.getnStats() != null)
                stats = notifications.getnStats();
            if (isActions)
                resetActions(notifications.getActions());
            else
                resetUpdates(notifications.getUpdates());
            // Posted after the fields are set, so a subscriber reading the getters sees this
            // answer.
            KoreEventCenter.post(new KaEvents.NotificationsUpdateEvent());
        }

        /**
         * A network failure leaves the cached lists and counts as they were.
         */
        @Override
        public void onFailure(Call<KaRestResponse.Notifications> call, Throwable t) {
        }
    }

    public static KaRestResponse.Notifications getNotifications() {
        return notifications;
    }

    public static KaRestResponse.Stats getStats() {
        return stats;
    }

    public static ArrayList<KaRestResponse.Updates> getUpdates() {
        return updates;
    }

    public static ArrayList<KaRestResponse.Actions> getActions() {
        return actions;
    }

    public static void resetUpdates(ArrayList<KaRestResponse.Updates> list) {
        // Copies the list rather than keeping the caller's; null gives an empty list, so
        // getUpdates returns non-null after any reset.
        updates = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    public static void addUpdates(ArrayList<KaRestResponse.Updates> list) {
        // A page that comes before any first page was stored starts the list.
        if (updates == null)
            updates = new ArrayList<>();
        if (list != null)
            updates.addAll(list);
    }

    public static void resetActions(ArrayList<KaRestResponse.Actions> list) {
        actions = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    public static void addActions(ArrayList<KaRestResponse.Actions> list) {
        if (actions == null)
            actions = new ArrayList<>();
        if (list != null)
            actions.addAll(list);
    }
}
