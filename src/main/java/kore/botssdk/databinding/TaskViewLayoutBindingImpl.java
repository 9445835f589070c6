/*
 * Concrete binding for the task row: it locates the seven views, then maps one bindable task onto
 * the checkbox tag, the date text and colour, and the title. setTask sets bit 0 and requests a
 * rebind, and invalidateAll sets bit 1. executeBindings consumes the mask under the lock and
 * recomputes every task-derived value whenever either bit is present. Creator, assignee and
 * divider are found by id and never written here.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.R;
import kore.botssdk.models.TaskTemplateModel;

public class TaskViewLayoutBindingImpl extends TaskViewLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to binding slots for views that carry no binding expression, so mapBindings can
   * still place them in slots 4 to 6.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.creator_view, 4);
    sViewsWithIds.put(R.id.assignee_view, 5);
    sViewsWithIds.put(R.id.divider, 6);
  }

  // currently running dirty flags

  // flag mapping
  //   flag 0 (0x1L): task
  //   flag 1 (0x2L): null
  private long mDirtyFlags = -1L;

  public TaskViewLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: 0 root, 1 checkbox, 2 title, 3 date, 4 creator, 5 assignee, 6 divider.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private TaskViewLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View view, @NonNull Object[] bindings) {
    super(bindingComponent, view, 0
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[6]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags mapBindings used to find the views; the date and title get fixed string tags
    // instead of null.
    this.checkbox.setTag(null);
    this.dateView.setTag("medium");
    this.rootLayout.setTag(null);
    this.titleView.setTag("bold");
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the full-refresh bit, overwriting any pending task bit.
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
    // Only the task variable id is accepted; any other id returns false.
    if (BR.task == variableId) {
      setTask((TaskTemplateModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTask(@Nullable TaskTemplateModel Task) {
    this.mTask = Task;
    synchronized(this) {
      // Bit 0 means the task changed, and executeBindings handles it the same way as a full
      // refresh.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.task);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so only setTask and invalidateAll cause rebinds.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes a snapshot and resets under the lock, so a setTask during this pass schedules
      // another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    kore.botssdk.models.TaskTemplateModel task = mTask;
    java.lang.String taskId = null;
    // Defaults that apply when task is null: due date 0, overdue false, id and title null.
    long taskDueDate = 0;
    int dateViewColor = 0;
    java.lang.String dateUtilsDateWithTimeTaskDueDate = null;
    java.lang.String taskTitle = null;
    boolean taskOverdue = false;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null task the defaults stand: the title clears, the checkbox tag becomes null,
        // and the date is formatted from 0 in the non-overdue colour.
        if (task != null) {
          // read task.id
          taskId = task.getId();
          // read task.title
          taskTitle = task.getTitle();
          // read task.dueDate
          taskDueDate = task.getDueDate();
          // read task.overdue
          taskOverdue = task.isOverDue();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(taskOverdue) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


        // read DateUtils.getDateWithTime(taskDueDate)
        dateUtilsDateWithTimeTaskDueDate = kore.botssdk.utils.DateUtils.getDateWithTime(taskDueDate);
        // overdue tasks show the date in red
        dateViewColor = getColorFromResource(dateView, taskOverdue ? R.color.color_red : R.color.color_485260);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The checkbox view's tag holds the task id, which can be read back with getTag.
      this.checkbox.setTag(taskId);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, dateUtilsDateWithTimeTaskDueDate);
      // setTextColor takes the resolved colour int returned by getColorFromResource, not a
      // resource id.
      this.dateView.setTextColor(dateViewColor);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, taskTitle);
    }
  }
}
