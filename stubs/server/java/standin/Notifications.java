package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's bell: each user's actions (items that wait for them, with lMod) and updates
 * (with sent), newest first, paged by offset and limit, and when the user last saw the updates.
 * Every page carries the counts (nStats): actions waiting, updates sent after the last seen time,
 * and that time. It also keeps what each user did from a notification (the activity the app
 * tracks: entity, action, entityId, from). First state: the seed's "notifications", by user, times
 * given in minutes ago.
 */
public class Notifications extends Area {
    private static final String BASE = "/api/1.1/users/";
    private final Map<String, List<JsonObject>> actions = new HashMap<>();
    private final Map<String, List<JsonObject>> updates = new HashMap<>();
    private final Map<String, Long> lastSeen = new HashMap<>();
    private final Map<String, List<JsonObject>> activity = new HashMap<>();

    Notifications(BackendStandIn server) {
        super(server);
    }

    @Override
    synchronized void reset(JsonObject seed) {
        actions.clear();
        updates.clear();
        lastSeen.clear();
        activity.clear();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("notifications").entrySet()) {
            JsonObject part = user.getValue().getAsJsonObject();
            actions.put(user.getKey(), items(part.getAsJsonArray("actions"), "lMod", now));
            updates.put(user.getKey(), items(part.getAsJsonArray("updates"), "sent", now));
            lastSeen.put(user.getKey(), now - part.get("lastSeenMinutesAgo").getAsLong() * 60000);
        }
    }

    private static List<JsonObject> items(JsonArray seeded, String timeKey, long now) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : seeded) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty(timeKey, now - item.remove("minutesAgo").getAsLong() * 60000);
            items.add(item);
        }
        return items;
    }

    /** Puts an update on a user's bell, as the newest. For tests. */
    public synchronized void addUpdate(String userId, String entity, String message, long sent) {
        JsonObject item = new JsonObject();
        item.addProperty("entity", entity);
        item.addProperty("message", message);
        item.add("customdata", new JsonObject());
        item.addProperty("sent", sent);
        updates.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, item);
    }

    /** When the user last saw their updates. For tests. */
    public synchronized long lastSeen(String userId) {
        return lastSeen.getOrDefault(userId, 0L);
    }

    /** What the user did, as tracked, oldest first: each as "entity action entityId". For tests. */
    public synchronized List<String> activity(String userId) {
        List<String> done = new ArrayList<>();
        for (JsonObject item : activity.getOrDefault(userId, new ArrayList<>()))
            done.add(text(item, "entity") + " " + text(item, "action") + " " + text(item, "entityId"));
        return done;
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    @Override
    synchronized MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (!path.startsWith(BASE))
            return null;
        String[] parts = path.substring(BASE.length()).split("/");
        if (parts.length == 2 && parts[1].equals("activity") && method.equals("POST")) {
            if (userId == null || !userId.equals(parts[0]))
                return unauthorized();
            JsonObject body = body(request);
            if (!body.has("entity") || !body.has("action"))
                return error(400, "182", "entity and action are required");
            activity.computeIfAbsent(userId, id -> new ArrayList<>()).add(body);
            return json(200, new JsonObject());
        }
        if (parts.length != 3 || !parts[1].equals("notifications"))
            return null;
        if (userId == null || !userId.equals(parts[0]))
            return unauthorized();
        if (method.equals("GET") && parts[2].equals("actions"))
            return page(userId, "actions", actions.getOrDefault(userId, new ArrayList<>()), query);
        if (method.equals("GET") && parts[2].equals("updates"))
            return page(userId, "updates", updates.getOrDefault(userId, new ArrayList<>()), query);
        if (method.equals("PUT") && parts[2].equals("lastseen")) {
            JsonObject body = body(request);
            if (!body.has("last_sent"))
                return error(400, "181", "last_sent is required");
            lastSeen.put(userId, body.get("last_sent").getAsLong());
            JsonObject answer = new JsonObject();
            answer.add("nStats", stats(userId));
            return json(200, answer);
        }
        return null;
    }

    private MockResponse page(String userId, String key, List<JsonObject> items, Map<String, String> query) {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 40;
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < items.size() && page.size() < limit; i++)
            page.add(items.get(i));
        JsonObject answer = new JsonObject();
        answer.add(key, page);
        answer.add("nStats", stats(userId));
        return json(200, answer);
    }

    private JsonObject stats(String userId) {
        long seen = lastSeen.getOrDefault(userId, 0L);
        int unseen = 0;
        for (JsonObject update : updates.getOrDefault(userId, new ArrayList<>()))
            if (update.get("sent").getAsLong() > seen)
                unseen++;
        JsonObject stats = new JsonObject();
        stats.addProperty("actions_count", actions.getOrDefault(userId, new ArrayList<>()).size());
        stats.addProperty("updates_unseen", unseen);
        stats.addProperty("updates_lseen", seen);
        return stats;
    }
}
