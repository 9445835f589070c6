package kore.botssdk.models;

/**
 * The details of a task in a tasks widget: owner, assignee and due date.
 */
public class TaskTemplateData {
    private TaskOwner owner;
    private TaskAssignee assignee;
    private long dueDate;

    public TaskOwner getOwner() {
        return owner;
    }

    public TaskAssignee getAssignee() {
        return assignee;
    }

    public long getDueDate() {
        return dueDate;
    }
}
