/*
 * Callbacks for notification handling. One takes an accept flag with a KnowledgeActionModel and
 * body text. The rest receive the notification payload as a String-to-Object HashMap, and one also
 * takes a NotificationBaseModel.
 */
package com.cynovik.ai.koreassistant.listeners;

import com.cynovik.ai.koreassistant.models.KnowledgeActionModel;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import java.util.HashMap;

public interface NotificationActionListener {
    void applyAction(boolean isAccept, KnowledgeActionModel actionModel, String body);

    void handleMeetingIntent(HashMap<String, Object> payload);

    void launchKnowledgeDetailsIntent(KaRestResponse.NotificationBaseModel baseModel,HashMap<String, Object> payload);

    void handleAddInfoIntent(HashMap<String, Object> payload);

    void hanldeReminderIntent( HashMap<String, Object> payload);

    /**
     * The notification type and action-required flag are passed alongside the payload, not read
     * out of it.
     */
    void launchCustomActions(HashMap<String, Object> payload,int notificationType,boolean actionRequired);

    void launchTeamIntent( HashMap<String,Object> payload);
}
