/*
 * Wraps one tab's task list; the setter stores the given list itself, and the getter returns it or
 * null until set.
 */
package kore.botssdk.models;

import java.util.ArrayList;

/**
 * The tasks of a tasks card's tab.
 */
public class WidgetTaskTemplateResponse {
    private ArrayList<WTaskTemplateModel> taskData;

    public ArrayList<WTaskTemplateModel> getTaskData() {
        return taskData;
    }

    public void setTaskData(ArrayList<WTaskTemplateModel> taskData) {
        this.taskData = taskData;
    }
}
