package kore.botssdk.utils;

import java.util.ArrayList;
import java.util.Date;

import kore.botssdk.models.BotResponse;
import kore.botssdk.models.BotResponseMessage;
import kore.botssdk.models.ComponentModel;
import kore.botssdk.models.PayloadOuter;
import android.content.Context;

/**
 * Helpers shared by the bot screens and the calls to the servers.
 */
public class Utils {

    /**
     * The Authorization header value for a user's access token.
     */
    public static String ah(String accessToken) {
        return "bearer " + accessToken;
    }

    /**
     * A bot message made on the device, stamped now.
     */
    public static BotResponse buildBotMessage(String msg, String botId, String botName) {
        return buildBotMessage(msg, botId, botName, DateUtils.isoFormatter.format(new Date()), null);
    }

    public static BotResponse buildBotMessage(String msg, String botId, String botName, String createdOn, String id) {
        PayloadOuter payloadOuter = new PayloadOuter();
        payloadOuter.setText(msg);
        return buildBotMessage(payloadOuter, botId, botName, createdOn, id);
    }

    /**
     * Wraps a payload as a bot message; a payload with a template inside is a "template" part,
     * any other a "text" part.
     */
    public static BotResponse buildBotMessage(PayloadOuter payloadOuter, String botId, String botName, String createdOn, String id) {
        String type = payloadOuter != null && payloadOuter.getPayload() != null ? "template" : "text";
        ComponentModel componentModel = new ComponentModel();
        componentModel.setType(type);
        componentModel.setPayload(payloadOuter);
        BotResponseMessage responseMessage = new BotResponseMessage();
        responseMessage.setType(type);
        responseMessage.setComponent(componentModel);
        ArrayList<BotResponseMessage> messages = new ArrayList<>();
        messages.add(responseMessage);

        BotResponse botResponse = new BotResponse();
        botResponse.setType("bot_response");
        botResponse.setFrom("bot");
        botResponse.setMessageId(id);
        botResponse.setCreatedOn(createdOn);
        botResponse.setMessage(messages);
        return botResponse;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtility.isNetworkConnectionAvailable(context);
    }

    /**
     * A media length in seconds as hh:mm:ss; a negative length shows as 00:00:00.
     */
    public static String getMediaLength(int seconds) {
        seconds = Math.max(0, seconds);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Whether the text is a web address, e.g. "www.acme.example/roadmap" or "https://acme.example".
     */
    public static boolean isWebURL(CharSequence text) {
        return text != null && android.util.Patterns.WEB_URL.matcher(text.toString().trim()).matches();
    }

    /**
     * Whether text is a phone number: digits with an optional leading +, and spaces, dashes,
     * dots or brackets between them; 6 to 15 digits.
     */
    public static boolean isPhoneNo(String text) {
        if (text == null || !text.trim().matches("\\+?[0-9 ()\\-.]+"))
            return false;
        int digits = text.replaceAll("[^0-9]", "").length();
        return digits >= 6 && digits <= 15;
    }

    public static void showHideVirtualKeyboard(android.app.Activity activity, android.view.View view, boolean show) {
        com.cynovik.ai.koreassistant.utils.AppUtils.showHideVirtualKeyboard(activity, view, show);
    }

    /**
     * A number from zero to nine in words; others as digits.
     */
    public static String getSingleDigitNumberName(int number) {
        String[] names = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
        return number >= 0 && number < names.length ? names[number] : String.valueOf(number);
    }
}
