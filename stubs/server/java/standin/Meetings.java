package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's meeting calls: meeting types (phone, web, rooms) with the default one, per user;
 * buildings by city and their rooms, each free or busy for a time window by its bookings; the
 * contacts a meeting's attendees are looked up in; meeting requests with their proposed slots,
 * and the calendar events that booked slots become; the action-email names users took. Seeded times are days and hours from the day
 * of the reset. First
 * state: the seed's "meetings" key.
 */
class Meetings extends Area {
    private static final String BASE = "/api/1.1/users/";
    private static final String[] KINDS = {"phone", "web", "rooms"};
    private static final int MAX_OF_A_KIND = 5;

    private JsonObject seed;
    /** Each user's meeting types: {preset, phone[], web[], rooms[]}. */
    private final Map<String, JsonObject> meetingTypes = new HashMap<>();
    /** Meeting requests and calendar events by id, as stored: people by id, times in ms. */
    private final Map<String, JsonObject> requests = new java.util.LinkedHashMap<>();
    private final Map<String, JsonObject> events = new java.util.LinkedHashMap<>();
    /** Action-email names ("<name>.<domain>") to the user who took each. */
    private final Map<String, String> actionEmailNames = new HashMap<>();

    Meetings(BackendStandIn server) {
        super(server);
    }

    @Override
    void reset(JsonObject seed) {
        this.seed = seed.getAsJsonObject("meetings").deepCopy();
        // ids resolve across the organisation's people too (articles' writers, voters, followers)
        for (JsonElement person : seed.getAsJsonObject("compose").getAsJsonArray("contacts"))
            if (contactOrNull(person.getAsJsonObject().get("id").getAsString()) == null)
                this.seed.getAsJsonArray("contacts").add(person.deepCopy());
        meetingTypes.clear();
        requests.clear();
        events.clear();
        actionEmailNames.clear();
        for (Map.Entry<String, JsonElement> taken : this.seed.getAsJsonObject("actionEmailNames").entrySet())
            actionEmailNames.put(taken.getKey(), taken.getValue().getAsString());
        for (JsonElement element : this.seed.getAsJsonArray("meetingRequests")) {
            JsonObject request = element.getAsJsonObject();
            JsonArray slots = new JsonArray();
            for (JsonElement slot : request.remove("slots").getAsJsonArray()) {
                JsonObject stored = span(slot.getAsJsonObject());
                stored.add("al", slot.getAsJsonObject().get("al"));
                slots.add(stored);
            }
            request.add("slots", slots);
            request.addProperty("lMod", System.currentTimeMillis());
            requests.put(request.get("_id").getAsString(), request);
        }
        for (JsonElement element : this.seed.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            JsonObject duration = span(event);
            event.add("duration", duration);
            events.put(event.get("eventId").getAsString(), event);
        }
    }

    /** {start, end} in ms for a seeded {inDays, hour, minutes}, from today. */
    static JsonObject span(JsonObject seeded) {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.add(java.util.Calendar.DATE, seeded.get("inDays").getAsInt());
        start.set(java.util.Calendar.HOUR_OF_DAY, seeded.get("hour").getAsInt());
        start.set(java.util.Calendar.MINUTE, 0);
        start.set(java.util.Calendar.SECOND, 0);
        start.set(java.util.Calendar.MILLISECOND, 0);
        JsonObject span = new JsonObject();
        span.addProperty("start", start.getTimeInMillis());
        span.addProperty("end", start.getTimeInMillis() + seeded.get("minutes").getAsLong() * 60000L);
        return span;
    }

    @Override
    MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (method.equals("POST") && path.equals("/api/1.1/contacts/resolve"))
            return userId == null ? unauthorized() : contactsByIds(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonArray());
        if (!path.startsWith(BASE))
            return null;
        String[] parts = path.substring(BASE.length()).split("/");
        if (parts.length < 2 || !parts[1].matches("meetingtypes|buildings|rooms|meetingrequests|meetings|actionemails"))
            return null;
        if (userId == null || !userId.equals(parts[0]))
            return unauthorized();
        if (parts[1].equals("actionemails"))
            return actionEmails(method, parts, query, request, userId);
        if (parts[1].equals("meetingrequests"))
            return meetingRequests(method, parts, userId);
        if (parts[1].equals("meetings"))
            return meetings(method, parts, body(request), userId);
        if (!parts[1].equals("meetingtypes"))
            return rooms(method, parts, query.get("window"), userId);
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

