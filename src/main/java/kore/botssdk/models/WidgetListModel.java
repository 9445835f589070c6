package kore.botssdk.models;

import java.io.Serializable;
import java.util.List;

/**
 * A list card's data: its rows, the header option beside its title (button, image, menu, text
 * or url), and for a skill that needs a sign-in (templateType loginURL) where to sign in.
 */
public class WidgetListModel {
    private String templateType;
    private HeaderOptions headerOptions;
    private List<Element> elements;
    private Login login;

    public String getTemplateType() {
        return templateType;
    }

    public HeaderOptions getHeaderOptions() {
        return headerOptions;
    }

    public List<Element> getElements() {
        return elements;
    }

    public Login getLoginModel() {
        return login;
    }

    /**
     * A row: its title and the line under it.
     */
    public static class Element implements Serializable {
        private String title;
        private String subtitle;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    public static class HeaderOptions {
        private String type;
        private String text;
        private Widget.Button button;
        private Image image;
        private List<Widget.Button> menu;
        private Url url;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public Widget.Button getButton() {
            return button;
        }

        public Image getImage() {
            return image;
        }

        public List<Widget.Button> getMenu() {
            return menu;
        }

        public Url getUrl() {
            return url;
        }
    }

    public static class Image {
        private String image_src;
        private String utterance;
        private String payload;

        public String getImage_src() {
            return image_src;
        }

        public String getUtterance() {
            return utterance;
        }

        public String getPayload() {
            return payload;
        }
    }

    public static class Url {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Where the user signs in to the skill behind the card.
     */
    public static class Login {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
