package kore.botssdk.models;

import java.util.ArrayList;

/**
 * A list of tasks the bot sends for the user to act on: the tasks, the action buttons and the
 * address of the list, from which more tasks are paged.
 */
public class TaskTemplateResponse {
    private ArrayList<TaskTemplateModel> taskData;
    private ArrayList<Button> buttons;
    private String url;

    public ArrayList<TaskTemplateModel> getTaskData() {
        return taskData;
    }

    public ArrayList<Button> getButtons() {
        return buttons;
    }

    public String getUrl() {
        return url;
    }

    public static class Button {
        private String action;
        private String payload;

        public String getAction() {
            return action;
        }

        public String getPayload() {
            return payload;
        }
    }
}
