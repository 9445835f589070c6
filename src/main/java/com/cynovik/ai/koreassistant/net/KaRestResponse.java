package com.cynovik.ai.koreassistant.net;

import com.cynovik.korelib.models.KoreContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The bodies the assistant server answers with.
 */
public class KaRestResponse {

    /**
     * An error answer: {"errors":[{"code":"240","msg":"..."}]}.
     */
    public static class KoreStringErrorResponse {
        public List<KoreStringError> errors;
    }

    public static class KoreStringError {
        public String code;
        public String msg;
    }

    /**
     * A page of contacts, as a JSON array.
     */
    public static class ContactList extends ArrayList<KoreContact> {
    }

    /**
     * What the server holds for the user's organisation, e.g. when its contacts last changed.
     */
    public static class UserContext {
        private Org org;

        public Org getOrg() {
            return org;
        }
    }

    public static class Org {
        private Contacts contacts;

        public Contacts getContacts() {
            return contacts;
        }
    }

    public static class Contacts {
        private long lastModTime;

        public long getLastModTime() {
            return lastModTime;
        }
    }

    /**
     * A person an item is shared with.
     */
    public static class SharedList implements java.io.Serializable {
        private String emailId;
        private String fN;
        private String lN;

        // First and last name; the email address when the person has neither.
        public String getDisplayName() {
            String name = ((fN != null ? fN : "") + " " + (lN != null ? lN : "")).trim();
            return name.isEmpty() ? emailId : name;
        }
    }

    /**
     * A question an article is taught with.
     */
    public static class QuestionModel {
        private String id;
        private String question;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }
    }

    /**
     * A notification: the kind of item it is about and its message as the server sends it.
     */
    public static class NotificationBaseModel {
        private String entity;
        private Object message;

        public String getEntity() {
            return entity;
        }

        public Object getMessage() {
            return message;
        }
    }
}
