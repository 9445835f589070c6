package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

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

    /**
     * An image an answer names (an icon): a small PNG of one solid colour, its hue computed from
     * the name, so images of different names tell apart.
     */
    protected static MockResponse placeholderPng(String name) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0x7fffffff) % 360 / 360f, 0.6f, 0.85f);
        for (int x = 0; x < 48; x++)
            for (int y = 0; y < 48; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    protected static JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }
}
