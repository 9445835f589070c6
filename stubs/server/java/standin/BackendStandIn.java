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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
            String[] parts = path.split("/");
            // /api/1.1/users/{userId}/...
            if (parts.length == 6 && path.startsWith("/api/1.1/users/")) {
                String userId = authorizedUser(request);
                if (userId == null || !userId.equals(parts[4]))
                    return error(401, "41", "INVALID_ACCESS_TOKEN");
                if (method.equals("GET") && parts[5].equals("appcontrols"))
                    return json(200, seed.get("appControls"));
                if (method.equals("GET") && parts[5].equals("profile"))
                    return json(200, seed.get("profile"));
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

    private void sendVerification(String email) {
        String token = UUID.randomUUID().toString();
        verifications.put(token, email);
        mail(email, "Verify your email: " + baseUrl + "/api/1.1/users/verify?token=" + token);
    }

    private void mail(String email, String text) {
        outbox.computeIfAbsent(email.toLowerCase(), k -> new ArrayList<>()).add(text);
    }

    /** A fresh access token for the account, in the login answer's shape. */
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
        JsonObject login = new JsonObject();
        login.addProperty("status", "success");
        login.add("authData", authData);
        login.add("userData", userData);
        return login;
    }

    private JsonObject accountById(String userId) {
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

    private MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private MockResponse error(int code, String errorCode, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("code", errorCode);
        error.addProperty("msg", msg);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return json(code, body);
    }
}
