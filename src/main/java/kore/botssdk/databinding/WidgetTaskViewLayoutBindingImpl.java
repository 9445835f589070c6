/*
 * Binds a WTaskTemplateModel onto a task row. The title goes to the title view and the id becomes
 * the checkbox tag. The data's due date is formatted by DateUtils.getDateWithTime and colored by
 * isOverDue. setWidgetTask and invalidateAll set bits in mDirtyFlags under the lock and request a
 * rebind, and executeBindings copies and clears them before writing. viewP, iconDown, creatorView
 * and assigneeView are only mapped into fields here and are never written.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kore.botssdk.BR;
import kore.botssdk.R;

public class WidgetTaskViewLayoutBindingImpl extends WidgetTaskViewLayoutBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 7 hold views with no bound value. Slots 0 to 3 hold the root, checkbox, title and
     * date views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_p, 4);
        sViewsWithIds.put(R.id.icon_down, 5);
        sViewsWithIds.put(R.id.creator_view, 6);
        sViewsWithIds.put(R.id.assignee_view, 7);
    }

    public WidgetTaskViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indexes 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WidgetTaskViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot must be cast to the type of the parameter at that position in the base
        // constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            );
        this.checkbox.setTag(null);
        // dateView and titleView get fixed string tags here. The checkbox tag starts as null and
        // is replaced with the task id on every pass.
        this.dateView.setTag("medium");
        this.rootLayout.setTag(null);
        this.titleView.setTag("bold");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than OR-ing it in, which clears the all-ones start; 0x2
                // passes the 0x3 test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.widgetTask is accepted; any other id returns false with no change.
        if (BR.widgetTask == variableId) {
            setWidgetTask((kore.botssdk.models.WTaskTemplateModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWidgetTask(@Nullable kore.botssdk.models.WTaskTemplateModel WidgetTask) {
        this.mWidgetTask = WidgetTask;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.widgetTask);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing inside the task is observed, so changing it needs another setWidgetTask call
        // before the row updates.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears under the lock so later bits are kept for the next pass.
            mDirtyFlags = 0;
        }
        kore.botssdk.models.WTaskTemplateModel widgetTask = mWidgetTask;
        java.lang.String titlewidgetTask = null;
        java.lang.String widgetTaskId = null;
        kore.botssdk.models.TaskTemplateData widgetTaskData = null;
        java.lang.String dateWithTime = null;
        boolean widgetTaskIsOverDue = false;
        int widgetTaskIsOverDueInt0Color_485260Color_red = 0;
        long widgetTaskDataDueDate = 0L;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null task, the id and title stay null and isOverDue stays false, so the
                // date takes the non-overdue color.
                if (widgetTask != null) {
                    // read widgetTask.id
                    widgetTaskId = widgetTask.getId();
                    // read widgetTask.data
                    widgetTaskData = widgetTask.getData();
                    // read widgetTask.title
                    titlewidgetTask = widgetTask.getTitle();
                    // read widgetTask.isOverDue()
                    widgetTaskIsOverDue = widgetTask.isOverDue();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(widgetTaskIsOverDue) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // If data is null, the due date stays 0L and getDateWithTime is called with 0.
                if (widgetTaskData != null) {
                    // read widgetTask.data.dueDate
                    widgetTaskDataDueDate = widgetTaskData.getDueDate();
                }


                // read (widgetTask.isOverDue()) ? @color/color_red : @color/color_485260
                widgetTaskIsOverDueInt0Color_485260Color_red = ((widgetTaskIsOverDue) ? (getColorFromResource(this.dateView, R.color.color_red)) : (getColorFromResource(this.dateView, R.color.color_485260)));

                // read kore.botssdk.utils.DateUtils.getDateWithTime(widgetTask.data.dueDate)
                dateWithTime = kore.botssdk.utils.DateUtils.getDateWithTime(widgetTaskDataDueDate);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Sets the checkbox tag to the task id, or to null when there is no task.
            this.checkbox.setTag(widgetTaskId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, dateWithTime);
            this.dateView.setTextColor(widgetTaskIsOverDueInt0Color_485260Color_red);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titlewidgetTask);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): widgetTask
        flag 1 (0x2L): null
        flag 2 (0x4L): widgetTask.isOverDue() ? @color/color_red : @color/color_485260 (false)
        flag 3 (0x8L): widgetTask.isOverDue() ? @color/color_red : @color/color_485260 (true)
    flag mapping end*/
}
