/*
 * Declares the view fields and the task variable for widget_task_view_layout_element, plus the
 * static ways to obtain a binding. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overload of the same shape. The component-taking
 * inflate overloads create R.layout.widget_task_view_layout_element through inflateInternal, and
 * bind wraps a view of that layout that already exists. A subclass implements setWidgetTask and
 * fills the six view fields through the protected constructor.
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

public abstract class WidgetTaskViewLayoutElementBinding extends ViewDataBinding {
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
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected WTaskTemplateModel mWidgetTask;

  //--constructor
  protected WidgetTaskViewLayoutElementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull TextView assigneeView, @NonNull ImageView checkbox,
      @NonNull TextView creatorView, @NonNull TextView dateView, @NonNull RelativeLayout rootLayout,
      @NonNull TextView titleView) {
    // _localFieldCount tells the base how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.assigneeView = assigneeView;
    this.checkbox = checkbox;
    this.creatorView = creatorView;
    this.dateView = dateView;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
  }
  
  //--setter

  public abstract void setWidgetTask(@Nullable WTaskTemplateModel widgetTask);

  //--getter

  @Nullable  
  public WTaskTemplateModel getWidgetTask() {
    // Returns the stored task unchanged, which may be null.
    return mWidgetTask;
  }


  //--bind

  public static WidgetTaskViewLayoutElementBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetTaskViewLayoutElementBinding inflate(LayoutInflater inflater,
             ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // root gives layout parameters, and it also becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<WidgetTaskViewLayoutElementBinding>inflateInternal(inflater, R.layout.widget_task_view_layout_element, root,attachToRoot,bindingComponent);
  }

  public static WidgetTaskViewLayoutElementBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetTaskViewLayoutElementBinding inflate(LayoutInflater inflater,
             Object bindingComponent) {
    // Inflates with no parent, so the view comes back detached.
    return ViewDataBinding.<WidgetTaskViewLayoutElementBinding>inflateInternal(inflater, R.layout.widget_task_view_layout_element, null, false, bindingComponent);
  }


  public static WidgetTaskViewLayoutElementBinding bind(View view)
  {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetTaskViewLayoutElementBinding bind(View view,
      Object bindingComponent) {
    // The view must be the root of widget_task_view_layout_element, because the lookup uses that
    // layout id before the cast.
    return (WidgetTaskViewLayoutElementBinding)bind(bindingComponent, view, R.layout.widget_task_view_layout_element);
  }
}
