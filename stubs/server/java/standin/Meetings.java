package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's meeting calls: meeting types (phone, web, rooms) with the default one, per user.
 * First state: the seed's "meetings" key.
 */
class Meetings extends Area {
    private static final String BASE = "/api/1.1/users/";
    private static final String[] KINDS = {"phone", "web", "rooms"};
    private static final int MAX_OF_A_KIND = 5;

    private JsonObject seed;
    /** Each user's meeting types: {preset, phone[], web[], rooms[]}. */
    private final Map<String, JsonObject> meetingTypes = new HashMap<>();

    Meetings(BackendStandIn server) {
        super(server);
    }

    @Override
    void reset(JsonObject seed) {
        this.seed = seed.getAsJsonObject("meetings").deepCopy();
        meetingTypes.clear();
    }

    @Override
    MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (!path.startsWith(BASE))
            return null;
        String[] parts = path.substring(BASE.length()).split("/");
        if (parts.length < 2 || !parts[1].equals("meetingtypes"))
            return null;
        if (userId == null || !userId.equals(parts[0]))
            return unauthorized();
        JsonObject types = meetingTypes(userId);
        if (parts.length == 2 && method.equals("GET"))
            return json(200, types);
        if (parts.length == 3 && parts[2].equals("default") && method.equals("PUT"))
            return setDefault(types, body(request).get("id").getAsString());
        if (parts.length == 3 && method.equals("POST"))
            return add(types, kind(parts[2]), body(request));
        if (parts.length == 4 && method.equals("PUT"))
            return update(types, kind(parts[2]), parts[3], body(request));
        if (parts.length == 4 && method.equals("DELETE"))
            return delete(types, kind(parts[2]), parts[3]);
        return null;
    }

    private JsonObject meetingTypes(String userId) {
        return meetingTypes.computeIfAbsent(userId, id -> seed.getAsJsonObject("meetingTypes").has(id)
                ? seed.getAsJsonObject("meetingTypes").getAsJsonObject(id).deepCopy() : emptyTypes());
    }

    private static JsonObject emptyTypes() {
        JsonObject types = new JsonObject();
        for (String kind : KINDS)
            types.add(kind, new JsonArray());
        return types;
    }

    private static String kind(String kind) {
        for (String known : KINDS)
            if (known.equals(kind))
                return kind;
        throw new IllegalArgumentException("no meeting type kind " + kind);
    }

    private static int indexOf(JsonArray list, String id) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals(id))
                return i;
        return -1;
    }

    private MockResponse add(JsonObject types, String kind, JsonObject type) {
        JsonArray list = types.getAsJsonArray(kind);
        if (list.size() >= MAX_OF_A_KIND)
            return error(400, "71", "Maximum of " + MAX_OF_A_KIND + " meeting types of a kind");
        if (!type.has("name") || type.get("name").getAsString().trim().isEmpty())
            return error(400, "72", "A meeting type needs a name");
        type.addProperty("id", kind.charAt(0) + "-" + UUID.randomUUID().toString().substring(0, 8));
        list.add(type);
        return json(200, type);
    }

    private MockResponse update(JsonObject types, String kind, String id, JsonObject type) {
        JsonArray list = types.getAsJsonArray(kind);
        int index = indexOf(list, id);
        if (index < 0)
            return error(404, "73", "No such meeting type");
        type.addProperty("id", id);
        list.set(index, type);
        return json(200, type);
    }

    private MockResponse delete(JsonObject types, String kind, String id) {
        JsonArray list = types.getAsJsonArray(kind);
        int index = indexOf(list, id);
        if (index < 0)
            return error(404, "73", "No such meeting type");
        JsonElement removed = list.remove(index);
        if (types.has("preset") && types.get("preset").getAsString().equals(id))
            types.remove("preset");
        return json(200, removed);
    }

    private MockResponse setDefault(JsonObject types, String id) {
        for (String kind : KINDS)
            if (indexOf(types.getAsJsonArray(kind), id) >= 0) {
                types.addProperty("preset", id);
                JsonObject answer = new JsonObject();
                answer.addProperty("preset", id);
                return json(200, answer);
            }
        return error(404, "73", "No such meeting type");
    }
}
