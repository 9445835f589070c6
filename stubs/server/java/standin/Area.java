package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One part of the stand-in's calls (tasks, meetings, knowledge...), with the state it keeps.
 * BackendStandIn hands it each call that its own sign-in and bot calls do not answer.
 */
abstract class Area {
    protected final BackendStandIn server;

    Area(BackendStandIn server) {
        this.server = server;
    }

    /** Goes back to the first state; seed is the whole seed file. */
    abstract void reset(JsonObject seed);

    /**
     * The answer to a call of this part, or null when the call is none of its. userId is the
     * user whose access token the call carries, or null.
     */
    abstract MockResponse dispatch(String method, String path, Map<String, String> query,
                                   RecordedRequest request, String userId);

    protected MockResponse json(int code, JsonElement body) {
        return server.json(code, body);
    }

    protected MockResponse error(int code, String errorCode, String msg) {
        return server.error(code, errorCode, msg);
    }

    protected MockResponse unauthorized() {
        return server.error(401, "41", "INVALID_ACCESS_TOKEN");
    }

    protected static JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }
}
