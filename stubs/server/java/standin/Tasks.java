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
 * The stand-in's task calls: create a task, read it, change one field (title, status, due date,
 * assignee) or its description, and page through the user's tasks. A user sees the tasks they
 * own or are assigned. The server takes each call's own form: the assignee's id comes as
 * "asignee" on create and "assignTo" on a change, and every answer carries the assignee as an
 * "assignee" object (with "asignee" its name). Status is "Open" or "Close". It also serves the
 * web pages a task's links point to (/pages/<name>), for their previews. First state: the seed's
 * "tasks" key; people come from the seed's contacts.
 */
public class Tasks extends Area {
    private static final String BASE = "/api/1.1/users/";
    /** The fields a description change may set. */
    private static final String[] DESCRIPTION = {"desc", "description", "components", "linkPreviews", "url", "imageUrl", "streamId", "hashTag"};

    private JsonArray buttons;
    /** Web pages a task's links may point to, by name: each a title, description and image. */
    private JsonObject pages;
    private final List<JsonObject> people = new ArrayList<>();
    /** Tasks by id, oldest first. */
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();

    Tasks(BackendStandIn server) {
        super(server);
    }

    @Override
    synchronized void reset(JsonObject seed) {
        JsonObject part = seed.getAsJsonObject("tasks");
        buttons = part.getAsJsonArray("buttons").deepCopy();
        pages = part.getAsJsonObject("pages").deepCopy();
        people.clear();
        for (JsonElement contact : seed.getAsJsonObject("compose").getAsJsonArray("contacts"))
            people.add(contact.getAsJsonObject());
        tasks.clear();
        for (JsonElement task : part.getAsJsonArray("items"))
            tasks.put(task.getAsJsonObject().get("_id").getAsString(), task.getAsJsonObject().deepCopy());
    }

