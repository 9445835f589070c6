package kore.botssdk.models;

import java.util.List;

/**
 * A contact card of the bot: name, title and e-mail addresses.
 */
public class ContactInfoModel {
    private String name;
    private String title;
    private List<String> emails;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    // The first letters of the first two words of the name; empty without a name.
    public String getInitials() {
        StringBuilder initials = new StringBuilder();
        if (name != null) {
            for (String part : name.trim().split("\\s+")) {
                if (!part.isEmpty() && initials.length() < 2) initials.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        return initials.toString();
    }

    public String getCombinedEmail() {
        return emails == null ? null : android.text.TextUtils.join(", ", emails);
    }

    public String getInitialOfEmail() {
        return emails == null || emails.isEmpty() || emails.get(0).isEmpty() ? "" : emails.get(0).substring(0, 1).toUpperCase();
    }
}
