package kore.botssdk.models;

import android.text.Html;
import android.text.Spanned;

/**
 * A knowledge article with its counts, as the server sends it.
 */
public class KnowledgeDetailModel {
    private String title;
    private String desc;
    private String imageUrl;
    private String lastModifiedDate;
    private int nUpVotes;
    private int nDownVotes;
    private int nShares;
    private int nComments;
    private long nViews;
    private boolean isSeedData;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    // The description is HTML.
    public Spanned getSpannedString() {
        return Html.fromHtml(desc == null ? "" : desc, Html.FROM_HTML_MODE_LEGACY);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public int getNUpVotes() {
        return nUpVotes;
    }

    public int getNDownVotes() {
        return nDownVotes;
    }

    public int getNShares() {
        return nShares;
    }

    public int getNComments() {
        return nComments;
    }

    public long getNViews() {
        return nViews;
    }

    public boolean isSeedData() {
        return isSeedData;
    }

    /**
     * A comment on an article: who wrote it and its text.
     */
    public static class CommentModel {
        private String by;
        private String comment;

        public String getBy() {
            return by;
        }

        public String getComment() {
            return comment;
        }
    }
}
