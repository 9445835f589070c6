package kore.botssdk.models;

/**
 * A task the bot shows: id, title, due date, whether it is overdue and its status ("close" when
 * done).
 */
public class TaskTemplateModel {
    private String id;
    private String title;
    private long dueDate;
    private boolean isOverDue;
    private String status;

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

    public String getStatus() {
        return status;
    }
}
