/*
 * Groups several event types as static nested classes, so each can be created without an outer
 * KaEvents instance. Only ReminderEvent carries data, a public mutable string. The others have no
 * fields and are told apart only by their type.
 */
package com.cynovik.ai.koreassistant.events;

/**
 * Base class to hold event classes
 */
public class KaEvents {


    public static class ReminderEvent {
        public String reminderInfo;

        public ReminderEvent(String reminderInfo) {
            this.reminderInfo = reminderInfo;
        }
    }

    public static class RefreshKnowledgeList {
        public RefreshKnowledgeList() {
        }
    }

    public static class ImageFetchEvent {
        public ImageFetchEvent() {
        }
    }

    public static class InformationSharedEvent {
        public InformationSharedEvent() {
        }
    }

    public static class NotificationsUpdateEvent {
        public NotificationsUpdateEvent() {
        }
    }
}
