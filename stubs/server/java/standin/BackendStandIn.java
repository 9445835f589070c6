package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend (not the real service): a small in-memory server on a free
 * loopback port that answers the calls the app's Retrofit interfaces declare, from state it
 * keeps. Its first state is stubs/server/resources/standin/seed.json. It also plays the identity
 * providers' part (the SSO page and Google's auth codes) and the mail the server would send.
 * Starting it sets the "kora.server" setting, which points the app at it.
 */
public class BackendStandIn extends Dispatcher {
    private static BackendStandIn instance;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private String baseUrl;

    private JsonObject seed;
    /** Accounts by lower-case email. */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Access tokens, SSO id tokens and Google auth codes, each to the user id it was issued for. */
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> idTokens = new HashMap<>();
    private final Map<String, String> googleCodes = new HashMap<>();
    /** Verification links by token, to the email they verify. */
    private final Map<String, String> verifications = new HashMap<>();
    /** Mail sent by the server, by lower-case address: each a subject line and a link. */
    private final Map<String, List<String>> outbox = new HashMap<>();
    /** Bot JWTs, bot access tokens and one-time socket keys, each to its user id. */
    private final Map<String, String> jwts = new HashMap<>();
    private final Map<String, String> botTokens = new HashMap<>();
    private final Map<String, String> socketKeys = new HashMap<>();
    /** The conversation with the bot by user id, oldest first; the bot and presence sockets open. */
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final List<WebSocket> botSockets = new ArrayList<>();
    /** The open presence sockets, each to its user; one opened before a reset is forgotten. */
    private final Map<WebSocket, String> presence = new HashMap<>();
    /** The other parts of the backend, each with its own calls and state. */
    private final List<Area> areas = new ArrayList<>();

    {
        // each part is added here: areas.add(new SomePart(this));
        areas.add(new Panels(this));
        areas.add(new Profile(this));
        areas.add(new Meetings(this));
        areas.add(new Skills(this));
        areas.add(new Compose(this));
        areas.add(new Media(this));
        areas.add(new Tasks(this));
        areas.add(new Knowledge(this));
        areas.add(new Notifications(this));
        areas.add(new Notes(this));
        areas.add(new Teams(this));
    }

