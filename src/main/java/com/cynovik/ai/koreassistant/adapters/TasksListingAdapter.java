/*
 * Lists task templates with a check mark per row, or shows a single empty-state row with a set
 * message when there are no tasks. Selection is kept as task ids in selectedTasks and is read on
 * every bind, so it survives view recycling. A task whose status equals "close" in any case is
 * drawn struck through and faded, and cannot be toggled. In widget mode the check mark is hidden
 * and taps do nothing. Each toggle notifies the hosting context through TaskSelectionCallBacks and
 * rebinds only the tapped row.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kore.botssdk.R;
import kore.botssdk.databinding.TaskViewLayoutBinding;
import kore.botssdk.models.TaskTemplateModel;
import kore.botssdk.view.viewHolder.EmptyWidgetViewHolder;

public class TasksListingAdapter extends RecyclerView.Adapter {

    private final Drawable selectedCheck;
    private final Drawable unSelectedCheck;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * These are the two view types; every position gets the same type, chosen by whether any tasks
     * are loaded.
     */
    private int DATA_FOUND = 1;
    private int NO_DATA = 0;
    private ArrayList<TaskTemplateModel> taskTemplateModels;
    private String nodata_meesage = "";
    private boolean showButton;
    private boolean from_widget = false;
    /**
     * Holds task ids, not positions, and is shared with callers through getSelectedTasks and
     * setSelectedTasks without copying.
     */
    private ArrayList<String> selectedTasks = new ArrayList<>();
    private ArrayList<String> actionList;

    public ArrayList<String> getActionList() {
        return actionList;
    }

    public void setActionList(ArrayList<String> actionList) {
        this.actionList = actionList;
    }

    public TasksListingAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        selectedCheck = context.getResources().getDrawable(R.mipmap.checkbox_on);
        unSelectedCheck = context.getResources().getDrawable(R.mipmap.checkbox_off);
    }

    public String getNodata_meesage() {
        return nodata_meesage;
    }

    public void setNodata_meesage(String nodata_meesage) {
        this.nodata_meesage = nodata_meesage;
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it change which rows show as
     * selected on the next bind.
     */
    public ArrayList<String> getSelectedTasks() {
        return selectedTasks;
    }

    public int getSelectedSize() {
        return selectedTasks.size();
    }

    public void setSelectedTasks(ArrayList<String> selectedTasks) {
        this.selectedTasks = selectedTasks;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list turns the single row counted by getItemCount into an empty-state
        // row.
        if (taskTemplateModels != null && taskTemplateModels.size() > 0)
            return DATA_FOUND;
        return NO_DATA;

    }

    public boolean isFrom_widget() {
        return from_widget;
    }

    public void setFrom_widget(boolean from_widget) {
        this.from_widget = from_widget;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NO_DATA) {
            final View view = LayoutInflater.from(context).inflate(com.cynovik.ai.koreassistant.R.layout.card_empty_widget_layout, parent, false);
            return new EmptyWidgetViewHolder(view);
        }
        TaskViewLayoutBinding binding = DataBindingUtil.inflate(layoutInflater, com.cynovik.ai.koreassistant.R.layout.task_view_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == DATA_FOUND) {
            ViewHolder viewHolder = (ViewHolder) holder;
            TaskTemplateModel taskTemplateModel = taskTemplateModels.get(position);
            viewHolder.binding.setTask(taskTemplateModel);
            // Selection is looked up by id on each bind, so a recycled row never keeps a previous
            // task's check.
            boolean selected = selectedTasks.contains(taskTemplateModel.getId());
            // Any status equal to "close", ignoring case, counts as closed; a null status counts
            // as open.
            boolean isClosed = "close".equalsIgnoreCase(taskTemplateModel.getStatus());
            viewHolder.binding.getRoot().setSelected(selected);
            viewHolder.binding.getRoot().setEnabled(!isClosed);
            // Sets or clears only the strike-through bit and keeps the other paint flags. Both
            // branches are needed because a recycled view may already carry the flag.
            viewHolder.binding.titleView.setPaintFlags(isClosed ? (viewHolder.binding.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) : (viewHolder.binding.titleView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG)));
            viewHolder.binding.checkbox.setImageDrawable(selected ? selectedCheck : unSelectedCheck);
            viewHolder.binding.checkbox.setEnabled(!isClosed);
            viewHolder.binding.setTask(taskTemplateModel);
            viewHolder.binding.rootLayout.setAlpha(isClosed ? 0.5f : 1f);
            // A null typeface with a style selects the default family in that style.
            viewHolder.binding.titleView.setTypeface(null, isClosed ? Typeface.NORMAL : Typeface.BOLD);
            viewHolder.binding.checkbox.setVisibility(View.VISIBLE);
            // In widget mode the rows are display-only, so the check mark is removed from the
            // layout.
            viewHolder.binding.checkbox.setVisibility(isFrom_widget() ? View.GONE : View.VISIBLE);
            viewHolder.binding.rootLayout.setOnClickListener(v -> {
                // Both conditions are checked again at tap time; isClosed is the value captured at
                // bind.
                if (!isFrom_widget() && !isClosed) {
                    // A present id is removed and an absent one is added. Either way the context
                    // is told the selection changed, and it must implement TaskSelectionCallBacks
                    // or the cast throws ClassCastException.
                    if (selectedTasks.contains(taskTemplateModel.getId())) {
                        selectedTasks.remove(taskTemplateModel.getId());
                        ((TaskSelectionCallBacks) context).setSomeSelected();
                    } else {
                        selectedTasks.add(taskTemplateModel.getId());
                        ((TaskSelectionCallBacks) context).setSomeSelected();
                    }
                    // Uses the holder's current adapter position rather than the bound one, so the
                    // right row is refreshed if items have shifted since binding.
                    notifyItemChanged(viewHolder.getAdapterPosition());
                }
            });

        } else { //EMPTY
            EmptyWidgetViewHolder widgetViewHolder = (EmptyWidgetViewHolder) holder;
            // Shows the message given to setNodata_meesage, which is an empty string by default.
            widgetViewHolder.tv_disrcription.setText(getNodata_meesage());
            widgetViewHolder.img_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_meeting));

        }

    }

    @Override
    public int getItemCount() {
        // For example, a null or empty list gives 1 (the empty row), and five tasks give 5.
        return taskTemplateModels != null && taskTemplateModels.size() > 0 ? taskTemplateModels.size() : 1;
    }

    public ArrayList<TaskTemplateModel> getTaskTemplateModels() {
        return taskTemplateModels;
    }

    public void setTaskTemplateModels(ArrayList<TaskTemplateModel> taskTemplateModels) {
        this.taskTemplateModels = taskTemplateModels;
    }

    public void addTaskTemplateModels(ArrayList<TaskTemplateModel> taskTemplateModels) {
        // Appends to the current list, so setTaskTemplateModels must first have been given a
        // non-null list; no refresh is triggered.
        this.taskTemplateModels.addAll(taskTemplateModels);
    }

    /**
     * Replaces the selection with the ids of every task that is not closed, dropping ids of tasks
     * absent from the list. It needs a loaded list and does not refresh the view.
     */
    public void selectAll() {
        selectedTasks.clear();
        for (TaskTemplateModel taskTemplateModel : taskTemplateModels) {
            if (!"close".equalsIgnoreCase(taskTemplateModel.getStatus()))
                selectedTasks.add(taskTemplateModel.getId());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface TaskSelectionCallBacks {
        void setSomeSelected();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TaskViewLayoutBinding binding;

        public ViewHolder(TaskViewLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

    }
}
