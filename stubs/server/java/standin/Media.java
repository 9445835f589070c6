package standin;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The stand-in's media: the files uploaded as attachments with their thumbnails and the profile
 * pictures, the signed URLs that stream an attachment without a token, and the streams themselves
 * (a "Range: bytes=N-" request gets the rest from N).
 */
public class Media extends Area {
    /** Attachments by file id: the user who uploaded it, its name and content. */
    private final Map<String, Object[]> files = new HashMap<>();
    /** The thumbnails uploaded with attachments, by file id. */
    private final Map<String, byte[]> thumbnails = new HashMap<>();
    /** Profile pictures by user id. */
    private final Map<String, byte[]> profilePictures = new HashMap<>();
    /** The signatures of the signed URLs handed out, each to the file it opens. */
    private final Map<String, String> signatures = new HashMap<>();

    Media(BackendStandIn server) {
        super(server);
    }

    @Override
    synchronized void reset(JsonObject seed) {
        files.clear();
        thumbnails.clear();
        profilePictures.clear();
        signatures.clear();
    }

    /** Keeps an uploaded attachment. */
    public synchronized void keep(String userId, String fileId, String fileName, byte[] content) {
        files.put(fileId, new Object[]{userId, fileName, content});
    }

    /** The names of the files the user uploaded, or everyone's with no user. */
    synchronized java.util.List<String> fileNames(String userId) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object[] file : files.values())
            if (userId == null || file[0].equals(userId))
                names.add((String) file[1]);
        return names;
    }

    /** Keeps the thumbnail uploaded with an attachment. */
    public synchronized void keepThumbnail(String fileId, byte[] jpeg) {
        thumbnails.put(fileId, jpeg);
    }

    /** Keeps a user's uploaded profile picture. */
    public synchronized void keepProfilePicture(String userId, byte[] jpeg) {
        profilePictures.put(userId, jpeg);
    }

    @Override
    synchronized MockResponse dispatch(String method, String path, Map<String, String> query, RecordedRequest request, String userId) {
        String[] parts = path.split("/");
        // /api/1.1/users/{userId}/resources/{resourceId}/media/{fileId}/signedMediaURL
        if (method.equals("GET") && parts.length == 10 && path.startsWith("/api/1.1/users/") && parts[9].equals("signedMediaURL")) {
            if (userId == null || !userId.equals(parts[4]))
                return unauthorized();
            Object[] file = files.get(parts[8]);
            if (file == null)
                return error(404, "404", "No such file");
            String signature = UUID.randomUUID().toString();
            signatures.put(signature, parts[8]);
            JsonObject answer = new JsonObject();
            answer.addProperty("filename", (String) file[1]);
            answer.addProperty("mediaUrl", server.url() + "/api/1.1/getMediaStream/media/" + parts[8] + "?sig=" + signature);
            return json(200, answer);
        }
        if (!method.equals("GET") || !path.startsWith("/api/1.1/getMediaStream/"))
            return null;
        // /api/1.1/getMediaStream/profilePictures/{userId}/profile.jpg
        if (parts.length == 7 && parts[4].equals("profilePictures") && parts[6].equals("profile.jpg")) {
            byte[] picture = profilePictures.get(parts[5]);
            return picture == null ? error(404, "404", "No profile picture") : stream(request, picture, "image/jpeg");
        }
        // /api/1.1/getMediaStream/thumbnails/{fileId}/thumbnail.jpg
        if (parts.length == 7 && parts[4].equals("thumbnails") && parts[6].equals("thumbnail.jpg")) {
            byte[] thumbnail = thumbnails.get(parts[5]);
            return thumbnail == null ? error(404, "404", "No thumbnail") : stream(request, thumbnail, "image/jpeg");
        }
        // /api/1.1/getMediaStream/media/{fileId}?sig=...
        if (parts.length == 6 && parts[4].equals("media")) {
            Object[] file = files.get(parts[5]);
            if (file == null)
                return error(404, "404", "No such file");
            if (!parts[5].equals(signatures.get(query.get("sig"))))
                return error(403, "403", "The link is not signed for this file");
            String type = URLConnection.guessContentTypeFromName((String) file[1]);
            return stream(request, (byte[]) file[2], type == null ? "application/octet-stream" : type);
        }
        return error(404, "404", "No such media");
    }

    /** The content, or the part of it from a "bytes=N-" range on. */
    private MockResponse stream(RecordedRequest request, byte[] content, String type) {
        String range = request.getHeader("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > 0 && from >= content.length)
            return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + content.length);
        MockResponse response = new MockResponse().setResponseCode(from > 0 ? 206 : 200).setHeader("Content-Type", type)
                .setBody(new Buffer().write(content, from, content.length - from));
        if (from > 0)
            response.setHeader("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        return response;
    }
}