    /** A task as stored ("title", "status", "dueDate", "assignee" id...), or null. For tests. */
    public synchronized Map<String, String> task(String id) {
        JsonObject task = tasks.get(id);
        if (task == null)
            return null;
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : task.entrySet())
            fields.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
        return fields;
    }

    /** The ids of the tasks a user owns, oldest first. For tests. */
    public synchronized List<String> taskIds(String ownerId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject task : tasks.values())
            if (task.get("owner").getAsString().equals(ownerId))
                ids.add(task.get("_id").getAsString());
        return ids;
    }

    @Override
    synchronized MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (method.equals("GET") && path.startsWith("/pages/"))
            return page(path.substring("/pages/".length()));
        if (!path.startsWith(BASE))
            return null;
        String[] parts = path.substring(BASE.length()).split("/");
        if (parts.length < 2 || !parts[1].equals("tasks"))
            return null;
        if (userId == null || !userId.equals(parts[0]))
            return unauthorized();
        if (parts.length == 2 && method.equals("POST"))
            return create(userId, body(request));
        if (parts.length == 2 && method.equals("GET"))
            return page(userId, path, query);
        JsonObject task = tasks.get(parts[2]);
        if (task == null || !visible(task, userId))
            return error(404, "91", "No such task");
        if (parts.length == 3 && method.equals("GET"))
            return json(200, answer(task));
        if (parts.length == 4 && parts[3].equals("field") && method.equals("PUT"))
            return changeField(task, body(request));
        if (parts.length == 3 && method.equals("PUT"))
            return changeDescription(task, body(request));
        return null;
    }

    private MockResponse create(String userId, JsonObject body) {
        if (!body.has("title") || body.get("title").getAsString().trim().isEmpty() || !body.has("dueDate"))
            return error(400, "92", "A task needs a title and a due date");
        JsonObject task = new JsonObject();
        String id = "t-" + UUID.randomUUID().toString().substring(0, 8);
        task.addProperty("_id", id);
        task.addProperty("owner", userId);
        task.addProperty("title", body.get("title").getAsString());
        task.addProperty("status", body.has("status") ? body.get("status").getAsString() : "Open");
        task.addProperty("dueDate", body.get("dueDate").getAsString());
        task.addProperty("assignee", body.has("asignee") ? body.get("asignee").getAsString() : userId);
        for (String key : DESCRIPTION)
            if (body.has(key))
                task.add(key, body.get(key));
        tasks.put(id, task);
        return json(200, answer(task));
    }

    private MockResponse changeField(JsonObject task, JsonObject body) {
        if (body.has("title"))
            task.addProperty("title", body.get("title").getAsString());
        else if (body.has("status"))
            task.addProperty("status", body.get("status").getAsString());
        else if (body.has("dueDate"))
            task.addProperty("dueDate", body.get("dueDate").getAsString());
        else if (body.has("assignTo") && person(body.get("assignTo").getAsString()) != null)
            task.addProperty("assignee", body.get("assignTo").getAsString());
        else
            return error(400, "93", "Nothing to change");
        return json(200, answer(task));
    }

    private MockResponse changeDescription(JsonObject task, JsonObject body) {
        for (String key : DESCRIPTION)
            if (body.has(key))
                task.add(key, body.get(key));
        return json(200, answer(task));
    }

    /**
     * A page of the user's tasks, soonest due first, in the task list's shape: each task's id,
     * title, due time, whether it is overdue and its status, the list's buttons and its address.
     */
    private MockResponse page(String userId, String path, Map<String, String> query) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject task : tasks.values())
            if (visible(task, userId))
                mine.add(task);
        mine.sort((a, b) -> Long.compare(Long.parseLong(a.get("dueDate").getAsString()), Long.parseLong(b.get("dueDate").getAsString())));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonArray taskData = new JsonArray();
        for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) {
            JsonObject task = mine.get(i);
            JsonObject row = new JsonObject();
            long due = Long.parseLong(task.get("dueDate").getAsString());
            row.addProperty("id", task.get("_id").getAsString());
            row.addProperty("title", task.get("title").getAsString());
            row.addProperty("dueDate", due);
            row.addProperty("status", task.get("status").getAsString());
            row.addProperty("isOverDue", !task.get("status").getAsString().equalsIgnoreCase("close") && due < System.currentTimeMillis());
            taskData.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("taskData", taskData);
        answer.add("buttons", buttons);
        answer.addProperty("url", server.url() + path);
        return json(200, answer);
    }

    /** A web page with the meta tags a link preview reads (og:title, og:description, og:image). */
    private MockResponse page(String name) {
        JsonObject page = pages.has(name) ? pages.getAsJsonObject(name) : null;
        if (page == null)
            return new MockResponse().setResponseCode(404).setBody("<html><title>Not found</title></html>");
        String html = "<html><head><title>" + page.get("title").getAsString() + "</title>"
                + "<meta property=\"og:title\" content=\"" + page.get("title").getAsString() + "\">"
                + "<meta property=\"og:description\" content=\"" + page.get("description").getAsString() + "\">"
                + "<meta property=\"og:image\" content=\"" + page.get("image").getAsString() + "\">"
                + "</head><body><h1>" + page.get("title").getAsString() + "</h1></body></html>";
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    /** The task as the app reads it: the stored fields with the assignee as a person. */
    private JsonObject answer(JsonObject task) {
        JsonObject answer = task.deepCopy();
        JsonObject person = person(task.get("assignee").getAsString());
        JsonObject assignee = new JsonObject();
        assignee.addProperty("id", task.get("assignee").getAsString());
        if (person != null) {
            String name = (person.get("fN").getAsString() + " " + person.get("lN").getAsString()).trim();
            assignee.addProperty("name", name);
            assignee.addProperty("fN", person.get("fN").getAsString());
            assignee.addProperty("lN", person.get("lN").getAsString());
            assignee.addProperty("emailId", person.get("emailId").getAsString());
            for (String key : new String[]{"color", "icon"})
                if (person.has(key))
                    assignee.add(key, person.get(key));
            answer.addProperty("asignee", name);
        }
        answer.add("assignee", assignee);
        return answer;
    }

    private JsonObject person(String id) {
        for (JsonObject person : people)
            if (person.get("id").getAsString().equals(id))
                return person;
        return null;
    }

    private static boolean visible(JsonObject task, String userId) {
        return task.get("owner").getAsString().equals(userId) || task.get("assignee").getAsString().equals(userId);
    }
}
