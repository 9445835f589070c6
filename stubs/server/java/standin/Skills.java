package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's calls behind the skills, help, teach and feedback screens: the skills each user
 * has enabled, switching one on or off, one help feature with its utterances, the questions a
 * knowledge article is taught with, the user's onboarding steps, the onboarding's texts and
 * the features open to feedback. Its first state is the seed's "skills" key.
 */
public class Skills extends Area {
    private static final String USERS = "/api/1.1/users/";

    private JsonArray catalog;
    private JsonObject help;
    private JsonArray feedback;
    private JsonObject onboardingTexts;
    /** Per user, the ids of the skills enabled, in the order they were enabled. */
    private final Map<String, Set<String>> enabled = new HashMap<>();
    /** Per knowledge article, its questions by id. */
    private final Map<String, Map<String, String>> questions = new HashMap<>();
    /** Per user, the onboarding steps recorded. */
    private final Map<String, JsonObject> onboarding = new HashMap<>();

    Skills(BackendStandIn server) {
        super(server);
    }

    @Override
    synchronized void reset(JsonObject seed) {
        JsonObject skills = seed.getAsJsonObject("skills");
        catalog = skills.getAsJsonArray("catalog").deepCopy();
        // The help is the one the compose bar's part serves whole; this part serves its resources.
        help = seed.getAsJsonObject("compose").getAsJsonObject("help").deepCopy();
        feedback = skills.getAsJsonArray("feedback").deepCopy();
        onboardingTexts = skills.getAsJsonObject("onboardingTexts").deepCopy();
        enabled.clear();
        for (Map.Entry<String, JsonElement> user : skills.getAsJsonObject("enabled").entrySet()) {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement id : user.getValue().getAsJsonArray())
                ids.add(id.getAsString());
            enabled.put(user.getKey(), ids);
        }
        questions.clear();
        for (Map.Entry<String, JsonElement> article : skills.getAsJsonObject("questions").entrySet()) {
            Map<String, String> taught = new LinkedHashMap<>();
            for (JsonElement question : article.getValue().getAsJsonArray())
                taught.put(question.getAsJsonObject().get("id").getAsString(), question.getAsJsonObject().get("question").getAsString());
            questions.put(article.getKey(), taught);
        }
        onboarding.clear();
    }

    /** The names of the skills a user has enabled, in the order they were enabled. */
    public synchronized List<String> enabledSkills(String userId) {
        List<String> names = new ArrayList<>();
        for (String id : enabled.getOrDefault(userId, new LinkedHashSet<>()))
            names.add(skill(id).get("name").getAsString());
        return names;
    }

    /** The questions an article is taught with, oldest first. */
    public synchronized List<String> questions(String knowledgeId) {
        return new ArrayList<>(questions.getOrDefault(knowledgeId, new HashMap<>()).values());
    }

    @Override
    synchronized MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        // /skills/icons/{name}.png, the icon a skill of the catalog names
        if (method.equals("GET") && path.startsWith("/skills/icons/")) {
            for (JsonElement skill : catalog)
                if (skill.getAsJsonObject().get("icon").getAsString().equals(path))
                    return placeholderPng(path.substring("/skills/icons/".length()));
            return error(404, "404", "No such icon");
        }
        if (!path.startsWith(USERS))
            return null;
        String[] parts = path.substring(USERS.length()).split("/");
        if (parts.length < 2)
            return null;
        String owner = parts[0];
        String call = parts[1];
        // One help resource is asked for without a token: the user in the path must exist.
        if (call.equals("help") && parts.length == 3 && method.equals("GET")) {
            if (server.accountById(owner) == null)
                return error(404, "44", "No such user");
            JsonObject resource = resource(parts[2]);
            return resource == null ? error(404, "91", "No such help resource") : json(200, resource);
        }
        boolean ours = call.equals("skills") && parts.length >= 3 && !parts[2].equals("triggers")
                || call.equals("onboarding") || call.equals("feedback")
                || call.equals("knowledge") && parts.length >= 4 && parts[3].equals("questions");
        if (!ours)
            return null;
        if (userId == null || !userId.equals(owner))
            return unauthorized();
        if (call.equals("skills") && parts.length == 3 && method.equals("GET"))
            return skillList(userId, parts[2].equals("enabled"));
        if (call.equals("skills") && parts.length == 4 && method.equals("PUT"))
            return switchSkill(userId, parts[2], parts[3]);
        if (call.equals("onboarding") && method.equals("PUT")) {
            JsonObject steps = onboarding.computeIfAbsent(userId, k -> new JsonObject());
            for (Map.Entry<String, JsonElement> step : body(request).entrySet())
                steps.add(step.getKey(), step.getValue());
            return json(200, steps);
        }
        if (call.equals("onboarding") && parts.length == 3 && parts[2].equals("texts") && method.equals("GET"))
            return json(200, onboardingTexts);
        if (call.equals("feedback") && method.equals("GET")) {
            JsonObject answer = new JsonObject();
            answer.add("features", feedback);
            return json(200, answer);
        }
        if (call.equals("knowledge"))
            return questionsCall(method, parts[2], parts.length == 5 ? parts[4] : null, request);
        return null;
    }

    private JsonObject skill(String id) {
        for (JsonElement element : catalog)
            if (element.getAsJsonObject().get("id").getAsString().equals(id))
                return element.getAsJsonObject();
        return null;
    }

    private JsonObject resource(String id) {
        for (JsonElement element : help.getAsJsonArray("resources"))
            if (element.getAsJsonObject().get("id").getAsString().equalsIgnoreCase(id))
                return element.getAsJsonObject();
        return null;
    }

    /** A skill as the app reads it; a login path on this server becomes a full address. */
    private JsonObject view(JsonObject skill) {
        JsonObject copy = skill.deepCopy();
        if (copy.has("login")) {
            JsonObject login = copy.getAsJsonObject("login");
            if (login.get("url").getAsString().startsWith("/"))
                login.addProperty("url", server.url() + login.get("url").getAsString());
        }
        return copy;
    }

    /** The skills the user has enabled (in the order enabled), or those they have not. */
    private MockResponse skillList(String userId, boolean wantEnabled) {
        Set<String> ids = enabled.getOrDefault(userId, new LinkedHashSet<>());
        JsonArray data = new JsonArray();
        if (wantEnabled) {
            for (String id : ids)
                data.add(view(skill(id)));
        } else {
            for (JsonElement element : catalog)
                if (!ids.contains(element.getAsJsonObject().get("id").getAsString()))
                    data.add(view(element.getAsJsonObject()));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return json(200, answer);
    }

    private MockResponse switchSkill(String userId, String skillId, String action) {
        JsonObject skill = skill(skillId);
        if (skill == null)
            return error(404, "92", "No such skill");
        Set<String> ids = enabled.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (action.equals("enable"))
            ids.add(skillId);
        else if (action.equals("disable"))
            ids.remove(skillId);
        else
            return error(400, "93", "The action is enable or disable");
        JsonObject answer = view(skill);
        answer.remove("id");
        answer.addProperty("mType", "skill");
        return json(200, answer);
    }

    /** Lists, adds to, removes one of, or clears the questions an article is taught with. */
    private MockResponse questionsCall(String method, String knowledgeId, String questionId, RecordedRequest request) {
        Map<String, String> taught = questions.computeIfAbsent(knowledgeId, k -> new LinkedHashMap<>());
        if (method.equals("GET") && questionId == null) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> entry : taught.entrySet())
                list.add(question(entry.getKey(), entry.getValue()));
            return json(200, list);
        }
        if (method.equals("POST") && questionId == null) {
            JsonElement text = body(request).get("question");
            if (text == null || text.getAsString().trim().isEmpty())
                return error(400, "94", "A question is needed");
            String id = "q-" + UUID.randomUUID();
            taught.put(id, text.getAsString().trim());
            return json(200, question(id, taught.get(id)));
        }
        if (method.equals("DELETE") && questionId != null) {
            String text = taught.remove(questionId);
            return text == null ? error(404, "95", "No such question") : json(200, question(questionId, text));
        }
        if (method.equals("DELETE")) {
            taught.clear();
            return json(200, new JsonObject());
        }
        return null;
    }

    private static JsonObject question(String id, String text) {
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("question", text);
        return question;
    }
}
