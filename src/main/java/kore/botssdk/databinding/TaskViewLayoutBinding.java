/*
 * Binds a task row layout to one TaskTemplateModel; the row holds a checkbox image, a title, a
 * date, a creator, an assignee and a divider under a RelativeLayout. Callers get an instance from
 * the inflate or bind factories and pass the task to setTask. The Impl subclass implements setTask
 * to refresh the row. Only some of these views are filled from the task; the others are only
 * exposed as references.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.R;
import kore.botssdk.models.TaskTemplateModel;

public abstract class TaskViewLayoutBinding extends ViewDataBinding {
  /**
   * Final view references, supplied once by the subclass constructor.
   */
  @NonNull
  public final TextView assigneeView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView creatorView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleView;

  /**
   * The task this row shows; null until setTask runs.
   */
  @Bindable
  protected TaskTemplateModel mTask;

  /**
   * Stores every view reference after the base class has recorded the component, the root and the
   * observable field count.
   */
  protected TaskViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assigneeView, ImageView checkbox, TextView creatorView, TextView dateView,
      View divider, RelativeLayout rootLayout, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assigneeView = assigneeView;
    this.checkbox = checkbox;
    this.creatorView = creatorView;
    this.dateView = dateView;
    this.divider = divider;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
  }

  public abstract void setTask(@Nullable TaskTemplateModel task);

  @Nullable
  public TaskTemplateModel getTask() {
    return mTask;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is false, the parent only provides
   * layout parameters.
   */
  @NonNull
  public static TaskViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TaskViewLayoutBinding>inflateInternal(inflater, R.layout.task_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TaskViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the row is returned detached.
    return ViewDataBinding.<TaskViewLayoutBinding>inflateInternal(inflater, R.layout.task_view_layout, null, false, component);
  }

  /**
   * Binds an existing view against task_view_layout.
   */
  public static TaskViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (TaskViewLayoutBinding)bind(component, view, R.layout.task_view_layout);
  }
}
