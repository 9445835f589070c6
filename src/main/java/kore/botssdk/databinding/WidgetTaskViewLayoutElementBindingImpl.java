/*
 * Binds a WTaskTemplateModel onto a task element row. It writes the title, the id as the checkbox
 * tag, the due date formatted by DateUtils.getDateWithTime and colored by isOverDue, and the
 * assignee and owner names in first-name format. setWidgetTask and invalidateAll set bits in
 * mDirtyFlags under the lock and request a rebind. executeBindings copies and clears those bits,
 * recomputes every value when 0x1 or 0x2 is set, and then writes all six bound views.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kore.botssdk.BR;
import kore.botssdk.R;

public class WidgetTaskViewLayoutElementBindingImpl extends WidgetTaskViewLayoutElementBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id map is needed, because each of the six slots is a view written by executeBindings
        // or the root.
        sViewsWithIds = null;
    }

    public WidgetTaskViewLayoutElementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetTaskViewLayoutElementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot must be cast to the type of the parameter at that position in the base
        // constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Fixed string tags go on the three name and date text views and on the title. The
        // checkbox tag is overwritten with the task id on every pass.
        this.assigneeView.setTag("medium");
        this.checkbox.setTag(null);
        this.creatorView.setTag("medium");
        this.dateView.setTag("medium");
        this.rootLayout.setTag(null);
        this.titleView.setTag("bold");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than OR-ing it in, which clears the all-ones start; 0x2 still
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
        // Only BR.widgetTask is accepted; any other id returns false with no change. A value of
        // the wrong type throws ClassCastException at the cast.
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
        // Nothing inside the task is observed, so a changed task needs another setWidgetTask call
        // before the row updates.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears under the lock so bits set afterwards are kept for the next pass.
            mDirtyFlags = 0;
        }
        kore.botssdk.models.WTaskTemplateModel widgetTask = mWidgetTask;
        java.lang.String widgetTaskId = null;
        java.lang.String titlewidgetTask = null;
        java.lang.String nameInFirstNameFormatWidgetTaskDataAssignee = null;
        java.lang.String dateWithTime = null;
        boolean widgetTaskIsOverDue = false;
        kore.botssdk.models.TaskOwner widgetTaskDataOwner = null;
        int widgetTaskIsOverDueInt0Color_485260Color_red = 0;
        kore.botssdk.models.TaskAssignee widgetTaskDataAssignee = null;
        long widgetTaskDataDueDate = 0L;
        kore.botssdk.models.TaskTemplateData widgetTaskData = null;
        java.lang.String nameInFirstNameFormatWidgetTaskDataOwner = null;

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


                // If data is null, assignee and owner stay null and the due date stays 0L, which
                // is still passed to getDateWithTime.
                if (widgetTaskData != null) {
                    // read widgetTask.data.assignee
                    widgetTaskDataAssignee = widgetTaskData.getAssignee();
                    // read widgetTask.data.owner
                    widgetTaskDataOwner = widgetTaskData.getOwner();
                    // read widgetTask.data.dueDate
                    widgetTaskDataDueDate = widgetTaskData.getDueDate();
                }


                // read (widgetTask.isOverDue()) ? @color/color_red : @color/color_485260
                widgetTaskIsOverDueInt0Color_485260Color_red = ((widgetTaskIsOverDue) ? (getColorFromResource(this.dateView, R.color.color_red)) : (getColorFromResource(this.dateView, R.color.color_485260)));


                // Each name is read only when its object is present, so a missing assignee or
                // owner leaves that text null.
                if (widgetTaskDataAssignee != null) {
                    // read widgetTask.data.assignee.nameInFirstNameFormat
                    nameInFirstNameFormatWidgetTaskDataAssignee = widgetTaskDataAssignee.getNameInFirstNameFormat();
                }
                if (widgetTaskDataOwner != null) {
                    // read widgetTask.data.owner.nameInFirstNameFormat
                    nameInFirstNameFormatWidgetTaskDataOwner = widgetTaskDataOwner.getNameInFirstNameFormat();
                }

                // read kore.botssdk.utils.DateUtils.getDateWithTime(widgetTask.data.dueDate)
                dateWithTime = kore.botssdk.utils.DateUtils.getDateWithTime(widgetTaskDataDueDate);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All views are written together, so a null task clears both names, the title and the
            // checkbox tag.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assigneeView, nameInFirstNameFormatWidgetTaskDataAssignee);
            this.checkbox.setTag(widgetTaskId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creatorView, nameInFirstNameFormatWidgetTaskDataOwner);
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
