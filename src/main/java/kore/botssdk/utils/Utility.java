package kore.botssdk.utils;

/**
 * Checks on the chat's state that several screens share.
 */
public class Utility {

    /**
     * Whether the chat talks to the assistant itself rather than to another skill; no selection
     * counts as the assistant.
     */
    public static boolean checkIsSkillKora() {
        return StringUtils.isNullOrEmpty(Constants.SKILL_SELECTION)
                || Constants.SKILL_SELECTION.equalsIgnoreCase(Constants.KORA_SKILL_NAME);
    }
}
