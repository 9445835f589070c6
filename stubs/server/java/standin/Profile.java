package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's profile part: each user's profile and settings (first from the seed's
 * "profile", with the account's email), the user's plan (the seed's "plans": the limit on one
 * uploaded file and the account that holds the plan), the profile colours, the devices that get
 * push notifications, and the end of a session.
 */
public class Profile extends Area {
    private JsonObject seedProfile;
    private JsonArray colors;
    private JsonObject plans;
    /** Each user's profile as last saved. */
    private final Map<String, JsonObject> profiles = new HashMap<>();
    /** The devices each user gets push notifications on. */
    private final Map<String, Set<String>> pushDevices = new HashMap<>();

    Profile(BackendStandIn server) {
        super(server);
    }

    @Override
    void reset(JsonObject seed) {
        seedProfile = seed.getAsJsonObject("profile");
        colors = seed.getAsJsonArray("colors");
        plans = seed.getAsJsonObject("plans");
        profiles.clear();
        pushDevices.clear();
    }

    /** An uploaded picture becomes the user's profile picture, which the media part streams. */
    void picture(String userId, byte[] bytes) {
        server.part(Media.class).keepProfilePicture(userId, bytes);
        profile(userId).addProperty("icon", "profile.png");
    }

    /** A user's profile as the server holds it, as JSON. */
    public String profileOf(String userId) {
        synchronized (server) {
            return profile(userId).toString();
        }
    }

    /** The devices a user gets push notifications on. */
    public Set<String> pushDevicesOf(String userId) {
        synchronized (server) {
            return new HashSet<>(pushDevices.getOrDefault(userId, new HashSet<>()));
        }
    }

    JsonObject profile(String userId) {
        return profiles.computeIfAbsent(userId, id -> {
            JsonObject profile = seedProfile.deepCopy();
            profile.addProperty("emailId", server.accountById(id).get("emailId").getAsString());
            return profile;
        });
    }

    @Override
    MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (method.equals("POST") && path.equals("/api/1.1/oAuth/token/logout"))
            return server.endSession(request) ? json(200, new JsonObject()) : unauthorized();
        String prefix = "/api/1.1/users/" + userId + "/";
        if (userId == null || !path.startsWith(prefix))
            return null;
        String call = path.substring(prefix.length());
        if (method.equals("GET") && call.equals("profile"))
            return json(200, withUsage(profile(userId), userId));
        if (method.equals("PUT") && call.equals("profile"))
            return json(200, update(userId, body(request)));
        if (method.equals("PUT") && call.equals("profile/details"))
            return details(userId, body(request));
        if (method.equals("GET") && call.equals("colors"))
            return json(200, colors);
        if (method.equals("POST") && call.equals("push/subscriptions")) {
            pushDevices.computeIfAbsent(userId, id -> new HashSet<>()).add(body(request).get("deviceId").getAsString());
            return json(200, new JsonObject());
        }
        if (method.equals("DELETE") && call.equals("push/subscriptions"))
            return unsubscribe(userId, body(request));
        return null;
    }

    /**
     * The profile with the plan's usage limits (teams counted from the teams part's state), the
     * account that holds the plan, and the action-email name the user took in the meetings part.
     */
    private JsonObject withUsage(JsonObject profile, String userId) {
        JsonObject answer = profile.deepCopy();
        JsonObject plan = plans.has(userId) ? plans.getAsJsonObject(userId) : new JsonObject();
        answer.addProperty("kaIdentity", server.part(Meetings.class).actionEmailName(userId));
        JsonObject usageLimits = new JsonObject();
        usageLimits.add("teams", server.part(Teams.class).usage(userId));
        if (plan.has("attachment"))
            usageLimits.add("attachment", plan.get("attachment"));
        answer.add("usageLimits", usageLimits);
        if (plan.has("limitAccount"))
            answer.add("limitAccount", plan.get("limitAccount"));
        return answer;
    }

    /** Each field sent replaces the one held; fields left out stay. */
    private JsonObject update(String userId, JsonObject changes) {
        JsonObject profile = profile(userId);
        for (Entry<String, JsonElement> field : changes.entrySet())
            profile.add(field.getKey(), field.getValue());
        return profile;
    }

    /** Account details: a picture name of "no-avatar" removes the picture. */
    private MockResponse details(String userId, JsonObject changes) {
        JsonObject accountInfo = changes.getAsJsonObject("accountInfo");
        if (accountInfo == null || !accountInfo.has("profImage"))
            return error(400, "81", "Nothing to change");
        profile(userId).add("icon", accountInfo.get("profImage"));
        return json(200, new JsonObject());
    }

    private MockResponse unsubscribe(String userId, JsonObject body) {
        Set<String> devices = pushDevices.computeIfAbsent(userId, id -> new HashSet<>());
        int before = devices.size();
        if (body.has("allDevices") && body.get("allDevices").getAsBoolean())
            devices.clear();
        else if (body.has("deviceId") && !body.get("deviceId").isJsonNull())
            devices.remove(body.get("deviceId").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("removed", before - devices.size());
        return json(200, answer);
    }
}