    /**
     * Starts the one stand-in of this process, with its first state, and points the app at it.
     * Its public methods take and give only Java types, so code in another class loader (a test
     * in Robolectric's sandbox) can use it.
     */
    public static synchronized BackendStandIn start() {
        if (instance == null) {
            instance = new BackendStandIn();
            try {
                instance.server.setDispatcher(instance);
                instance.server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            String url = instance.server.url("/").toString();
            instance.baseUrl = url.substring(0, url.length() - 1);
            System.setProperty("kora.server", instance.baseUrl);
            instance.reset();
        }
        return instance;
    }

    public String url() {
        return baseUrl;
    }

    /** Goes back to the first state from the seed file. */
    public synchronized void reset() {
        seed = JsonParser.parseReader(new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        accounts.clear();
        for (JsonElement account : seed.getAsJsonArray("accounts"))
            accounts.put(account.getAsJsonObject().get("emailId").getAsString().toLowerCase(), account.getAsJsonObject().deepCopy());
        accessTokens.clear();
        idTokens.clear();
        googleCodes.clear();
        verifications.clear();
        outbox.clear();
        jwts.clear();
        botTokens.clear();
        socketKeys.clear();
        history.clear();
        dropBotSockets();
        presence.clear();
        for (Area area : areas)
            area.reset(seed);
    }

    /** The mail the server sent to an address, oldest first. */
    public synchronized List<String> mailTo(String email) {
        return new ArrayList<>(outbox.getOrDefault(email.toLowerCase(), new ArrayList<>()));
    }

    /** What Google's server hands the app after the user picks an account: a one-time auth code. */
    public synchronized String googleAuthCode(String email) {
        JsonObject account = accounts.get(email.toLowerCase());
        String code = "g-" + UUID.randomUUID();
        googleCodes.put(code, account.get("id").getAsString());
        return code;
    }

    /**
     * The texts of a user's conversation with the bot, oldest first, each as "user: ..." or
     * "bot: ...", and " [file <fileId>]" for each file sent with a message (its name when it was
     * sent by its local path).
     */
    public synchronized List<String> conversation(String userId) {
        List<String> lines = new ArrayList<>();
        for (JsonObject message : history.getOrDefault(userId, new ArrayList<>())) {
            JsonObject data = message.getAsJsonArray("components").get(0).getAsJsonObject().getAsJsonObject("data");
            StringBuilder line = new StringBuilder(message.get("type").getAsString().equals("outgoing") ? "bot: " : "user: ")
                    .append(data.get("text").getAsString());
            if (data.has("attachments"))
                for (JsonElement attachment : data.getAsJsonArray("attachments")) {
                    JsonObject file = attachment.getAsJsonObject();
                    line.append(" [file ").append(file.has("fileId") ? file.get("fileId").getAsString() : file.get("fileName").getAsString()).append(']');
                }
            lines.add(line.toString());
        }
        return lines;
    }

    /** Whether the user has a presence socket open. */
    public synchronized boolean isOnline(String userId) {
        return presence.containsValue(userId);
    }

    /** Closes every bot socket from the server's side, as a server restart would. */
    public synchronized void dropBotSockets() {
        for (WebSocket socket : botSockets)
            socket.close(1001, "going away");
        botSockets.clear();
    }

    /** The account's status ("active", "inactive"...), or null when there is no such account. */
    public synchronized String accountStatus(String email) {
        JsonObject account = accounts.get(email.toLowerCase());
        return account == null ? null : account.get("status").getAsString();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        URI uri = URI.create(request.getPath());
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String method = request.getMethod();
        try {
            if (method.equals("GET") && path.equals("/api/1.1/users/emailstatus"))
                return emailStatus(query.get("emailId"));
            if (method.equals("POST") && path.equals("/api/1.1/oAuth/token"))
                return passwordLogin(body(request));
            if (method.equals("POST") && path.equals("/api/1.1/oAuth/token/sso"))
                return ssoLogin(body(request));
            if (method.equals("GET") && path.equals("/api/1.1/sso/login"))
                return ssoPage(query);
            if (method.equals("POST") && path.equals("/api/1.1/users/signup"))
                return signUp(request);
            if (method.equals("GET") && path.equals("/api/1.1/users/verify"))
                return verify(query.get("token"));
            if (method.equals("POST") && path.equals("/api/1.1/users/activationlink"))
                return resendActivation(body(request));
            if (method.equals("POST") && path.equals("/api/1.1/users/password/forgot"))
                return forgotPassword(body(request));
            if (method.equals("POST") && path.equals("/api/1.1/oAuth/token/jwtgrant"))
                return jwtGrant(body(request));
            if (method.equals("POST") && path.equals("/api/1.1/rtm/start"))
                return rtmStart(request);
            if (method.equals("GET") && path.equals("/rtm/bot"))
                return botSocket(query.get("key"));
            if (method.equals("GET") && path.equals("/api/1.1/botmessages"))
                return botHistory(request, query);
            if (method.equals("GET") && path.equals("/presence"))
                return presenceSocket(request, query.get("userId"));
            String[] parts = path.split("/");
            // /api/1.1/users/{userId}/...
            if (parts.length == 6 && path.startsWith("/api/1.1/users/")) {
                String userId = authorizedUser(request);
                if (userId == null || !userId.equals(parts[4]))
                    return error(401, "41", "INVALID_ACCESS_TOKEN");
                if (method.equals("GET") && parts[5].equals("appcontrols"))
                    return json(200, seed.get("appControls"));
                if (method.equals("POST") && parts[5].equals("sts"))
                    return botJwt(userId);
            }
            String userId = authorizedUser(request);
            for (Area area : areas) {
                MockResponse answer = area.dispatch(method, path, query, request, userId);
                if (answer != null)
                    return answer;
            }
            return error(404, "404", "No such call: " + method + " " + path);
        } catch (RuntimeException e) {
            return error(400, "400", "Bad request: " + e);
        }
    }

    private MockResponse emailStatus(String email) {
        JsonObject answer = new JsonObject();
        JsonObject account = email == null ? null : accounts.get(email.toLowerCase());
        if (account != null) {
            answer.addProperty("status", account.get("status").getAsString());
            for (String key : new String[]{"idp", "scope", "companyName"})
                if (account.has(key))
                    answer.add(key, account.get(key));
        } else {
            String domain = email == null ? "" : email.substring(email.indexOf('@') + 1).toLowerCase();
            if (contains(seed.getAsJsonArray("signupDomains"), domain))
                answer.addProperty("status", "signupAllowed");
            else if (contains(seed.getAsJsonArray("closedDomains"), domain))
                answer.addProperty("status", "signupNotAllowed");
            else
                answer.addProperty("status", "unknown");
        }
        return json(200, answer);
    }

    private MockResponse passwordLogin(JsonObject body) {
        JsonObject account = accounts.get(body.get("username").getAsString().toLowerCase());
        if (account == null || !account.has("password")
                || !account.get("password").getAsString().equals(body.get("password").getAsString()))
            return error(401, "51", "Invalid username or password");
        if (!account.get("status").getAsString().equals("active"))
            return error(403, "52", "Your account is not active");
        return json(200, session(account));
    }

    private MockResponse ssoLogin(JsonObject body) {
        String userId = null;
        if (body.has("id_token"))
            userId = idTokens.remove(body.get("id_token").getAsString());
        else if (body.has("auth_code"))
            userId = googleCodes.remove(body.get("auth_code").getAsString());
        else if (body.has("token"))
            userId = accessTokens.get(body.get("token").getAsString());
        JsonObject account = userId == null ? null : accountById(userId);
        if (account == null)
            return error(401, "53", "Sign-in could not be verified");
        return json(200, session(account));
    }

    /**
     * The identity provider's sign-in page: with a known user (and the right password, when one
     * is given) it sends the browser back to the app with an id token, else with an error.
     */
    private MockResponse ssoPage(Map<String, String> query) {
        String redirect = query.get("redirect_url");
        String username = query.get("username");
        JsonObject account = username == null ? null : accounts.get(username.toLowerCase());
        String location;
        if (account == null) {
            location = redirect + "?error=access_denied";
        } else if (query.containsKey("password") && !query.get("password").equals(
                account.has("password") ? account.get("password").getAsString() : null)) {
            location = redirect + "?error=user_not_found";
        } else {
            String idToken = "id-" + UUID.randomUUID();
            idTokens.put(idToken, account.get("id").getAsString());
            location = redirect + "?id_token=" + idToken + "&state=" + query.get("connection");
        }
        return new MockResponse().setResponseCode(302).setHeader("Location", location);
    }

    /** A new account, not yet verified; the verification link goes to its email. */
    private MockResponse signUp(RecordedRequest request) {
        Map<String, String> form = parseMultipart(request.getBody().readUtf8());
        String email = form.get("emailId");
        if (email == null || accounts.containsKey(email.toLowerCase()))
            return error(409, "61", "An account with this email exists");
        JsonObject account = new JsonObject();
        account.addProperty("id", "u-" + UUID.randomUUID().toString().substring(0, 8));
        account.addProperty("emailId", email);
        account.addProperty("password", form.get("password"));
        account.addProperty("firstName", form.get("firstName"));
        account.addProperty("lastName", form.get("lastName"));
        account.addProperty("orgId", "o-" + email.substring(email.indexOf('@') + 1));
        account.addProperty("status", "inactive");
        account.addProperty("idp", "");
        accounts.put(email.toLowerCase(), account);
        sendVerification(email);
        return json(200, new JsonObject());
    }

    private MockResponse resendActivation(JsonObject body) {
        JsonObject account = accounts.get(body.get("emailId").getAsString().toLowerCase());
        if (account == null || !account.get("status").getAsString().equals("inactive"))
            return error(400, "62", "Nothing to verify for this email");
        sendVerification(account.get("emailId").getAsString());
        return json(200, new JsonObject());
    }

    private MockResponse verify(String token) {
        String email = verifications.remove(token);
        if (email == null)
            return new MockResponse().setResponseCode(410).setBody("This link has expired.");
        accounts.get(email.toLowerCase()).addProperty("status", "active");
        return new MockResponse().setResponseCode(200).setBody("Your email is verified.");
    }

    private MockResponse forgotPassword(JsonObject body) {
        String email = body.has("emailId") ? body.get("emailId").getAsString() : null;
        if (email == null || !accounts.containsKey(email.toLowerCase()))
            return error(404, "63", "No account with this email or number");
        mail(email, "Reset your password: " + baseUrl + "/api/1.1/users/password/reset?token=" + UUID.randomUUID());
        return json(200, new JsonArray());
    }

    /** The user's JWT for the bot, with the bot's name, its stream and the bot server (this one). */
    private MockResponse botJwt(String userId) {
        String jwt = "jwt-" + UUID.randomUUID();
        jwts.put(jwt, userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("jwt", jwt);
        answer.addProperty("botName", seed.getAsJsonObject("bot").get("name").getAsString());
        answer.addProperty("streamId", "st-" + seed.getAsJsonObject("bot").get("name").getAsString().toLowerCase());
        answer.addProperty("botsUrl", baseUrl);
        answer.add("customData", new JsonObject());
        return json(200, answer);
    }

    private MockResponse jwtGrant(JsonObject body) {
        String userId = jwts.get(body.get("assertion").getAsString());
        if (userId == null)
            return error(401, "71", "Invalid assertion");
        String token = "bt-" + UUID.randomUUID();
        botTokens.put(token, userId);
        JsonObject authorization = new JsonObject();
        authorization.addProperty("accessToken", token);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userId", "bu-" + userId);
        JsonObject answer = new JsonObject();
        answer.add("authorization", authorization);
        answer.add("userInfo", userInfo);
        return json(200, answer);
    }

    /** A one-time address for the bot socket of the user the bot token belongs to. */
    private MockResponse rtmStart(RecordedRequest request) {
        String userId = botUser(request);
        if (userId == null)
            return error(401, "72", "Invalid bot token");
        String key = "k-" + UUID.randomUUID();
        socketKeys.put(key, userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", baseUrl.replace("http", "ws") + "/rtm/bot?key=" + key);
        return json(200, answer);
    }

    private MockResponse botSocket(String key) {
        final String userId = key == null ? null : socketKeys.remove(key);
        if (userId == null)
            return error(401, "73", "Invalid socket key");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (BackendStandIn.this) {
                    botSockets.add(webSocket);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                JsonObject rule = replyRule(frame.getAsJsonObject("message").get("body").getAsString());
                String reply = answerBot(userId, frame, rule);
                long delay = rule != null && rule.has("delayMs") ? rule.get("delayMs").getAsLong() : 0;
                // A slow answer is sent later from its own thread, so the socket keeps reading.
                new Thread(() -> {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                    webSocket.send(reply);
                }).start();
            }
        });
    }

    /**
     * Keeps the user's message and answers it by the first reply rule whose word the message
     * holds, else by the fallback, with {message} and {firstName} filled in. Returns the reply
     * frame; a rule's delayMs holds the reply back that long.
     */
    private synchronized String answerBot(String userId, JsonObject frame, JsonObject rule) {
        String text = frame.getAsJsonObject("message").get("body").getAsString();
        JsonObject incoming = keep(userId, "incoming", text);
        // Files sent with the message stay with it.
        if (frame.getAsJsonObject("message").has("attachments"))
            incoming.getAsJsonArray("components").get(0).getAsJsonObject().getAsJsonObject("data")
                    .add("attachments", frame.getAsJsonObject("message").get("attachments"));
        JsonObject bot = seed.getAsJsonObject("bot");
        String replyText = (rule != null ? rule.get("text") : bot.get("fallback")).getAsString()
                .replace("{message}", text).replace("{firstName}", accountById(userId).get("firstName").getAsString());
        JsonObject payload = new JsonObject();
        if (rule != null && rule.has("template")) {
            JsonObject inner = new JsonObject();
            inner.addProperty("template_type", rule.get("template").getAsString());
            inner.addProperty("text", replyText);
            // The rule's other keys (quick replies, form actions, walkthrough steps) go along.
            for (Map.Entry<String, JsonElement> entry : rule.entrySet())
                if (!entry.getKey().matches("when|template|text|delayMs"))
                    inner.add(entry.getKey(), entry.getValue());
            // A search's answer carries what it found: the words after the rule's word.
            if (rule.get("template").getAsString().equals("universal_search"))
                inner.add("elements", search(userId, text.substring(text.toLowerCase().indexOf(rule.get("when").getAsString()) + rule.get("when").getAsString().length()).trim()));
            payload.addProperty("type", "template");
            payload.add("payload", inner);
        } else {
            payload.addProperty("type", "text");
            payload.addProperty("text", replyText);
        }
        JsonObject stored = keep(userId, "outgoing", payload.has("payload") ? gson.toJson(payload) : replyText);
        JsonObject component = new JsonObject();
        component.addProperty("type", payload.get("type").getAsString());
        component.add("payload", payload);
        JsonObject message = new JsonObject();
        message.addProperty("type", "text");
        message.add("component", component);
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "bot_response");
        reply.addProperty("from", "bot");
        reply.addProperty("messageId", stored.get("_id").getAsString());
        reply.addProperty("createdOn", stored.get("createdOn").getAsString());
        reply.add("message", messages);
        return gson.toJson(reply);
    }

    /** The universal search's tabs: one per kind with results (articles, meeting notes), with its count. */
    private JsonArray search(String userId, String query) {
        JsonArray tabs = new JsonArray();
        addTab(tabs, "Article", "Articles", "knowledge", part(Knowledge.class).search(userId, query));
        addTab(tabs, "MeetingNotes", "Meeting notes", "meetingNotes", part(Notes.class).search(userId, query));
        return tabs;
    }

    private static void addTab(JsonArray tabs, String type, String title, String key, JsonArray results) {
        if (results.size() == 0)
            return;
        JsonObject tab = new JsonObject();
        tab.addProperty("type", type);
        tab.addProperty("title", title);
        tab.addProperty("count", results.size());
        tab.add(key, results);
        tabs.add(tab);
    }

    private synchronized JsonObject replyRule(String text) {
        for (JsonElement rule : seed.getAsJsonObject("bot").getAsJsonArray("replies"))
            if (text.toLowerCase().contains(rule.getAsJsonObject().get("when").getAsString()))
                return rule.getAsJsonObject();
        return null;
    }

    private JsonObject keep(String userId, String type, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("text", text);
        JsonObject component = new JsonObject();
        component.add("data", data);
        JsonArray components = new JsonArray();
        components.add(component);
        JsonObject message = new JsonObject();
        message.addProperty("_id", "ms-" + UUID.randomUUID());
        message.addProperty("type", type);
        message.addProperty("botId", "st-" + seed.getAsJsonObject("bot").get("name").getAsString().toLowerCase());
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        message.addProperty("createdOn", iso.format(new Date()));
        message.add("components", components);
        history.computeIfAbsent(userId, k -> new ArrayList<>()).add(message);
        return message;
    }

    /** A page of the conversation: offset counts back from the newest message; oldest first. */
    private MockResponse botHistory(RecordedRequest request, Map<String, String> query) {
        String userId = botUser(request);
        if (userId == null)
            return error(401, "72", "Invalid bot token");
        List<JsonObject> all = history.getOrDefault(userId, new ArrayList<>());
        int end = Math.max(0, all.size() - Integer.parseInt(query.get("offset")));
        int start = Math.max(0, end - Integer.parseInt(query.get("limit")));
        JsonArray messages = new JsonArray();
        for (JsonObject message : all.subList(start, end))
            messages.add(message);
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return json(200, answer);
    }

    /** The user stays online while this socket is open. */
    private MockResponse presenceSocket(RecordedRequest request, final String userId) {
        if (userId == null || !userId.equals(authorizedUser(request)))
            return error(401, "41", "INVALID_ACCESS_TOKEN");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (BackendStandIn.this) {
                    presence.put(webSocket, userId);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                offline(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                offline(webSocket);
            }

            private void offline(WebSocket webSocket) {
                synchronized (BackendStandIn.this) {
                    presence.remove(webSocket);
                }
            }
        });
    }

