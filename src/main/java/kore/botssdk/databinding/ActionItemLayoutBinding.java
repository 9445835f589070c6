/*
 * Exposes the views of action_item_layout and its single bound BotButtonModel variable, and offers
 * static inflate and bind factories that hand the work to ViewDataBinding with that layout id.
 * Setting the variable is abstract, so a concrete subclass decides how the button model reaches
 * the text view. Callers read it back through getAction.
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
import kore.botssdk.models.BotButtonModel;

public abstract class ActionItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  /**
   * Holds the last model passed to setAction; it stays null until one is set, and getAction
   * returns it as stored.
   */
  @Bindable
  protected BotButtonModel mAction;

  protected ActionItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setAction(@Nullable BotButtonModel action);

  @Nullable
  public BotButtonModel getAction() {
    return mAction;
  }

  @NonNull
  public static ActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers that pass none behave like the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActionItemLayoutBinding>inflateInternal(inflater, R.layout.action_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is inflated detached, with a null root and attachToRoot false, so
    // the caller must add it to a hierarchy itself.
    return ViewDataBinding.<ActionItemLayoutBinding>inflateInternal(inflater, R.layout.action_item_layout, null, false, component);
  }

  public static ActionItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActionItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from action_item_layout; the cast expects the binding found
    // for that view to be of this type.
    return (ActionItemLayoutBinding)bind(component, view, R.layout.action_item_layout);
  }
}
