package kore.botssdk.models;

/**
 * One task of a task list the bot sends: its id, title, due time (ms), whether it is overdue,
 * and its status ("close" when done).
 */
public class TaskTemplateModel {
    private String id;
    private String title;
    private long dueDate;
    private boolean overDue;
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
        return overDue;
    }

    public String getStatus() {
        return status;
    }
}