    String botUser(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        return header == null || !header.toLowerCase().startsWith("bearer ") ? null : botTokens.get(header.substring(7));
    }

    private void sendVerification(String email) {
        String token = UUID.randomUUID().toString();
        verifications.put(token, email);
        mail(email, "Verify your email: " + baseUrl + "/api/1.1/users/verify?token=" + token);
    }

    private void mail(String email, String text) {
        outbox.computeIfAbsent(email.toLowerCase(), k -> new ArrayList<>()).add(text);
    }

    /** A fresh access token for the account, in the login answer's shape, with the profile's colour and picture. */
    private JsonObject session(JsonObject account) {
        String userId = account.get("id").getAsString();
        String token = "at-" + UUID.randomUUID();
        accessTokens.put(token, userId);
        JsonObject authData = new JsonObject();
        authData.addProperty("resourceOwnerID", userId);
        authData.addProperty("token_type", "bearer");
        authData.addProperty("accessToken", token);
        authData.addProperty("refreshToken", "rt-" + UUID.randomUUID());
        JsonObject userData = new JsonObject();
        userData.addProperty("id", userId);
        userData.addProperty("fName", account.get("firstName").getAsString());
        userData.addProperty("lName", account.get("lastName").getAsString());
        userData.addProperty("emailId", account.get("emailId").getAsString());
        userData.addProperty("orgID", account.get("orgId").getAsString());
        JsonObject profile = part(Profile.class).profile(userId);
        userData.add("profColour", profile.get("color"));
        userData.add("img", profile.get("icon"));
        JsonObject login = new JsonObject();
        login.addProperty("status", "success");
        login.add("authData", authData);
        login.add("userData", userData);
        return login;
    }

