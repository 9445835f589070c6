package kore.botssdk.models;

import java.util.ArrayList;

/**
 * A task as the server sends it (getTaskDetails) and as the app sends it to create or update one.
 * The due date is epoch milliseconds in a string; the status is "Open" or "Close".
 */
public class TaskDetailModel {
    private String title;
    private String imageUrl;
    private String streamId;
    private String desc;
    private String description;
    private String status;
    private String asignee;
    private Assignee assignee;
    private String dueDate;
    private ArrayList<KoreComponentModel> components;
    private ArrayList<LinkPreviewModel> linkPreviews;
    private String url;
    private ArrayList<String> hashTag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * On create, the assignee's user id; in an answer, the assignee's name as text.
     */
    public String getAsignee() {
        return asignee;
    }

    public void setAsignee(String asignee) {
        this.asignee = asignee;
    }

    public Assignee getAssignee() {
        return assignee;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public ArrayList<KoreComponentModel> getComponents() {
        return components;
    }

    public void setComponents(ArrayList<KoreComponentModel> components) {
        this.components = components;
    }

    public void setLinkPreviews(ArrayList<LinkPreviewModel> linkPreviews) {
        this.linkPreviews = linkPreviews;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHashTag(ArrayList<String> hashTag) {
        this.hashTag = hashTag;
    }
}
