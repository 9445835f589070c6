package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in's calls behind the compose bar: the colleagues an @-mention looks up, the skills
 * and help sentences offered while typing, and the chunked file upload (a token, the chunks, then
 * the joined file). Its first state is the seed's "compose" key.
 */
public class Compose extends Area {
    private static final String USERS = "/api/1.1/users/";
    private static Compose current;

    private JsonArray contacts;
    private JsonArray skills;
    private JsonObject help;
    /** Uploads in progress by file token: the user and the chunks received, by number. */
    private final Map<String, String> uploadUsers = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploadChunks = new HashMap<>();
    /** Stored files by id: each its owner, name, extension, context and bytes. */
    private final Map<String, StoredFile> files = new LinkedHashMap<>();

    private static class StoredFile {
        String userId, name, extension, context;
        byte[] bytes;
        boolean thumbnail;
    }

    Compose(BackendStandIn server) {
        super(server);
        current = this;
    }

    /** The part of the one stand-in this process runs. */
    public static Compose current() {
        return current;
    }

    @Override
    synchronized void reset(JsonObject seed) {
        JsonObject compose = seed.getAsJsonObject("compose");
        contacts = compose.getAsJsonArray("contacts").deepCopy();
        skills = compose.getAsJsonArray("skills").deepCopy();
        help = compose.getAsJsonObject("help").deepCopy();
        uploadUsers.clear();
        uploadChunks.clear();
        files.clear();
    }

    /** The files a user has uploaded, oldest first, each as "<id> <name> <bytes> bytes". */
    public synchronized List<String> files(String userId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, StoredFile> entry : files.entrySet())
            if (entry.getValue().userId.equals(userId))
                list.add(entry.getKey() + " " + entry.getValue().name + " " + entry.getValue().bytes.length + " bytes");
        return list;
    }

    @Override
    synchronized MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        if (!path.startsWith(USERS))
            return null;
        String[] parts = path.substring(USERS.length()).split("/");
        if (parts.length < 2)
            return null;
        String call = path.substring(USERS.length() + parts[0].length() + 1);
        // The upload calls carry the bot's token when they go to the bot server (the chat's files),
        // the user's when they go to the app's server (a task's files); the others the user's.
        String caller = call.startsWith("file") && server.botUser(request) != null ? server.botUser(request) : userId;
        boolean ours = call.equals("contacts") || call.equals("skills/triggers") || call.equals("help") || call.startsWith("file/") && parts.length <= 4;
        if (!ours)
            return null;
        if (caller == null || !caller.equals(parts[0]))
            return unauthorized();
        if (method.equals("GET") && call.equals("contacts"))
            return contacts(caller, query);
        if (method.equals("GET") && call.equals("skills/triggers"))
            return json(200, skills);
        if (method.equals("GET") && call.equals("help")) {
            JsonObject answer = new JsonObject();
            answer.add("help", help);
            return json(200, answer);
        }
        if (method.equals("POST") && call.equals("file/token"))
            return fileToken(caller);
        if (method.equals("POST") && parts.length == 4 && parts[3].equals("chunk"))
            return chunk(caller, parts[2], request);
        if (method.equals("POST") && parts.length == 3)
            return merge(caller, parts[2], request);
        return null;
    }

    /**
     * The user's colleagues (same organisation, not the user) whose first name, last name or
     * email starts with q, a page of limit from offset.
     */
    private MockResponse contacts(String userId, Map<String, String> query) {
        String org = server.accountById(userId).get("orgId").getAsString();
        String q = query.getOrDefault("q", "").toLowerCase();
        int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : contacts) {
            JsonObject contact = element.getAsJsonObject();
            if (!contact.get("orgId").getAsString().equals(org) || contact.get("id").getAsString().equals(userId))
                continue;
            for (String key : new String[]{"fN", "lN", "emailId"}) {
                if (contact.has(key) && contact.get(key).getAsString().toLowerCase().startsWith(q)) {
                    matches.add(contact);
                    break;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(matches.size(), offset + limit); i++)
            page.add(matches.get(i));
        return json(200, page);
    }

    private MockResponse fileToken(String userId) {
        String token = "ft-" + UUID.randomUUID();
        uploadUsers.put(token, userId);
        uploadChunks.put(token, new TreeMap<>());
        JsonObject answer = new JsonObject();
        answer.addProperty("fileToken", token);
        return json(200, answer);
    }

    private MockResponse chunk(String userId, String token, RecordedRequest request) {
        if (!userId.equals(uploadUsers.get(token)))
            return error(404, "81", "No such upload");
        Map<String, byte[]> form = multipart(request);
        if (!form.containsKey("chunkNo") || !form.containsKey("chunk"))
            return error(400, "82", "A chunk needs chunkNo and chunk");
        uploadChunks.get(token).put(Integer.parseInt(new String(form.get("chunkNo"), StandardCharsets.UTF_8).trim()), form.get("chunk"));
        return json(200, new JsonObject());
    }

    /** Joins chunks 0..totalChunks-1 into a stored file; a missing chunk fails the upload. */
    private MockResponse merge(String userId, String token, RecordedRequest request) {
        if (!userId.equals(uploadUsers.get(token)))
            return error(404, "81", "No such upload");
        Map<String, byte[]> form = multipart(request);
        int total = Integer.parseInt(text(form, "totalChunks"));
        TreeMap<Integer, byte[]> chunks = uploadChunks.get(token);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < total; i++) {
            if (!chunks.containsKey(i))
                return error(400, "83", "Chunk " + i + " is missing");
            joined.write(chunks.get(i), 0, chunks.get(i).length);
        }
        uploadUsers.remove(token);
        uploadChunks.remove(token);
        StoredFile file = new StoredFile();
        file.userId = userId;
        file.name = text(form, "fileName");
        file.extension = text(form, "fileExtension");
        file.context = text(form, "fileContext");
        file.bytes = joined.toByteArray();
        file.thumbnail = form.containsKey("thumbnail");
        String fileId = "f-" + UUID.randomUUID();
        files.put(fileId, file);
        // an uploaded attachment opens through a signed media URL
        server.part(Media.class).keep(userId, fileId, file.name.endsWith("." + file.extension) ? file.name : file.name + "." + file.extension, file.bytes);
        if (file.thumbnail)
            server.part(Media.class).keepThumbnail(fileId, form.get("thumbnail"));
        if ("profile".equals(file.context))
            server.part(Profile.class).picture(userId, file.bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("fileId", fileId);
        if (file.thumbnail)
            answer.addProperty("thumbnailURL", server.url() + "/api/1.1/getMediaStream/thumbnails/" + fileId + "/thumbnail.jpg");
        return json(200, answer);
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart form by name, each as the bytes it carries. */
    private static Map<String, byte[]> multipart(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        byte[] body = request.getBody().readByteArray();
        Map<String, byte[]> form = new HashMap<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0)
                break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] value = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, value, 0, value.length);
            form.put(name, value);
            at = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
