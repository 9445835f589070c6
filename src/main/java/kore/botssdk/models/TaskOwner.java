package kore.botssdk.models;

/**
 * The person who created a task.
 */
public class TaskOwner {
    private String fN;
    private String lN;

    public String getNameInFirstNameFormat() {
        return lN == null || lN.isEmpty() ? fN : fN + " " + lN;
    }
}