    private MockResponse rooms(String method, String[] parts, String window, String userId) {
        if (!method.equals("GET"))
            return null;
        if (parts.length == 2 && parts[1].equals("buildings"))
            return json(200, buildingsAndCities());
        long[] span = window == null ? new long[]{System.currentTimeMillis(), System.currentTimeMillis()}
                : new long[]{Long.parseLong(window.split(",")[0]), Long.parseLong(window.split(",")[1])};
        if (parts.length == 3 && parts[1].equals("rooms") && parts[2].equals("recent")) {
            JsonArray recent = seed.getAsJsonObject("recentRooms").has(userId)
                    ? seed.getAsJsonObject("recentRooms").getAsJsonArray(userId) : new JsonArray();
            JsonArray rooms = new JsonArray();
            for (JsonElement room : seed.getAsJsonArray("rooms"))
                if (recent.contains(room.getAsJsonObject().get("id")))
                    rooms.add(room(room.getAsJsonObject(), span, true));
            return json(200, roomsAnswer(rooms, null));
        }
        if (parts.length == 4 && parts[1].equals("buildings") && parts[3].equals("rooms")) {
            JsonObject building = building(parts[2]);
            if (building == null)
                return error(404, "74", "No such building");
            JsonArray rooms = new JsonArray();
            for (JsonElement room : seed.getAsJsonArray("rooms"))
                if (room.getAsJsonObject().get("building").getAsString().equals(parts[2]))
                    rooms.add(room(room.getAsJsonObject(), span, false));
            return json(200, roomsAnswer(rooms, building));
        }
        return null;
    }

    private JsonObject building(String id) {
        for (JsonElement building : seed.getAsJsonArray("buildings"))
            if (building.getAsJsonObject().get("id").getAsString().equals(id))
                return building.getAsJsonObject();
        return null;
    }

    /** The cities in the order their first building comes, each with its buildings' ids. */
    private JsonObject buildingsAndCities() {
        Map<String, JsonArray> cities = new java.util.LinkedHashMap<>();
        JsonObject byId = new JsonObject();
        for (JsonElement element : seed.getAsJsonArray("buildings")) {
            JsonObject building = element.getAsJsonObject();
            byId.add(building.get("id").getAsString(), building);
            cities.computeIfAbsent(building.getAsJsonObject("address").get("city").getAsString(), c -> new JsonArray())
                    .add(building.get("id"));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> city : cities.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", city.getKey());
            entry.add("buildings", city.getValue());
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("cities", list);
        answer.add("buildingMapObject", byId);
        return answer;
    }

    /** A room as the app sees it: busy when a booking overlaps the window, with its building when asked. */
    private JsonObject room(JsonObject stored, long[] span, boolean withBuilding) {
        JsonObject room = stored.deepCopy();
        boolean busy = false;
        for (JsonElement booking : room.remove("bookings").getAsJsonArray())
            busy |= booking.getAsJsonObject().get("start").getAsLong() < Math.max(span[1], span[0] + 1)
                    && booking.getAsJsonObject().get("end").getAsLong() > span[0];
        room.addProperty("status", busy ? "busy" : "available");
        String buildingId = room.remove("building").getAsString();
        if (withBuilding)
            room.add("building", building(buildingId));
        return room;
    }

    private static JsonObject roomsAnswer(JsonArray rooms, JsonObject building) {
        int maxFloor = -1;
        int maxCapacity = 0;
        for (JsonElement room : rooms) {
            if (room.getAsJsonObject().has("floorNumber"))
                maxFloor = Math.max(maxFloor, room.getAsJsonObject().get("floorNumber").getAsInt());
            maxCapacity = Math.max(maxCapacity, room.getAsJsonObject().get("capacity").getAsInt());
        }
        JsonObject answer = new JsonObject();
        answer.add("rooms", rooms);
        if (building != null)
            answer.add("building", building);
        answer.addProperty("maxFloorNumber", maxFloor);
        answer.addProperty("hasFloorNumber", maxFloor >= 0);
        answer.addProperty("maxCapacity", maxCapacity);
        return answer;
    }

    /** The contacts with the given ids, in the order asked; unknown ids are left out. */
    private MockResponse contactsByIds(JsonArray ids) {
        JsonArray found = new JsonArray();
        for (JsonElement id : ids)
            for (JsonElement contact : seed.getAsJsonArray("contacts"))
                if (contact.getAsJsonObject().get("id").equals(id))
                    found.add(contact);
        return json(200, found);
    }

    private JsonObject contact(String id) {
        JsonObject contact = contactOrNull(id);
        if (contact == null)
            throw new IllegalArgumentException("no contact " + id);
        return contact;
    }

    private JsonObject contactOrNull(String id) {
        for (JsonElement contact : seed.getAsJsonArray("contacts"))
            if (contact.getAsJsonObject().get("id").getAsString().equals(id))
                return contact.getAsJsonObject();
        return null;
    }

    private static boolean involves(JsonObject request, String userId) {
        return request.get("owner").getAsString().equals(userId)
                || request.getAsJsonArray("invitees").contains(new com.google.gson.JsonPrimitive(userId));
    }

    private MockResponse meetingRequests(String method, String[] parts, String userId) {
        if (parts.length == 2 && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject request : requests.values())
                if (involves(request, userId))
                    list.add(row(request, userId));
            return json(200, list);
        }
        JsonObject request = parts.length >= 3 ? requests.get(parts[2]) : null;
        if (request == null || !involves(request, userId))
            return error(404, "75", "This meeting request is no longer there");
        if (parts.length == 3 && method.equals("GET"))
            return json(200, resolved(request));
        boolean owner = request.get("owner").getAsString().equals(userId);
        if (parts.length == 3 && method.equals("DELETE")) {
            if (!owner)
                return error(403, "76", "Only the organiser can cancel a meeting request");
            requests.remove(parts[2]);
            JsonObject answer = new JsonObject();
            answer.addProperty("deleted", parts[2]);
            return json(200, answer);
        }
        if (parts.length == 4 && parts[3].equals("remind") && method.equals("POST")) {
            JsonArray pending = resolved(request).getAsJsonArray("pendindU");
            if (!owner || pending.size() == 0)
                return error(400, "77", "There is no one to remind");
            request.addProperty("reminded", request.has("reminded") ? request.get("reminded").getAsInt() + 1 : 1);
            request.addProperty("lMod", System.currentTimeMillis());
            JsonObject answer = new JsonObject();
            answer.add("reminded", pending);
            return json(200, answer);
        }
        return null;
    }

