package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's meeting-notes calls: each user's notes per meeting (a draft until saved), kept
 * as the editor sends them (title, description, components, link previews), the people each is
 * shared with, the notes of a meeting that a user may read, and the meeting notes card's list. A meeting is a calendar event of
 * the meetings seed, by its mId or eventId; its attendees come from there. First state: the
 * seed's "notes" key.
 */
public class Notes extends Area {
    private static final String BASE = "/api/1.1/users/";
    private static final String[] KEPT = {"title", "description", "components", "linkPreviews", "url", "imageUrl"};

    private JsonObject meetings;
    /** Notes by id: {id, mId, owner, draft, sharedWith[], and the KEPT fields}. */
    private final Map<String, JsonObject> notes = new LinkedHashMap<>();

    Notes(BackendStandIn server) {
        super(server);
    }

    @Override
    void reset(JsonObject seed) {
        meetings = seed.getAsJsonObject("meetings").deepCopy();
        notes.clear();
        for (JsonElement note : seed.getAsJsonArray("notes"))
            notes.put(note.getAsJsonObject().get("id").getAsString(), note.getAsJsonObject().deepCopy());
    }

    /** For tests: the stored fields of a user's notes for a meeting (title, description, components, sharedWith), or null. */
    public synchronized Map<String, String> notesOf(String userId, String mId) {
        JsonObject note = find(userId, mId);
        if (note == null)
            return null;
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : note.entrySet())
            fields.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
        return fields;
    }

    @Override
    MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (method.equals("POST") && path.equals("/api/1.1/meetingnotes"))
            return userId == null ? unauthorized() : card(userId);
        if (!path.startsWith(BASE))
            return null;
        String[] parts = path.substring(BASE.length()).split("/");
        if (parts.length < 3 || !parts[1].matches("meetingnotes|knowledge"))
            return null;
        if (parts[1].equals("knowledge") && !notes.containsKey(parts[2]))
            return null;
        if (userId == null || !userId.equals(parts[0]))
            return unauthorized();
        if (parts[1].equals("meetingnotes")) {
            if (parts.length == 3 && parts[2].equals("draft") && method.equals("GET"))
                return draft(userId, query.get("mId"));
            if (parts.length == 3 && method.equals("POST"))
                return save(userId, parts[2], body(request), "true".equals(query.get("autoSave")));
            if (parts.length == 4 && parts[3].equals("titles") && method.equals("GET"))
                return titles(userId, parts[2]);
            return null;
        }
        JsonObject note = notes.get(parts[2]);
        if (!readable(note, userId))
            return error(404, "95", "No such meeting notes");
        if (parts.length == 3 && method.equals("GET"))
            return json(200, full(note));
        if (parts.length == 4 && parts[3].equals("share") && method.equals("POST"))
            return share(note, userId, body(request));
        return null;
    }

    private JsonObject find(String userId, String mId) {
        for (JsonObject note : notes.values())
            if (note.get("owner").getAsString().equals(userId) && note.get("mId").getAsString().equals(mId))
                return note;
        return null;
    }

    private static boolean readable(JsonObject note, String userId) {
        return note.get("owner").getAsString().equals(userId)
                || !note.get("draft").getAsBoolean() && note.getAsJsonArray("sharedWith").contains(new JsonPrimitive(userId));
    }

    private MockResponse draft(String userId, String mId) {
        JsonObject note = mId == null ? null : find(userId, mId);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", note == null ? "MEETINGNOTES_NOT_FOUND" : note.get("draft").getAsBoolean() ? "MEETINGNOTES_DRAFT" : "MEETINGNOTES_FOUND");
        if (note != null)
            answer.add("kId", note.get("id"));
        return json(200, answer);
    }

    private MockResponse save(String userId, String mId, JsonObject body, boolean autoSave) {
        if (event(mId) == null)
            return error(404, "96", "No such meeting");
        if (!autoSave && (!body.has("title") || body.get("title").getAsString().trim().isEmpty()))
            return error(400, "97", "Meeting notes need a title");
        JsonObject note = find(userId, mId);
        if (note == null) {
            note = new JsonObject();
            note.addProperty("id", "mn-" + UUID.randomUUID().toString().substring(0, 8));
            note.addProperty("mId", mId);
            note.addProperty("owner", userId);
            note.addProperty("draft", true);
            note.add("sharedWith", new JsonArray());
            notes.put(note.get("id").getAsString(), note);
        }
        if (!autoSave)
            note.addProperty("draft", false);
        for (String key : KEPT)
            if (body.has(key))
                note.add(key, body.get(key));
        JsonObject answer = new JsonObject();
        answer.add("id", note.get("id"));
        return json(200, answer);
    }

    private MockResponse titles(String userId, String mId) {
        JsonArray list = new JsonArray();
        for (JsonObject note : notes.values())
            if (note.get("mId").getAsString().equals(mId) && readable(note, userId)) {
                JsonObject item = new JsonObject();
                item.add("id", note.get("id"));
                item.add("title", note.get("title"));
                item.add("owner", owner(note.get("owner").getAsString()));
                list.add(item);
            }
        return json(200, list);
    }

    /** The meeting notes card: the notes the user may read, by their meeting's time, latest first. */
    private MockResponse card(String userId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject note : notes.values())
            if (readable(note, userId))
                items.add(item(note));
        items.sort((a, b) -> Long.compare(b.getAsJsonObject("duration").get("start").getAsLong(), a.getAsJsonObject("duration").get("start").getAsLong()));
        JsonArray elements = new JsonArray();
        items.forEach(elements::add);
        JsonObject answer = new JsonObject();
        answer.add("elements", elements);
        answer.addProperty("hasMore", false);
        answer.addProperty("placeholder", "No meeting notes yet");
        return json(200, answer);
    }

    /** A note as the cards and the search list it: its title, id, meeting and the meeting's time. */
    private JsonObject item(JsonObject note) {
        JsonObject event = event(note.get("mId").getAsString());
        JsonObject item = new JsonObject();
        item.add("title", note.get("title"));
        item.add("knowledgeId", note.get("id"));
        item.add("mId", note.get("mId"));
        item.add("eventId", event.get("eventId"));
        item.add("duration", Meetings.span(event));
        return item;
    }

    /** The notes the user may read whose title holds the query, as the search lists them. */
    synchronized JsonArray search(String userId, String query) {
        JsonArray found = new JsonArray();
        for (JsonObject note : notes.values())
            if (readable(note, userId) && note.get("title").getAsString().toLowerCase().contains(query.toLowerCase()))
                found.add(item(note));
        return found;
    }

    private MockResponse share(JsonObject note, String userId, JsonObject body) {
        if (!note.get("owner").getAsString().equals(userId))
            return error(403, "98", "Only the owner shares these notes");
        JsonArray sharedWith = note.getAsJsonArray("sharedWith");
        for (JsonElement user : body.getAsJsonArray("users")) {
            JsonObject person = person(user.getAsJsonObject().has("emailId") ? user.getAsJsonObject().get("emailId").getAsString() : null,
                    user.getAsJsonObject().has("id") ? user.getAsJsonObject().get("id").getAsString() : null);
            if (person == null)
                return error(400, "99", "No such person");
            if (!sharedWith.contains(person.get("id")) && !person.get("id").getAsString().equals(userId))
                sharedWith.add(person.get("id"));
        }
        JsonObject answer = new JsonObject();
        answer.add("sharedList", sharedList(note));
        return json(200, answer);
    }

    private JsonObject full(JsonObject note) {
        JsonObject answer = new JsonObject();
        for (String key : KEPT)
            if (note.has(key))
                answer.add(key, note.get(key));
        answer.add("id", note.get("id"));
        answer.add("mId", note.get("mId"));
        answer.addProperty("type", "meeting_notes");
        answer.add("owner", owner(note.get("owner").getAsString()));
        answer.add("sharedList", sharedList(note));
        JsonObject event = event(note.get("mId").getAsString());
        JsonArray attendees = new JsonArray();
        for (JsonElement id : event.getAsJsonArray("attendees")) {
            JsonObject person = person(null, id.getAsString());
            JsonObject attendee = new JsonObject();
            attendee.add("email", person.get("emailId"));
            attendee.addProperty("name", person.get("fN").getAsString() + " " + person.get("lN").getAsString());
            attendees.add(attendee);
        }
        answer.add("attendees", attendees);
        JsonObject details = Meetings.span(event);
        details.add("cId", event.get("eventId"));
        answer.add("meetingDetails", details);
        return answer;
    }

    private JsonArray sharedList(JsonObject note) {
        JsonArray list = new JsonArray();
        for (JsonElement id : note.getAsJsonArray("sharedWith")) {
            JsonObject person = person(null, id.getAsString());
            JsonObject shared = new JsonObject();
            shared.add("id", person.get("id"));
            shared.add("emailId", person.get("emailId"));
            list.add(shared);
        }
        return list;
    }

    private JsonObject owner(String userId) {
        JsonObject person = person(null, userId);
        JsonObject owner = new JsonObject();
        owner.add("id", person.get("id"));
        owner.add("emailId", person.get("emailId"));
        owner.add("fN", person.get("fN"));
        owner.addProperty("name", person.get("fN").getAsString() + " " + person.get("lN").getAsString());
        owner.addProperty("initials", person.get("fN").getAsString().substring(0, 1) + person.get("lN").getAsString().substring(0, 1));
        owner.addProperty("color", "#3F51B5");
        return owner;
    }

    /** A meetings-seed contact by email or id, or null. */
    private JsonObject person(String email, String id) {
        for (JsonElement contact : meetings.getAsJsonArray("contacts")) {
            JsonObject person = contact.getAsJsonObject();
            if (email != null && person.get("emailId").getAsString().equalsIgnoreCase(email)
                    || id != null && person.get("id").getAsString().equals(id))
                return person;
        }
        return null;
    }

    /** The calendar event a meeting id names (its mId, else its eventId), or null. */
    private JsonObject event(String mId) {
        for (JsonElement element : meetings.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            if (mId.equals(event.has("mId") ? event.get("mId").getAsString() : event.get("eventId").getAsString()))
                return event;
        }
        return null;
    }
}
