package kore.botssdk.models;

import java.util.ArrayList;

/**
 * A template inside a bot message; template_type says which.
 */
public class PayloadInner {
    private String template_type;
    private String text;
    private ArrayList<QuickReplyTemplate> quick_replies;
    private ArrayList<FormActionTemplate> form_actions;
    private String actionType;
    private String composeText;
    private String handFocus;
    private boolean tryNow;
    private com.google.gson.JsonElement elements;

    public String getTemplate_type() {
        return template_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The replies of a "quick_replies" template.
     */
    public ArrayList<QuickReplyTemplate> getQuick_replies() {
        return quick_replies;
    }

    /**
     * The buttons of a "form_actions" template.
     */
    public ArrayList<FormActionTemplate> getForm_actions() {
        return form_actions;
    }

    /**
     * For form actions: BundleConstants.FORM_TYPE_OPEN_FORM opens the first form at once instead
     * of offering buttons.
     */
    public String getActionType() {
        return actionType;
    }

    private ArrayList<Skill> skills;

    /**
     * The skills a reply offers to switch to, if any.
     */
    public ArrayList<Skill> getSkills() {
        return skills;
    }

    /**
     * A skill a reply offers: its name and the utterance that switches to it.
     */
    public static class Skill {
        private String name;
        private String trigger;

        public String getName() {
            return name;
        }

        public String getTrigger() {
            return trigger;
        }
    }

    /**
     * For a "try_out" step of the onboarding walkthrough: the text typed into the composer for
     * the user to send.
     */
    public String getComposeText() {
        return composeText;
    }

    /**
     * For a "try_out" step: the control the hand points at ("send"), if any.
     */
    public String getHandFocus() {
        return handFocus;
    }

    /**
     * For a "try_out" step: whether it is the last one, which offers Continue.
     */
    public boolean isTryNow() {
        return tryNow;
    }

    /**
     * The results of a "universal_search" template: one KoraUniversalSearchModel per kind found.
     */
    public com.google.gson.JsonElement getElements() {
        return elements;
    }
}
