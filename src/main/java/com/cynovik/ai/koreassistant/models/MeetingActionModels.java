/*
 * Describes one meeting action: display and action names, a color and icon as ints, a click
 * action, a link and a WCalEventsTemplateModel.Action, all given at construction. Equality and
 * hashing are built on the action name ignoring case, so two instances named Join and JOIN count
 * as the same in sets and maps. When either name is empty the class falls back to Object identity.
 */
package com.cynovik.ai.koreassistant.models;

import android.text.TextUtils;

import kore.botssdk.models.WCalEventsTemplateModel;

public class MeetingActionModels {
    String displayName;
    String actionName;
    String clickAction;
    String link;
    int color;
    int icon;

    /**
     * getWcActions and setWcActions read and write this field despite their plural names.
     */
    WCalEventsTemplateModel.Action wcAction;

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public MeetingActionModels(String displayName, String actionName, int color, int icon, String clickAction, String link, WCalEventsTemplateModel.Action wcAction) {
        this.displayName = displayName;
        this.actionName = actionName;
        this.color = color;
        this.icon = icon;
        this.clickAction = clickAction;
        this.link = link;
        this.wcAction = wcAction;
    }

    public String getDisplayName() {
        return displayName;
    }

    public WCalEventsTemplateModel.Action getWcActions() {
        return wcAction;
    }

    public void setWcActions(WCalEventsTemplateModel.Action type) {
        this.wcAction = type;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        // If either name is null or empty the name test is skipped and super.equals compares
        // identity, so an unnamed instance equals only itself.
        if (obj instanceof MeetingActionModels) {
            MeetingActionModels models = ((MeetingActionModels) obj);
            // hashCode folds case per character, so instances equal by name hash alike.
            if (!TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(models.getActionName())) {
                return (models.getActionName().equalsIgnoreCase(actionName));
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(actionName)) {
            return super.hashCode();
        }
        // Same 31-multiplier fold as String.hashCode but over lower-cased characters; for "Ab" and
        // "AB" both give 31 * 97 + 98 = 3105.
        int h = 0;
        for (int i = 0; i < actionName.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(actionName.charAt(i)));
        }
        return h;
    }
}
