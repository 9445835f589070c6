package kore.botssdk.utils;

/**
 * Names of the fields in the bot server's calls, and the skill the chat talks to.
 */
public class Constants {
    public static final String KEY_ASSERTION = "assertion";
    public static final String BOT_INFO = "botInfo";

    /**
     * The assistant's own skill, which the chat talks to unless the user switched to another.
     */
    public static final String KORA_SKILL_NAME = "Stellar";

    /**
     * The name of the skill the chat currently talks to.
     */
    public static String SKILL_SELECTION = KORA_SKILL_NAME;
}
