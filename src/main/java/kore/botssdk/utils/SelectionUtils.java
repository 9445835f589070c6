package kore.botssdk.utils;

import java.util.ArrayList;

/**
 * The tasks and meeting slots the user has picked in the bot's latest template; a new message
 * clears them.
 */
public class SelectionUtils {
    private static final ArrayList<String> selectedTasks = new ArrayList<>();
    private static final ArrayList<String> selectedSlots = new ArrayList<>();

    public static void resetSelectionTasks() {
        selectedTasks.clear();
    }

    public static void resetSelectionSlots() {
        selectedSlots.clear();
    }
}
