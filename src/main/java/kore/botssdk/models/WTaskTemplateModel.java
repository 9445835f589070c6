package kore.botssdk.models;

/**
 * A task in a tasks widget: id, title, whether it is overdue, and its details.
 */
public class WTaskTemplateModel {
    private String id;
    private String title;
    private boolean isOverDue;
    private TaskTemplateData data;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOverDue() {
        return isOverDue;
    }

    public TaskTemplateData getData() {
        return data;
    }
}
