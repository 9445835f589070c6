package kore.botssdk.utils;

/**
 * Names of the fields in the bot server's calls.
 */
public class Constants {
    public static final String KEY_ASSERTION = "assertion";
    public static final String BOT_INFO = "botInfo";
}
