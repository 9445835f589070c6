package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kore.botssdk.listener.TaskDetailsClickListener;
import kore.botssdk.models.MultiAction;
import kore.botssdk.models.WTaskTemplateModel;
import kore.botssdk.models.Widget;
import kore.botssdk.models.WidgetTaskTemplateResponse;

/**
 * A tasks tab's tasks (title, and "Overdue" for those past their date); a tap opens the task.
 * It keeps the actions on the tasks and the hook to the next page for the full view.
 */
public class WidgetKoraTasksListAdapter extends WidgetRowsAdapter<WTaskTemplateModel> {
    private final List<MultiAction> multiActions;
    private TaskDetailsClickListener taskDetailsClickListener;
    private Widget.Hook api;

    public WidgetKoraTasksListAdapter(Context context, WidgetTaskTemplateResponse tasks, List<MultiAction> multiActions, boolean isFromWidget, boolean isFullView) {
        super(context, tasks != null ? tasks.getTaskData() : null);
        this.multiActions = multiActions;
    }

    public void setOnTaskDetailsClickListener(TaskDetailsClickListener taskDetailsClickListener) {
        this.taskDetailsClickListener = taskDetailsClickListener;
    }

    /**
     * The text shown when the tab has no tasks.
     */
    public void setNodata_meesage(String message) {
        setMessage(message, null);
    }

    public void setUserId(String userId) {
    }

    public void setExpanded(boolean expanded) {
    }

    public void setFrom_widget(boolean fromWidget) {
    }

    public List<MultiAction> getMultiActions() {
        return multiActions;
    }

    public Widget.Hook getApi() {
        return api;
    }

    public void setApi(Widget.Hook api) {
        this.api = api;
    }

    public void addTaskTemplateModels(ArrayList<WTaskTemplateModel> tasks) {
        if (data == null)
            data = new ArrayList<>();
        data.addAll(tasks);
    }

    @Override
    protected String title(WTaskTemplateModel item) {
        return item.getTitle();
    }

    @Override
    protected String subtitle(WTaskTemplateModel item) {
        return item.isOverDue() ? "Overdue" : null;
    }

    @Override
    protected void onRowClick(WTaskTemplateModel item) {
        if (taskDetailsClickListener != null)
            taskDetailsClickListener.onTaskClick(item.getId());
    }
}
