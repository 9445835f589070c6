package kore.botssdk.models;

import java.io.Serializable;
import java.util.List;

/**
 * One card of a panel as the server lists it: its template, title, pin state and the hook its
 * data comes from, or the elements and utterances it carries itself.
 */
public class Widget implements Serializable {
    private String _id;
    private String name;
    private String title;
    private String templateType;
    private String type;
    private boolean pinned;
    private String pname;
    private String trigger;
    private String theme;
    private String refreshInterval;
    private List<Filter> filters;
    private List<String> utterances;
    private List<Element> elements;
    private Hook hook;

    public String get_id() {
        return _id;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getType() {
        return type;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getPname() {
        return pname;
    }

    public String getTrigger() {
        return trigger;
    }

    public String getTheme() {
        return theme;
    }

    public String getRefreshInterval() {
        return refreshInterval;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public List<String> getUtterances() {
        return utterances;
    }

    public List<Element> getElements() {
        return elements;
    }

    public Hook getHook() {
        return hook;
    }

    /**
     * Where a card's data comes from: the URL, its query parameters as a JSON object string and
     * the body to send.
     */
    public static class Hook implements Serializable {
        private String api;
        private String params;
        private Object body;

        public String getApi() {
            return api;
        }

        public String getParams() {
            return params;
        }

        public Object getBody() {
            return body;
        }
    }

    /**
     * A line of a summary or headlines card: its text, icon and what a tap does (postback with a
     * payload, or open_form), with a hook when its text is fetched.
     */
    public static class Element implements Serializable {
        private String _id;
        private String type;
        private String payload;
        private String paceHolder;
        private String iconId;
        private Hook hook;

        public String get_id() {
            return _id;
        }

        public String getType() {
            return type;
        }

        public String getPayload() {
            return payload;
        }

        public String getPaceHolder() {
            return paceHolder;
        }

        public String getIconId() {
            return iconId;
        }

        public Hook getHook() {
            return hook;
        }
    }

    /**
     * A header button of a list card: its title and the utterance it sends.
     */
    public static class Button implements Serializable {
        private String title;
        private String utterance;

        public String getTitle() {
            return title;
        }

        public String getUtterance() {
            return utterance;
        }
    }
}
