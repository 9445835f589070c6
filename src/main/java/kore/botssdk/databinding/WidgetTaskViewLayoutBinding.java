/*
 * Declares the view fields and the task variable for widget_task_view_layout, plus the static ways
 * to obtain a binding. Overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the overload of the same shape. The component-taking inflate overloads create
 * R.layout.widget_task_view_layout through inflateInternal, while bind wraps a view of that layout
 * that already exists. A subclass implements setWidgetTask and fills the final view fields through
 * the protected constructor.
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
import kore.botssdk.models.WTaskTemplateModel;

public abstract class WidgetTaskViewLayoutBinding extends ViewDataBinding {
  //--variables

  @NonNull
  public final TextView assigneeView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView creatorView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final ImageView iconDown;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout viewP;

  @Bindable
  protected WTaskTemplateModel mWidgetTask;

  //--constructor
  protected WidgetTaskViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView assigneeView, @NonNull ImageView checkbox, @NonNull TextView creatorView,
      @NonNull TextView dateView, @NonNull ImageView iconDown, @NonNull RelativeLayout rootLayout,
      @NonNull TextView titleView, @NonNull RelativeLayout viewP) {
    // _localFieldCount tells the base how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.assigneeView = assigneeView;
    this.checkbox = checkbox;
    this.creatorView = creatorView;
    this.dateView = dateView;
    this.iconDown = iconDown;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.viewP = viewP;
  }
  
  //--setter

  public abstract void setWidgetTask(@Nullable WTaskTemplateModel widgetTask);

  //--getter

  @Nullable  
  public WTaskTemplateModel getWidgetTask() {
    // Returns the stored task as is, which may be null.
    return mWidgetTask;
  }


  //--bind

  public static WidgetTaskViewLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetTaskViewLayoutBinding inflate(LayoutInflater inflater,
             ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // root is used by the inflater for layout parameters, and the new view is added to it only
    // when attachToRoot is true.
    return ViewDataBinding.<WidgetTaskViewLayoutBinding>inflateInternal(inflater, R.layout.widget_task_view_layout, root,attachToRoot,bindingComponent);
  }

  public static WidgetTaskViewLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetTaskViewLayoutBinding inflate(LayoutInflater inflater,
             Object bindingComponent) {
    // Inflates with no parent, so the returned view is not attached anywhere.
    return ViewDataBinding.<WidgetTaskViewLayoutBinding>inflateInternal(inflater, R.layout.widget_task_view_layout, null, false, bindingComponent);
  }


  public static WidgetTaskViewLayoutBinding bind(View view)
  {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetTaskViewLayoutBinding bind(View view,
      Object bindingComponent) {
    // The view must be the root of widget_task_view_layout, because the result is looked up for
    // that layout id and then cast.
    return (WidgetTaskViewLayoutBinding)bind(bindingComponent, view, R.layout.widget_task_view_layout);
  }
}
