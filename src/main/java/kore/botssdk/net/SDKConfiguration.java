package kore.botssdk.net;

/**
 * Where the app's servers are. The application sets these at start; the bot server URL comes
 * from the JWT response.
 * <p>
 * A run on this machine sets the system property "kora.server" (for example
 * http://127.0.0.1:8080), which points every address here at that server instead of the given
 * ones. Without it the given values stay.
 */
public class SDKConfiguration {
    private static String localServer() {
        return System.getProperty("kora.server");
    }

    public static class Server {
        public static String SERVER_URL;
        public static String KORE_BOT_SERVER_URL;
        public static String SERVER_IP;
        public static String SERVER_PORT;
        public static Boolean IS_PRESENCE_SSL;

        public static void setServerUrl(String serverUrl) {
            SERVER_URL = localServer() != null ? localServer() : serverUrl;
        }

        public static void setKoreBotServerUrl(String koreBotServerUrl) {
            KORE_BOT_SERVER_URL = localServer() != null ? localServer() : koreBotServerUrl;
        }

        public static void setServerIp(String serverIp) {
            SERVER_IP = localServer() != null ? java.net.URI.create(localServer()).getHost() : serverIp;
        }

        public static void setServerPort(String serverPort) {
            SERVER_PORT = localServer() != null ? String.valueOf(java.net.URI.create(localServer()).getPort()) : serverPort;
        }

        public static void setIsPresenceSsl(Boolean isPresenceSsl) {
            IS_PRESENCE_SSL = localServer() != null ? localServer().startsWith("https") : isPresenceSsl;
        }
    }

    public static class JWTServer {
        public static String JWT_SERVER_URL;

        public static void setJwtServerUrl(String jwtServerUrl) {
            JWT_SERVER_URL = localServer() != null ? localServer() : jwtServerUrl;
        }
    }

    /**
     * The colours of the chat bubbles; the user's own follow their profile colour.
     */
    public static class BubbleColors {
        public static String profileColor;

        public static void setProfileColor(String color) {
            profileColor = color;
        }
    }
}