    /** A request as a row of the requests list: an action to answer it, or to follow it up for its organiser. */
    private JsonObject row(JsonObject request, String userId) {
        JsonObject answer = resolved(request);
        JsonObject owner = answer.getAsJsonObject("owner");
        boolean mine = owner.get("id").getAsString().equals(userId);
        JsonObject message = new JsonObject();
        message.add("title", request.get("title"));
        message.addProperty("body", mine ? answer.get("pendingCount").getAsInt() + " of " + request.getAsJsonArray("invitees").size() + " yet to answer"
                : "From " + owner.get("fN").getAsString() + " " + owner.get("lN").getAsString());
        answer.addProperty("entity", "meeting");
        answer.add("message", message);
        answer.addProperty("eA", mine ? "followup" : "respond");
        JsonObject customdata = new JsonObject();
        customdata.add("mId", request.get("_id"));
        answer.add("customdata", customdata);
        return answer;
    }

    /** A request as the app reads it: people as objects, who is pending, the counts. */
    private JsonObject resolved(JsonObject request) {
        JsonObject answer = request.deepCopy();
        JsonObject owner = contact(request.get("owner").getAsString());
        JsonObject ownerView = new JsonObject();
        for (String key : new String[]{"id", "fN", "lN", "emailId"})
            ownerView.add(key, owner.get(key));
        answer.add("owner", ownerView);
        JsonArray invitees = new JsonArray();
        JsonArray pending = new JsonArray();
        int responded = 0;
        for (JsonElement id : request.getAsJsonArray("invitees")) {
            JsonObject person = contact(id.getAsString());
            JsonObject invitee = new JsonObject();
            invitee.add("id", id);
            invitee.add("emailId", person.get("emailId"));
            invitee.addProperty("name", person.get("fN").getAsString() + " " + person.get("lN").getAsString());
            invitees.add(invitee);
            boolean accepted = false;
            for (JsonElement slot : request.getAsJsonArray("slots"))
                accepted |= slot.getAsJsonObject().getAsJsonArray("al").contains(id);
            if (accepted)
                responded++;
            else if (!request.getAsJsonArray("declinedU").contains(id))
                pending.add(id);
        }
        answer.add("invitees", invitees);
        answer.add("pendindU", pending);
        answer.addProperty("respondCount", responded);
        answer.addProperty("declinedCount", request.getAsJsonArray("declinedU").size());
        answer.addProperty("pendingCount", pending.size());
        return answer;
    }

