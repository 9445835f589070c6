package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's knowledge calls: write, read, edit and delete articles; a user's lists (all,
 * personal, shared) and a team's (approved, pending) with approve and reject by the team's
 * admins; sharing with privileges (2 may share on, 0 may not, -1 removes); comments, votes and
 * followers. An article in a team waits for approval unless its writer
 * is an admin; one written with type "announcement" is also listed by the announcement card. First state: the seed's "knowledge" key (articles); people come from the
 * seed's contacts, who belongs to a team from the teams part.
 */
public class Knowledge extends Area {
    private static final String BASE = "/api/1.1/users/";

    private final List<JsonObject> people = new ArrayList<>();
    /** Articles by id, oldest first; each keeps its comments, votes, followers and shares. */
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private long clock;

    Knowledge(BackendStandIn server) {
        super(server);
    }

    @Override
    synchronized void reset(JsonObject seed) {
        JsonObject part = seed.getAsJsonObject("knowledge");
        people.clear();
        for (JsonElement contact : seed.getAsJsonObject("compose").getAsJsonArray("contacts"))
            people.add(contact.getAsJsonObject());
        articles.clear();
        clock = System.currentTimeMillis() - 3600_000;
        for (JsonElement article : part.getAsJsonArray("articles")) {
            JsonObject copy = article.getAsJsonObject().deepCopy();
            copy.addProperty("lastMod", ++clock);
            articles.put(copy.get("id").getAsString(), copy);
        }
    }

