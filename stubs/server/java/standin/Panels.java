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
 * The stand-in's panels and their widgets (cards): the panel bar's list and icons, each card's data
 * from the hook it is given, pinning a card to the home panel and reordering a panel's cards. Its
 * first state is the seed's "panels" key: each user's panels with their widgets, and the
 * announcements the announcement card pages through after those written through the knowledge part.
 */
class Panels extends Area {
    private static final String HOME = "home";
    private static final int PAGE = 5;

    /** Each user's panels, in the panel bar's order, with their widgets in their order. */
    private final Map<String, JsonArray> panels = new HashMap<>();
    private JsonArray announcements;

    Panels(BackendStandIn server) {
        super(server);
    }

    @Override
    void reset(JsonObject seed) {
        JsonObject state = seed.getAsJsonObject("panels").deepCopy();
        panels.clear();
        for (Map.Entry<String, JsonElement> user : state.getAsJsonObject("users").entrySet())
            panels.put(user.getKey(), user.getValue().getAsJsonArray());
        announcements = state.getAsJsonArray("announcements");
    }

    @Override
    MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        String[] parts = path.split("/");
        // /panels/icons/{name}.png, the icon a panel of the seed names
        if (method.equals("GET") && path.startsWith("/panels/icons/"))
            return namesIcon(path) ? placeholderPng(parts[3]) : error(404, "404", "No such icon");
        // /api/1.1/users/{userId}/panels[/{panelId}/widgets/{widgetId}/pin | /{panelId}/widgets/order]
        if (parts.length >= 6 && path.startsWith("/api/1.1/users/") && parts[5].equals("panels")) {
            if (userId == null || !userId.equals(parts[4]))
                return unauthorized();
            if (method.equals("GET") && parts.length == 6)
                return json(200, panelBar(userId));
            if (method.equals("PUT") && parts.length == 10 && parts[9].equals("pin"))
                return pin(userId, parts[8], body(request).get("pinned").getAsBoolean());
            if (method.equals("PUT") && parts.length == 9 && parts[8].equals("order"))
                return reorder(userId, parts[6], body(request).getAsJsonArray("sortOrder"));
            return null;
        }
        // /api/1.1/widgets/{widgetId}/data and /api/1.1/widgets/{widgetId}/elements/{elementId}/data
        if (method.equals("POST") && path.startsWith("/api/1.1/widgets/")) {
            if (userId == null)
                return unauthorized();
            JsonObject widget = findWidget(userId, parts[4]);
            if (widget == null)
                return error(404, "404", "No such widget");
            if (parts.length == 8 && parts[5].equals("elements"))
                return json(200, headline(userId, parts[6]));
            if (parts.length == 8 && parts[5].equals("tabs"))
                return json(200, widget.get("templateType").getAsString().equals("file_list") ? filesTab(userId, parts[6]) : tasksTab(userId, parts[6]));
            if (parts.length == 6 && parts[5].equals("data"))
                return widgetData(userId, widget, query);
        }
        return null;
    }

    /**
     * The user's panels, each with its own widgets; the home panel also shows the widgets pinned
     * from the others, named by their panel. Each widget carries the hook its data comes from.
     */
    private JsonObject panelBar(String userId) {
        JsonArray list = new JsonArray();
        List<JsonObject> pinned = new ArrayList<>();
        for (JsonElement element : panels.getOrDefault(userId, new JsonArray())) {
            JsonObject panel = element.getAsJsonObject();
            JsonArray widgets = new JsonArray();
            for (JsonElement w : panel.getAsJsonArray("widgets")) {
                JsonObject widget = served(w.getAsJsonObject(), panel);
                widgets.add(widget);
                if (!panel.get("_id").getAsString().equals(HOME) && widget.get("pinned").getAsBoolean())
                    pinned.add(widget);
            }
            JsonObject copy = panel.deepCopy();
            copy.add("widgets", widgets);
            // the app loads the icon by its full address
            if (!panel.get("icon").getAsString().isEmpty())
                copy.addProperty("icon", server.url() + panel.get("icon").getAsString());
            list.add(copy);
        }
        for (JsonElement element : list)
            if (element.getAsJsonObject().get("_id").getAsString().equals(HOME))
                for (JsonObject widget : pinned)
                    element.getAsJsonObject().getAsJsonArray("widgets").add(widget);
        JsonObject answer = new JsonObject();
        answer.add("panels", list);
        return answer;
    }

    /** Whether some user's panel has this icon. */
    private boolean namesIcon(String path) {
        for (JsonArray list : panels.values())
            for (JsonElement panel : list)
                if (panel.getAsJsonObject().get("icon").getAsString().equals(path))
                    return true;
        return false;
    }

    /** A widget as the app gets it: its panel's name, and hooks for the data it fetches. */
    private JsonObject served(JsonObject stored, JsonObject panel) {
        JsonObject widget = stored.deepCopy();
        widget.addProperty("pname", panel.get("name").getAsString());
        if (!widget.has("pinned"))
            widget.addProperty("pinned", false);
        String id = widget.get("_id").getAsString();
        if (widget.has("data") || widget.get("templateType").getAsString().equals("announcement_list"))
            widget.add("hook", hook("/api/1.1/widgets/" + id + "/data", "{\"offset\":0,\"limit\":" + PAGE + "}"));
        if (widget.get("templateType").getAsString().equals("meeting_notes"))
            widget.add("hook", hook("/api/1.1/meetingnotes", "{}"));
        widget.remove("data");
        if (widget.has("filters"))
            for (JsonElement f : widget.getAsJsonArray("filters")) {
                JsonObject filter = f.getAsJsonObject();
                filter.add("hook", hook("/api/1.1/widgets/" + id + "/tabs/" + filter.get("id").getAsString() + "/data", "{}"));
            }
        if (widget.has("elements"))
            for (JsonElement e : widget.getAsJsonArray("elements")) {
                JsonObject element = e.getAsJsonObject();
                if (element.has("source"))
                    element.add("hook", hook("/api/1.1/widgets/" + id + "/elements/" + element.get("_id").getAsString() + "/data", "{}"));
                element.remove("source");
            }
        return widget;
    }

    private JsonObject hook(String path, String params) {
        JsonObject hook = new JsonObject();
        hook.addProperty("api", server.url() + path);
        hook.addProperty("params", params);
        hook.add("body", new JsonObject());
        return hook;
    }

    /**
     * A headline's text from the state it counts: the announcements, or the cards pinned to the
     * home panel.
     */
    private JsonObject headline(String userId, String elementId) {
        int count = 0;
        String what;
        if (elementId.equals("announcements")) {
            count = announcements(userId).size();
            what = count == 1 ? "announcement" : "announcements";
        } else {
            for (JsonElement panel : panels.get(userId))
                for (JsonElement w : panel.getAsJsonObject().getAsJsonArray("widgets"))
                    if (w.getAsJsonObject().has("pinned") && w.getAsJsonObject().get("pinned").getAsBoolean())
                        count++;
            what = count == 1 ? "card pinned to home" : "cards pinned to home";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", count + " " + what);
        answer.addProperty("hide", count == 0);
        return answer;
    }

    /**
     * A card's data: the announcements a page at a time (with the hook to the next page while
     * there are more), or the data the widget holds.
     */
    private MockResponse widgetData(String userId, JsonObject widget, Map<String, String> query) {
        if (widget.get("templateType").getAsString().matches("weathergreeting|summarycard"))
            return json(200, greeting(userId, widget.getAsJsonObject("data")));
        if (!widget.get("templateType").getAsString().equals("announcement_list"))
            return json(200, widget.get("data"));
        int offset = (int) Double.parseDouble(query.getOrDefault("offset", "0"));
        int limit = (int) Double.parseDouble(query.getOrDefault("limit", String.valueOf(PAGE)));
        JsonArray all = announcements(userId);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(offset + limit, all.size()); i++)
            page.add(all.get(i));
        boolean hasMore = offset + limit < all.size();
        JsonObject answer = new JsonObject();
        answer.add("elements", page);
        answer.addProperty("hasMore", hasMore);
        if (hasMore)
            answer.add("hook", hook("/api/1.1/widgets/" + widget.get("_id").getAsString() + "/data",
                    "{\"offset\":" + (offset + limit) + ",\"limit\":" + limit + "}"));
        return json(200, answer);
    }

    /**
     * The greeting card: good morning, afternoon or evening (by the server's clock) with the
     * user's first name, the count of announcements, and the weather and actions it holds.
     */
    private JsonObject greeting(String userId, JsonObject data) {
        int hour = java.time.LocalTime.now().getHour();
        String part = hour < 12 ? "morning" : hour < 18 ? "afternoon" : "evening";
        JsonObject answer = data.deepCopy();
        JsonObject header = answer.getAsJsonObject("header");
        header.addProperty("title", "Good " + part + ", " + server.accountById(userId).get("firstName").getAsString());
        header.addProperty("message", "There are " + announcements(userId).size() + " announcements for you.");
        return answer;
    }

    /** The announcements the user sees: those written through the knowledge part first, newest first, then the seed's. */
    private JsonArray announcements(String userId) {
        JsonArray all = new JsonArray();
        for (JsonObject written : server.part(Knowledge.class).announcements(userId))
            all.add(written);
        all.addAll(announcements);
        return all;
    }

    /**
     * A tab of the tasks card, from the tasks part's state: the user's open tasks (those past
     * their date are overdue) or the closed ones.
     */
    private JsonObject tasksTab(String userId, String tab) {
        Tasks tasks = server.part(Tasks.class);
        JsonArray elements = new JsonArray();
        for (String id : tasks.taskIds(userId)) {
            Map<String, String> task = tasks.task(id);
            boolean closed = task.get("status").equalsIgnoreCase("close");
            if (closed != tab.equals("closed"))
                continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("title", task.get("title"));
            row.addProperty("isOverDue", !closed && Long.parseLong(task.get("dueDate")) < System.currentTimeMillis());
            elements.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("elements", elements);
        answer.addProperty("hasMore", false);
        answer.addProperty("placeholder", tab.equals("closed") ? "No closed tasks" : "No open tasks");
        return answer;
    }

    /** A files tab, from the media part's state: the files the user uploaded ("mine") or everyone's. */
    private JsonObject filesTab(String userId, String tab) {
        JsonArray elements = new JsonArray();
        for (String name : server.part(Media.class).fileNames(tab.equals("mine") ? userId : null)) {
            JsonObject row = new JsonObject();
            row.addProperty("title", name);
            elements.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("elements", elements);
        answer.addProperty("placeholder", "No files yet");
        answer.addProperty("preview_length", 3);
        return answer;
    }

    /** Pins the widget to the home panel or unpins it, wherever it is shown. */
    private MockResponse pin(String userId, String widgetId, boolean pinned) {
        JsonObject widget = findWidget(userId, widgetId);
        if (widget == null)
            return error(404, "404", "No such widget");
        widget.addProperty("pinned", pinned);
        return json(200, new JsonObject());
    }

    /**
     * Puts the panel's widgets in the given order; widgets the order leaves out (those the app
     * does not list) keep their place before the others.
     */
    private MockResponse reorder(String userId, String panelId, JsonArray sortOrder) {
        JsonObject panel = null;
        for (JsonElement element : panels.getOrDefault(userId, new JsonArray()))
            if (element.getAsJsonObject().get("_id").getAsString().equals(panelId))
                panel = element.getAsJsonObject();
        if (panel == null)
            return error(404, "404", "No such panel");
        JsonArray widgets = panel.getAsJsonArray("widgets");
        JsonArray ordered = new JsonArray();
        for (JsonElement w : widgets)
            if (!sortOrder.contains(w.getAsJsonObject().get("_id")))
                ordered.add(w);
        for (JsonElement id : sortOrder)
            for (JsonElement w : widgets)
                if (w.getAsJsonObject().get("_id").equals(id))
                    ordered.add(w);
        if (ordered.size() != widgets.size())
            return error(400, "400", "The order does not list this panel's widgets");
        panel.add("widgets", ordered);
        return json(200, new JsonObject());
    }

    private JsonObject findWidget(String userId, String widgetId) {
        for (JsonElement panel : panels.getOrDefault(userId, new JsonArray()))
            for (JsonElement w : panel.getAsJsonObject().getAsJsonArray("widgets"))
                if (w.getAsJsonObject().get("_id").getAsString().equals(widgetId))
                    return w.getAsJsonObject();
        return null;
    }
}
