package kore.botssdk.utils;
import androidx.recyclerview.widget.RecyclerView;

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

    /**
     * A card offers "view more" while it shows a preview; the full view shows everything.
     */
    public static boolean isViewMoreVisible(WidgetViewMoreEnum widgetViewMoreEnum) {
        return widgetViewMoreEnum != WidgetViewMoreEnum.EXPAND_VIEW;
    }

    /**
     * A card's list as the onboarding tour points at it; the tour is not part of this build, so
     * nothing is kept.
     */
    public static void setRecyclerViewTempForOnboard(RecyclerView recyclerView, String key) {
    }

    /** Whether the chat talks to the named skill now. */
    public static boolean checkIsSkillInCurrent(String name) {
        return name != null && name.equalsIgnoreCase(Constants.SKILL_SELECTION);
    }
}
