/*
 * Binds an action item layout, a single TextView, to a MultiAction. Callers get an instance
 * through the inflate or bind factories and call setAction; the Impl subclass then shows the
 * action's title. getAction returns the last action set, or null.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.R;
import kore.botssdk.models.MultiAction;

public abstract class WactionItemLayoutBinding extends ViewDataBinding {
  /**
   * The layout's only view, which is also its root.
   */
  @NonNull
  public final TextView textView;

  /**
   * Backing field written by the Impl setter and read on each binding pass.
   */
  @Bindable
  protected MultiAction mAction;

  /**
   * Keeps the TextView after the base class has recorded the component, the root and the
   * observable field count.
   */
  protected WactionItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setAction(@Nullable MultiAction action);

  @Nullable
  public MultiAction getAction() {
    return mAction;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is false, the parent only supplies
   * layout parameters.
   */
  @NonNull
  public static WactionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WactionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WactionItemLayoutBinding>inflateInternal(inflater, R.layout.waction_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WactionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WactionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the item view comes back unattached.
    return ViewDataBinding.<WactionItemLayoutBinding>inflateInternal(inflater, R.layout.waction_item_layout, null, false, component);
  }

  /**
   * Binds an existing view against waction_item_layout.
   */
  public static WactionItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WactionItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (WactionItemLayoutBinding)bind(component, view, R.layout.waction_item_layout);
  }
}
