package kore.botssdk.utils;

/**
 * Text checks used across the bot screens.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmptyWithTrim(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNullOrEmptyWithTrim(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
