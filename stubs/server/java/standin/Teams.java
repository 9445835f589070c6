package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's teams: a user's teams (with search), free names and @mentions, create, read,
 * edit and delete a team, its members (list and search, add, make admin or member, remove) and
 * leaving it. Each member holds a privilege: 5 owner, 3 admin, 0 member. The free plan caps the
 * teams a user creates (the seed's "limits"; the profile reports it as usageLimits.teams). Other
 * parts ask it who belongs to a team. First state: the seed's "teams" key; people come from the
 * seed's contacts.
 */
public class Teams extends Area {
    private static final String BASE = "/api/1.1/users/";

    private final List<JsonObject> people = new ArrayList<>();
    /** Teams by id, oldest first; "members" maps each member's id to the member's privilege. */
    private final Map<String, JsonObject> teams = new LinkedHashMap<>();
    private JsonObject limits;

    Teams(BackendStandIn server) {
        super(server);
    }

    @Override
    void reset(JsonObject seed) {
        JsonObject part = seed.getAsJsonObject("teams");
        people.clear();
        for (JsonElement contact : seed.getAsJsonObject("compose").getAsJsonArray("contacts"))
            people.add(contact.getAsJsonObject());
        limits = part.getAsJsonObject("limits").deepCopy();
        teams.clear();
        for (JsonElement team : part.getAsJsonArray("items"))
            teams.put(team.getAsJsonObject().get("id").getAsString(), team.getAsJsonObject().deepCopy());
    }

    /** The user's privilege in the team (5, 3 or 0), or null when the user is no member of it. */
    Integer privilege(String teamId, String userId) {
        JsonObject team = teams.get(teamId);
        return team == null || !team.getAsJsonObject("members").has(userId) ? null : team.getAsJsonObject("members").get(userId).getAsInt();
    }

    /** The free plan's limit on the teams the user creates and how many they created; -1 is none. */
    JsonObject usage(String userId) {
        int used = 0;
        for (JsonObject team : teams.values())
            used += team.get("creator").getAsString().equals(userId) ? 1 : 0;
        JsonObject usage = new JsonObject();
        usage.addProperty("type", "teams");
        usage.addProperty("limit", limits.has(userId) ? limits.get(userId).getAsInt() : -1);
        usage.addProperty("used", used);
        return usage;
    }

    /** A team's fields and its members with their privileges, as JSON; null when there is none. For tests. */
    public String team(String teamId) {
        synchronized (server) {
            JsonObject team = teams.get(teamId);
            return team == null ? null : team.toString();
        }
    }

    /** The id of the team with this name, or null. For tests. */
    public String idByName(String name) {
        synchronized (server) {
            for (JsonObject team : teams.values())
                if (team.get("name").getAsString().equals(name))
                    return team.get("id").getAsString();
            return null;
        }
    }

    @Override
    MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (!path.startsWith(BASE))
            return null;
        String[] parts = path.substring(BASE.length()).split("/");
        // a team's articles are the knowledge part's
        if (parts.length < 2 || !parts[1].equals("teams") || parts.length >= 4 && parts[3].equals("knowledge"))
            return null;
        if (userId == null || !userId.equals(parts[0]))
            return unauthorized();
        if (parts.length == 2 && method.equals("GET"))
            return list(userId, query.get("q"));
        if (parts.length == 2 && method.equals("POST"))
            return create(userId, body(request));
        if (parts.length == 3 && parts[2].equals("availability") && method.equals("GET")) {
            String mention = query.get("atMention");
            String taken = mention != null ? taken("atMention", mention, null) : taken("name", query.getOrDefault("name", ""), null);
            return taken != null ? error(409, "111", taken) : json(200, new JsonObject());
        }
        JsonObject team = teams.get(parts[2]);
        Integer mine = privilege(parts[2], userId);
        if (mine == null)
            return error(404, "112", "No such team");
        if (parts.length == 3 && method.equals("GET"))
            return json(200, answer(team, userId));
        if (parts.length == 3 && method.equals("PUT"))
            return edit(team, mine, userId, body(request));
        if (parts.length == 3 && method.equals("DELETE")) {
            if (mine != 5)
                return error(403, "113", "Only the team's owner deletes it");
            teams.remove(team.get("id").getAsString());
            return json(200, answer(team, null));
        }
        if (parts.length == 5 && parts[4].equals("me") && method.equals("DELETE")) {
            if (mine == 5)
                return error(403, "114", "The owner cannot leave the team");
            team.getAsJsonObject("members").remove(userId);
            return json(200, answer(team, null));
        }
        if (parts.length == 4 && parts[3].equals("members") && method.equals("GET"))
            return members(team, query);
        if (parts.length == 4 && parts[3].equals("members") && (method.equals("POST") || method.equals("PUT"))) {
            if (mine != 5 && !(mine == 3 && team.get("canAdminManageMembers").getAsBoolean()))
                return error(403, "115", "You may not manage this team's members");
            return method.equals("POST") ? add(team, body(request)) : change(team, userId, body(request));
        }
        return null;
    }

    /** The user's teams whose name or @mention holds q, oldest first. */
    private MockResponse list(String userId, String q) {
        JsonArray list = new JsonArray();
        for (JsonObject team : teams.values()) {
            boolean matches = q == null || team.get("name").getAsString().toLowerCase().contains(q.toLowerCase())
                    || team.get("atMention").getAsString().toLowerCase().contains(q.toLowerCase());
            if (privilege(team.get("id").getAsString(), userId) != null && matches)
                list.add(answer(team, userId));
        }
        return json(200, list);
    }

    /** Why the name or @mention is not free (held by a team other than except), or null when it is. */
    private String taken(String key, String value, String except) {
        if (value.trim().length() < 2)
            return key.equals("name") ? "Team name is required" : "@mention is required";
        for (JsonObject team : teams.values())
            if (!team.get("id").getAsString().equals(except) && team.get(key).getAsString().equalsIgnoreCase(value.trim()))
                return key.equals("name") ? "Team name already exists" : "@mention already exists";
        return null;
    }

    private MockResponse create(String userId, JsonObject body) {
        JsonObject usage = usage(userId);
        if (usage.get("limit").getAsInt() != -1 && usage.get("used").getAsInt() >= usage.get("limit").getAsInt())
            return error(403, "116", "You have no teams left under the Free account");
        String taken = taken("name", string(body, "name"), null);
        if (taken == null)
            taken = taken("atMention", string(body, "atMention"), null);
        if (taken != null)
            return error(409, "111", taken);
        JsonObject members = new JsonObject();
        members.addProperty(userId, 5);
        if (body.has("members"))
            for (JsonElement element : body.getAsJsonArray("members")) {
                JsonObject member = element.getAsJsonObject();
                String id = member.get("id").getAsString();
                if (person(id) == null)
                    return error(400, "117", "No such person: " + id);
                if (!id.equals(userId))
                    members.addProperty(id, member.get("privilege").getAsInt() == 3 ? 3 : 0);
            }
        JsonObject team = new JsonObject();
        team.addProperty("id", "team-" + UUID.randomUUID().toString().substring(0, 8));
        team.addProperty("creator", userId);
        team.add("members", members);
        settings(team, body);
        teams.put(team.get("id").getAsString(), team);
        return json(200, answer(team, userId));
    }

    private MockResponse edit(JsonObject team, int mine, String userId, JsonObject body) {
        if (mine != 5 && !(mine == 3 && team.get("canAdminManageSettings").getAsBoolean()))
            return error(403, "118", "You may not change this team's settings");
        String id = team.get("id").getAsString();
        String taken = taken("name", string(body, "name"), id);
        if (taken == null)
            taken = taken("atMention", string(body, "atMention"), id);
        if (taken != null)
            return error(409, "111", taken);
        settings(team, body);
        return json(200, answer(team, userId));
    }

    /** Name, @mention, colour and who may share and manage, from a create or edit body. */
    private static void settings(JsonObject team, JsonObject body) {
        team.addProperty("name", string(body, "name").trim());
        team.addProperty("atMention", string(body, "atMention").trim());
        team.addProperty("color", string(body, "color"));
        for (String key : new String[]{"adminSharePriv", "memSharePriv", "nonMemSharePriv"})
            team.addProperty(key, body.has(key) ? body.get(key).getAsInt() : 0);
        for (String key : new String[]{"canAdminManageMembers", "canAdminManageSettings"})
            team.addProperty(key, body.has(key) && body.get(key).getAsBoolean());
    }

    /**
     * A page of members, owner and admins first. Without q the owner heads the first page and
     * the rest are paged from offset, and membersCount counts all but the owner; with q, the
     * members whose first name, last name or email starts with q.
     */
    private MockResponse members(JsonObject team, Map<String, String> query) {
        String q = query.getOrDefault("q", "").trim().toLowerCase();
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        List<JsonObject> rows = new ArrayList<>();
        JsonObject owner = null;
        for (Map.Entry<String, JsonElement> entry : team.getAsJsonObject("members").entrySet()) {
            JsonObject member = member(entry.getKey(), entry.getValue().getAsInt());
            JsonObject person = person(entry.getKey());
            boolean matches = false;
            for (String key : new String[]{"fN", "lN", "emailId"})
                matches |= person != null && person.has(key) && person.get(key).getAsString().toLowerCase().startsWith(q);
            if (q.isEmpty() && entry.getValue().getAsInt() == 5)
                owner = member;
            else if (matches)
                rows.add(member);
        }
        rows.sort((a, b) -> b.get("privilege").getAsInt() - a.get("privilege").getAsInt());
        JsonArray page = new JsonArray();
        if (owner != null && offset == 0)
            page.add(owner);
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++)
            page.add(rows.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("membersCount", rows.size());
        answer.add("members", page);
        return json(200, answer);
    }

    private MockResponse add(JsonObject team, JsonObject body) {
        JsonObject members = team.getAsJsonObject("members");
        for (JsonElement element : body.getAsJsonArray("members")) {
            String id = element.getAsJsonObject().get("id").getAsString();
            if (person(id) == null)
                return error(400, "117", "No such person: " + id);
        }
        for (JsonElement element : body.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            String id = member.get("id").getAsString();
            if (!members.has(id))
                members.addProperty(id, member.get("privilege").getAsInt() == 3 ? 3 : 0);
        }
        return members(team, Map.of());
    }

    /** Makes members admins (3) or members (0), or removes them (-1); never the owner or oneself. */
    private MockResponse change(JsonObject team, String userId, JsonObject body) {
        JsonObject members = team.getAsJsonObject("members");
        for (JsonElement element : body.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            String id = member.get("id").getAsString();
            int privilege = member.get("privilege").getAsInt();
            if (!members.has(id))
                return error(404, "119", "Not a member of the team");
            if (members.get(id).getAsInt() == 5 || id.equals(userId) || privilege != -1 && privilege != 0 && privilege != 3)
                return error(400, "120", "This member's privilege cannot be changed");
        }
        for (JsonElement element : body.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (member.get("privilege").getAsInt() == -1)
                members.remove(member.get("id").getAsString());
            else
                members.add(member.get("id").getAsString(), member.get("privilege"));
        }
        return members(team, Map.of());
    }

    /** The team as the app reads it; with a user, that user's access and the articles they may approve. */
    private JsonObject answer(JsonObject team, String userId) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : team.entrySet())
            if (!entry.getKey().equals("members"))
                answer.add(entry.getKey(), entry.getValue());
        answer.addProperty("membersCount", team.getAsJsonObject("members").size());
        answer.addProperty("status", "active");
        Integer mine = userId == null ? null : privilege(team.get("id").getAsString(), userId);
        if (mine != null) {
            JsonObject myAccess = new JsonObject();
            myAccess.addProperty("privilege", mine);
            answer.add("myAccess", myAccess);
            answer.addProperty("pendingActions", mine >= 3 ? server.part(Knowledge.class).pendingIn(team.get("id").getAsString()) : 0);
        }
        return answer;
    }

    private JsonObject member(String id, int privilege) {
        JsonObject person = person(id);
        JsonObject member = new JsonObject();
        member.addProperty("id", id);
        member.addProperty("privilege", privilege);
        if (person != null) {
            String first = person.get("fN").getAsString(), last = person.get("lN").getAsString();
            member.addProperty("displayName", first + " " + last);
            member.addProperty("displayNameInitials", first.substring(0, 1) + last.substring(0, 1));
        }
        return member;
    }

    private JsonObject person(String id) {
        for (JsonObject person : people)
            if (person.get("id").getAsString().equals(id))
                return person;
        return null;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
