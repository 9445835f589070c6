package kore.botssdk.models;

/**
 * The person a task is assigned to.
 */
public class TaskAssignee {
    private String fN;
    private String lN;

    public String getNameInFirstNameFormat() {
        return lN == null || lN.isEmpty() ? fN : fN + " " + lN;
    }
}
