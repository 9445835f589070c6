/*
 * Subclass of UsageLimit whose constructor sets the inherited type to "announcements".
 */
package com.cynovik.ai.koreassistant.models.limits;

public class Announcement extends UsageLimit {

    public Announcement()
    {
        type = "announcements";
    }

}
