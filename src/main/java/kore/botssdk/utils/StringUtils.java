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

    /**
     * The first letters of the first and last words, upper case: "Priya Nair" gives "PN".
     */
    public static String getInitials(String name) {
        if (isNullOrEmptyWithTrim(name))
            return "";
        String[] words = name.trim().split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1)
            initials += words[words.length - 1].substring(0, 1);
        return initials.toUpperCase();
    }
}
