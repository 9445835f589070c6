package com.cynovik.ai.koreassistant.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of announcements that presence reported as new, until the announcement card has fetched
 * them.
 */
public class NotificationUtils {
    private static final List<String> announcementList = new ArrayList<>();

    public static List<String> getAnnouncementList() {
        return announcementList;
    }

    public static void clearAnnouncementList() {
        announcementList.clear();
    }
}