    private MockResponse meetings(String method, String[] parts, JsonObject body, String userId) {
        if (!method.equals("POST"))
            return null;
        if (parts.length == 3 && parts[2].equals("detail")) {
            JsonObject event = events.get(body.get("eventId").getAsString());
            if (event == null || !event.getAsJsonArray("attendees").contains(new com.google.gson.JsonPrimitive(userId)))
                return error(404, "78", "No such meeting");
            JsonObject answer = event.deepCopy();
            // The meeting its notes go under: its mId, else its eventId (as the notes part takes it).
            if (!answer.has("mId"))
                answer.add("mId", event.get("eventId"));
            JsonArray attendees = new JsonArray();
            for (JsonElement id : event.getAsJsonArray("attendees")) {
                JsonObject person = contact(id.getAsString());
                JsonObject attendee = new JsonObject();
                attendee.add("email", person.get("emailId"));
                attendee.addProperty("name", person.get("fN").getAsString() + " " + person.get("lN").getAsString());
                attendees.add(attendee);
            }
            answer.add("attendees", attendees);
            JsonArray list = new JsonArray();
            list.add(answer);
            return json(200, list);
        }
        if (parts.length == 2) {
            JsonObject request = body.has("mId") ? requests.get(body.get("mId").getAsString()) : null;
            if (request == null || !request.get("owner").getAsString().equals(userId))
                return error(404, "75", "This meeting request is no longer there");
            if (body.get("endTime").getAsLong() < System.currentTimeMillis())
                return error(400, "79", "This slot has ended");
            JsonObject event = new JsonObject();
            String eventId = "ev-" + UUID.randomUUID().toString().substring(0, 8);
            event.addProperty("eventId", eventId);
            event.add("mId", body.get("mId"));
            event.add("title", body.get("title"));
            event.add("description", body.get("description"));
            event.add("where", body.get("meetingTypeValue"));
            JsonObject duration = new JsonObject();
            duration.add("start", body.get("startTime"));
            duration.add("end", body.get("endTime"));
            event.add("duration", duration);
            JsonArray attendees = new JsonArray();
            attendees.add(userId);
            for (JsonElement email : body.getAsJsonArray("attendees"))
                for (JsonElement contact : seed.getAsJsonArray("contacts"))
                    if (contact.getAsJsonObject().get("emailId").equals(email))
                        attendees.add(contact.getAsJsonObject().get("id"));
            event.add("attendees", attendees);
            events.put(eventId, event);
            request.addProperty("status", "scheduled");
            JsonObject answer = new JsonObject();
            answer.addProperty("eventId", eventId);
            return json(200, answer);
        }
        return null;
    }

    private MockResponse actionEmails(String method, String[] parts, Map<String, String> query, RecordedRequest request, String userId) {
        JsonObject account = server.accountById(userId);
        String email = account.get("emailId").getAsString();
        String domain = email.substring(email.indexOf('@') + 1);
        JsonObject answer = new JsonObject();
        if (parts.length == 2 && method.equals("GET")) {
            String identity = actionEmailName(userId);
            if (identity == null)
                return error(404, "80", "No action-email name chosen yet");
            answer.addProperty("identity", identity);
            answer.addProperty("domain", domain);
            return json(200, answer);
        }
        if (parts.length == 3 && parts[2].equals("suggestion") && method.equals("GET")) {
            String first = account.get("firstName").getAsString().toLowerCase();
            String suggestion = first;
            for (int n = 2; !free(suggestion + "." + domain, userId); n++)
                suggestion = first + n;
            answer.addProperty("suggestion", suggestion);
            answer.addProperty("domain", domain);
            return json(200, answer);
        }
        if (parts.length == 3 && parts[2].equals("availability") && method.equals("GET")) {
            answer.addProperty("status", free(query.get("name"), userId) ? "available" : "taken");
            return json(200, answer);
        }
        if (parts.length == 2 && method.equals("POST")) {
            String name = body(request).get("subDomain").getAsString().toLowerCase();
            if (!name.endsWith("." + domain) || !free(name, userId))
                return error(409, "81", "Sorry, username is not available");
            actionEmailNames.values().remove(userId);
            actionEmailNames.put(name, userId);
            answer.addProperty("subDomain", name);
            return json(200, answer);
        }
        return null;
    }

    /** The action-email name the user took, without their domain; null before they take one. */
    String actionEmailName(String userId) {
        String email = server.accountById(userId).get("emailId").getAsString();
        String identity = identityOf(userId);
        return identity == null ? null : identity.substring(0, identity.length() - email.length() + email.indexOf('@'));
    }

    private String identityOf(String userId) {
        for (Map.Entry<String, String> taken : actionEmailNames.entrySet())
            if (taken.getValue().equals(userId))
                return taken.getKey();
        return null;
    }

    /** Whether a name is well formed and not taken by someone else. */
    private boolean free(String name, String userId) {
        name = name.toLowerCase();
        return name.matches("[a-z0-9][a-z0-9-]*(\\.[a-z0-9-]+)+")
                && userId.equals(actionEmailNames.getOrDefault(name, userId));
    }
}
