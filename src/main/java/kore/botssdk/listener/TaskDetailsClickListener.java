package kore.botssdk.listener;

/**
 * A tap on a task row.
 */
public interface TaskDetailsClickListener {
    void onTaskClick(String taskId);
}
