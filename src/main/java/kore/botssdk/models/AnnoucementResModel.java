package kore.botssdk.models;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;

/**
 * An announcement as the server sends it, with the texts, counts and visibilities its card binds.
 */
public class AnnoucementResModel implements Serializable {
    private String title;
    private String desc;
    private Owner owner;
    private String sharedUserList;
    private Long nUpVotes;
    private Long nComments;
    private boolean isSeedData;

    public String getTitle() {
        return title;
    }

    // The description is HTML; the card shows its text.
    public String getDesc() {
        return desc == null ? null : Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public Owner getOwner() {
        return owner;
    }

    public String getSharedUserList() {
        return sharedUserList;
    }

    public Long getNUpVotes() {
        return nUpVotes;
    }

    public Long getNComments() {
        return nComments;
    }

    public boolean isSeedData() {
        return isSeedData;
    }

    // An empty text takes no room on the card.
    public int getTitleVisiblity() {
        return TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
    }

    public int getDescriptionVisiblity() {
        return TextUtils.isEmpty(getDesc()) ? View.GONE : View.VISIBLE;
    }

    public int getSharedVisiblity() {
        return TextUtils.isEmpty(sharedUserList) ? View.GONE : View.VISIBLE;
    }

    /**
     * The user who posted the announcement.
     */
    public static class Owner implements Serializable {
        private String fN;
        private String lN;

        public String getFullName() {
            return lN == null || lN.isEmpty() ? fN : fN + " " + lN;
        }
    }

    // The announcement's knowledge id, which opens it.
    private String id;

    public String getId() {
        return id;
    }
}
