package kore.botssdk.utils;

/**
 * Fixed texts the bot screens use.
 */
public class BundleConstants {
    /**
     * The actionType of a form_actions template whose first form opens at once.
     */
    public static final String FORM_TYPE_OPEN_FORM = "open_form";

    /**
     * Shown one after another while a reply is taking long; KoraSocketConnectionManager picks
     * them by attempt number.
     */
    public static final String[] DELAY_MESSAGES = {
            "I am working on it.",
            "Still working on it, thanks for waiting.",
            "This is taking a little longer than usual.",
            "Almost there.",
            "Sorry for the wait, I am still on it.",
            "Just a little more time, please.",
            "Thanks for your patience, nearly done."
    };
}
