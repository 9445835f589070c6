package kore.botssdk.utils;

/**
 * Keys for values passed between screens and kept in preferences.
 */
public class BundleUtils {
    public static final String BOT_ID = "botId";
}
