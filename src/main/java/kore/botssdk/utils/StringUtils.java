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

    /** The first letters of a name's first two words, upper case. */
    public static String getInitials(String name) {
        StringBuilder initials = new StringBuilder();
        if (name != null)
            for (String word : name.trim().split("\\s+"))
                if (!word.isEmpty() && initials.length() < 2)
                    initials.append(Character.toUpperCase(word.charAt(0)));
        return initials.toString();
    }
}
