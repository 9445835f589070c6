/*
 * Groups the bodies exchanged with the bot server as nested static classes. The outgoing message
 * and bot info are filled through a constructor and setters. The jwtGrant reply carries an access
 * token and a user id, and the RTM start reply carries a URL; these reply types have getters only.
 */
package kore.botssdk.net;

import java.util.HashMap;

import kore.botssdk.models.BotInfoModel;

/**
 * The bodies of the bot server's calls, and of the messages the app sends to the bot.
 */
public class RestResponse {

    /**
     * Extra values that go with every message to the bot.
     */
    public static class BotCustomData extends HashMap<String, Object> {
    }

    /**
     * The message text, fixed by the constructor, plus custom data that stays null unless set.
     */
    public static class BotMessage {
        private String body;
        private BotCustomData customData;

        public BotMessage(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public void setCustomData(BotCustomData customData) {
            this.customData = customData;
        }
    }

    /**
     * The envelope of an outgoing message: the message and the bot it is for.
     */
    public static class BotPayLoad {
        private BotMessage message;
        private BotInfoModel botInfo;

        public void setMessage(BotMessage message) {
            this.message = message;
        }

        public void setBotInfo(BotInfoModel botInfo) {
            this.botInfo = botInfo;
        }
    }

    /**
     * The reply of jwtGrant: authorization holds the access token, and userInfo holds the user's
     * id.
     */
    public static class BotAuthorization {
        private Authorization authorization;
        private UserInfo userInfo;

        public Authorization getAuthorization() {
            return authorization;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class Authorization {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }

    public static class UserInfo {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }

    /**
     * The reply of getRtmUrl: the URL the socket connects to.
     */
    public static class RTMUrl {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
