package kore.botssdk.models;

/**
 * A task the bot shows: id, title, due date and whether it is overdue.
 */
public class TaskTemplateModel {
    private String id;
    private String title;
    private long dueDate;
    private boolean isOverDue;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getDueDate() {
        return dueDate;
    }

    public boolean isOverDue() {
        return isOverDue;
    }
}