    JsonObject accountById(String userId) {
        for (JsonObject account : accounts.values())
            if (account.get("id").getAsString().equals(userId))
                return account;
        return null;
    }

    /** The user whose access token the request carries ("bearer <token>"), or null. */
    private String authorizedUser(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.toLowerCase().startsWith("bearer "))
            return null;
        return accessTokens.get(header.substring(7));
    }

    private JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    /** Reads a multipart form; the boundary is taken from the body's first line. */
    private static Map<String, String> parseMultipart(String body) {
        Map<String, String> form = new HashMap<>();
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int nameAt = part.indexOf("name=\"");
            int valueAt = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || valueAt < 0)
                continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(valueAt + 4);
            form.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return form;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array)
            if (element.getAsString().equalsIgnoreCase(value))
                return true;
        return false;
    }

    MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    MockResponse error(int code, String errorCode, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("code", errorCode);
        error.addProperty("msg", msg);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return json(code, body);
    }

    /** Forgets every access token it issued, as a server that lost its sessions would. */
    public synchronized void forgetSessions() {
        accessTokens.clear();
    }

    /** Ends the session of the access token the request carries; false when there is none. */
    synchronized boolean endSession(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        return header != null && header.toLowerCase().startsWith("bearer ") && accessTokens.remove(header.substring(7)) != null;
    }

    /** The part of the given class, for tests that put or read its state. */
    public synchronized <T> T part(Class<T> type) {
        for (Area area : areas)
            if (type.isInstance(area))
                return type.cast(area);
        return null;
    }
}