    /** An article's stored fields (title, creator, status, nComments, nShares...), or null. For tests. */
    public synchronized Map<String, String> article(String id) {
        JsonObject article = articles.get(id);
        if (article == null)
            return null;
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : answer(article, null).entrySet())
            fields.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
        return fields;
    }

    /** The ids of the articles with this title, oldest first. For tests. */
    public synchronized List<String> idsByTitle(String title) {
        List<String> ids = new ArrayList<>();
        for (JsonObject article : articles.values())
            if (article.get("title").getAsString().equals(title))
                ids.add(article.get("id").getAsString());
        return ids;
    }

    @Override
    synchronized MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (!path.startsWith(BASE))
            return null;
        String[] parts = path.substring(BASE.length()).split("/");
        boolean ours = parts.length >= 2 && (parts[1].equals("knowledge") || parts[1].equals("teams") && parts.length >= 4 && parts[3].equals("knowledge"));
        if (!ours)
            return null;
        if (userId == null || !userId.equals(parts[0]))
            return unauthorized();
        if (parts[1].equals("teams"))
            return team(method, parts, query, request, userId);
        if (parts.length == 2 && method.equals("GET"))
            return page(mine(userId, query.getOrDefault("q", "all")), query, userId);
        if (parts.length == 2 && method.equals("POST"))
            return create(userId, JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject(), null, true);
        JsonObject article = articles.get(parts[2]);
        // an article of another part (a taught one) is that part's
        if (article == null || parts.length > 3 && !parts[3].matches("comments|share|votes|followers"))
            return null;
        if (privilege(article, userId) == null)
            return error(404, "101", "No such article");
        if (parts.length == 3)
            return article(method, article, request, userId);
        String call = parts[3];
        if (call.equals("comments"))
            return comments(method, parts, article, query, request, userId);
        if (call.equals("share"))
            return share(method, article, query, request, userId);
        if ((call.equals("votes") || call.equals("followers")) && method.equals("GET"))
            return slice(article, call, query);
        return null;
    }

    private MockResponse team(String method, String[] parts, Map<String, String> query, RecordedRequest request, String userId) {
        Integer role = server.part(Teams.class).privilege(parts[2], userId);
        if (role == null)
            return error(404, "102", "No such team");
        boolean admin = role >= 3;
        String teamId = parts[2];
        if (parts.length == 4 && method.equals("GET"))
            return page(inTeam(teamId, "approved"), query, userId);
        if (parts.length == 4 && method.equals("POST"))
            return create(userId, JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject(), teamId, admin);
        if (parts.length >= 5 && parts[4].equals("pending") && method.equals("GET")) {
            if (!admin)
                return error(403, "103", "Only the team's admins see pending articles");
            if (parts.length == 5)
                return page(inTeam(teamId, "pending"), query, userId);
            JsonObject article = articles.get(parts[5]);
            return article == null || !teamId.equals(string(article, "teamId")) ? error(404, "101", "No such article") : json(200, answer(article, userId));
        }
        if (parts.length == 5 && parts[4].equals("actions") && method.equals("PUT")) {
            if (!admin)
                return error(403, "103", "Only the team's admins approve articles");
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            String status = "approve".equals(string(body, "action")) ? "approved" : "rejected";
            boolean all = body.has("allKnowledge") && body.get("allKnowledge").getAsBoolean();
            JsonObject last = null;
            for (JsonObject article : inTeam(teamId, "pending")) {
                if (all || body.has("knowledgeIds") && contains(body.getAsJsonArray("knowledgeIds"), article.get("id").getAsString())) {
                    article.addProperty("status", status);
                    if (body.has("reason") && !body.get("reason").isJsonNull())
                        article.add("reason", body.get("reason"));
                    last = article;
                }
            }
            if (last == null)
                return error(404, "101", "No such pending article");
            JsonObject answer = new JsonObject();
            answer.addProperty("id", last.get("id").getAsString());
            return json(200, answer);
        }
        return null;
    }

    private MockResponse create(String userId, JsonObject body, String teamId, boolean approved) {
        if (!body.has("title") || body.get("title").getAsString().trim().isEmpty())
            return error(400, "104", "An article needs a title");
        JsonObject article = new JsonObject();
        String id = "k-" + UUID.randomUUID().toString().substring(0, 8);
        article.addProperty("id", id);
        article.addProperty("creator", userId);
        for (String key : new String[]{"title", "desc", "hashTag", "imageUrl", "components", "type"})
            if (body.has(key))
                article.add(key, body.get(key));
        if (teamId != null) {
            article.addProperty("teamId", teamId);
            article.addProperty("status", approved ? "approved" : "pending");
        }
        article.addProperty("lastMod", ++clock);
        articles.put(id, article);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        return json(200, answer);
    }

    private MockResponse article(String method, JsonObject article, RecordedRequest request, String userId) {
        boolean owner = article.get("creator").getAsString().equals(userId);
        if (method.equals("GET")) {
            article.addProperty("nViews", article.has("nViews") ? article.get("nViews").getAsLong() + 1 : 1);
            return json(200, answer(article, userId));
        }
        if (method.equals("PUT")) {
            if (!owner && privilege(article, userId) != 2)
                return error(403, "105", "Only the writer edits the article");
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            for (String key : new String[]{"title", "desc", "hashTag", "imageUrl", "components"})
                if (body.has(key))
                    article.add(key, body.get(key));
            article.addProperty("lastMod", ++clock);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", article.get("id").getAsString());
            return json(200, answer);
        }
        if (method.equals("DELETE")) {
            if (!owner)
                return error(403, "105", "Only the writer deletes the article");
            articles.remove(article.get("id").getAsString());
            return json(200, answer(article, userId));
        }
        return null;
    }

    /** A page of comments, oldest first: the newest limit older than lastMod (0: the newest). */
    private MockResponse comments(String method, String[] parts, JsonObject article, Map<String, String> query, RecordedRequest request, String userId) {
        JsonArray comments = array(article, "comments");
        if (method.equals("GET") && parts.length == 4) {
            long lastMod = Long.parseLong(query.getOrDefault("lastMod", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
            List<JsonElement> older = new ArrayList<>();
            for (JsonElement comment : comments)
                if (lastMod == 0 || comment.getAsJsonObject().get("lMod").getAsLong() < lastMod)
                    older.add(comment);
            JsonArray page = new JsonArray();
            for (JsonElement comment : older.subList(Math.max(0, older.size() - limit), older.size()))
                page.add(comment);
            JsonObject answer = new JsonObject();
            answer.add("comments", page);
            return json(200, answer);
        }
        if (method.equals("POST") && parts.length == 4) {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            if (!body.has("comment") || body.get("comment").getAsString().trim().isEmpty())
                return error(400, "106", "A comment needs text");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "c-" + UUID.randomUUID().toString().substring(0, 8));
            comment.addProperty("by", userId);
            comment.addProperty("comment", body.get("comment").getAsString());
            comment.addProperty("lMod", ++clock);
            comments.add(comment);
            JsonObject answer = new JsonObject();
            answer.add("comment", comment);
            return json(200, answer);
        }
        if (method.equals("DELETE") && parts.length == 5) {
            for (int i = 0; i < comments.size(); i++) {
                JsonObject comment = comments.get(i).getAsJsonObject();
                if (!comment.get("id").getAsString().equals(parts[4]))
                    continue;
                if (!comment.get("by").getAsString().equals(userId) && !article.get("creator").getAsString().equals(userId))
                    return error(403, "107", "Only the comment's writer or the article's deletes it");
                comments.remove(i);
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                return json(200, answer);
            }
            return error(404, "108", "No such comment");
        }
        return null;
    }

    /**
     * Whom the article is shared with; a change (owner or privilege 2 only) adds people with their
     * privilege, updates them, or removes them with privilege -1.
     */
    private MockResponse share(String method, JsonObject article, Map<String, String> query, RecordedRequest request, String userId) {
        JsonObject shared = object(article, "shared");
        if (method.equals("POST")) {
            if (!article.get("creator").getAsString().equals(userId) && privilege(article, userId) != 2)
                return error(403, "109", "Only people who may share it share the article");
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            for (JsonElement element : body.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                String id = user.get("id").getAsString();
                int privilege = user.has("privilege") ? user.get("privilege").getAsInt() : 0;
                if (privilege == -1)
                    shared.remove(id);
                else if (person(id) != null && !id.equals(article.get("creator").getAsString()))
                    shared.addProperty(id, privilege);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : shared.entrySet()) {
            JsonObject person = person(entry.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("id", entry.getKey());
            for (String key : new String[]{"emailId", "fN", "lN", "color"})
                if (person.has(key))
                    row.add(key.equals("color") ? "pfColor" : key, person.get(key));
            row.addProperty("privilege", entry.getValue().getAsInt());
            row.addProperty("type", "person");
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("sharedList", list);
        return json(200, answer);
    }

    /** A page (offset, limit) of an article's votes or followers. */
    private MockResponse slice(JsonObject article, String call, Map<String, String> query) {
        JsonArray all = array(article, call);
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++)
            page.add(all.get(i));
        JsonObject answer = new JsonObject();
        answer.add(call, page);
        return json(200, answer);
    }

    /**
     * The articles the user may read (a team's only once approved) whose title, text or
     * hashtags hold the query, newest first, as the app reads them.
     */
    synchronized JsonArray search(String userId, String query) {
        String q = query.toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : articles.values()) {
            String status = string(article, "status");
            if (privilege(article, userId) != null && (status == null || status.equals("approved"))
                    && (article.get("title").getAsString().toLowerCase().contains(q) || string(article, "desc") != null && string(article, "desc").toLowerCase().contains(q)
                    || array(article, "hashTag").toString().toLowerCase().contains(q)))
                found.add(article);
        }
        found.sort((a, b) -> Long.compare(b.get("lastMod").getAsLong(), a.get("lastMod").getAsLong()));
        JsonArray answer = new JsonArray();
        for (JsonObject article : found)
            answer.add(answer(article, userId));
        return answer;
    }

    /** The announcements the user wrote or was given, newest first, as the announcement card lists them. */
    synchronized List<JsonObject> announcements(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject article : articles.values())
            if ("announcement".equals(string(article, "type")) && privilege(article, userId) != null) {
                JsonObject element = answer(article, userId);
                element.add("owner", person(article.get("creator").getAsString()));
                list.add(0, element);
            }
        return list;
    }

    /** The user's own list: all they see, personal (their unshared ones) or shared. */
    private List<JsonObject> mine(String userId, String mode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject article : articles.values()) {
            if (article.has("teamId"))
                continue;
            boolean own = article.get("creator").getAsString().equals(userId);
            boolean isShared = object(article, "shared").size() > 0;
            if (mode.equals("personal") ? own && !isShared : mode.equals("shared") ? isShared && privilege(article, userId) != null : privilege(article, userId) != null)
                list.add(article);
        }
        return list;
    }

    /** How many of the team's articles wait for approval. */
    int pendingIn(String teamId) {
        return inTeam(teamId, "pending").size();
    }

    private List<JsonObject> inTeam(String teamId, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject article : articles.values())
            if (teamId.equals(string(article, "teamId")) && status.equals(string(article, "status")))
                list.add(article);
        return list;
    }

    /** Newest first: the limit newest older than lastMod (0: from the newest). */
    private MockResponse page(List<JsonObject> list, Map<String, String> query, String userId) {
        long lastMod = Long.parseLong(query.getOrDefault("lastMod", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        list.sort((a, b) -> Long.compare(b.get("lastMod").getAsLong(), a.get("lastMod").getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonObject article : list)
            if ((lastMod == 0 || article.get("lastMod").getAsLong() < lastMod) && page.size() < limit)
                page.add(answer(article, userId));
        return json(200, page);
    }

    /** The article as the app reads it: its fields, counts and what the user may do. */
    private JsonObject answer(JsonObject article, String userId) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : article.entrySet())
            if (!entry.getKey().equals("comments") && !entry.getKey().equals("shared") && !entry.getKey().equals("votes"))
                answer.add(entry.getKey(), entry.getValue());
        int up = 0;
        for (JsonElement vote : array(article, "votes"))
            up += vote.getAsJsonObject().get("vote").getAsInt() == 1 ? 1 : 0;
        answer.addProperty("nUpVotes", up);
        answer.addProperty("nDownVotes", array(article, "votes").size() - up);
        answer.addProperty("nComments", array(article, "comments").size());
        answer.addProperty("nShares", object(article, "shared").size());
        if (userId != null) {
            JsonObject myActions = new JsonObject();
            Integer privilege = privilege(article, userId);
            myActions.addProperty("privilege", privilege == null ? 0 : privilege);
            answer.add("myActions", myActions);
        }
        return answer;
    }

    /**
     * What the user may do with the article: 2 for its writer, the shared privilege, 0 for a
     * member of its team; null when the user may not see it.
     */
    private Integer privilege(JsonObject article, String userId) {
        if (article.get("creator").getAsString().equals(userId))
            return 2;
        JsonObject shared = object(article, "shared");
        if (shared.has(userId))
            return shared.get(userId).getAsInt();
        String teamId = string(article, "teamId");
        Integer role = teamId == null ? null : server.part(Teams.class).privilege(teamId, userId);
        if (role != null && ("approved".equals(string(article, "status")) || role >= 3))
            return 0;
        return null;
    }

    private JsonObject person(String id) {
        for (JsonObject person : people)
            if (person.get("id").getAsString().equals(id))
                return person;
        return null;
    }

    private static JsonArray array(JsonObject article, String key) {
        if (!article.has(key))
            article.add(key, new JsonArray());
        return article.getAsJsonArray(key);
    }

    private static JsonObject object(JsonObject article, String key) {
        if (!article.has(key))
            article.add(key, new JsonObject());
        return article.getAsJsonObject(key);
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array)
            if (element.getAsString().equals(value))
                return true;
        return false;
    }
}
