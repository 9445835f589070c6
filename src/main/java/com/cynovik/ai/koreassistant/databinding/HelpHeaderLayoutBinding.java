/*
 * Abstract binding for help_header_layout, holding one TextView named utterance and no bindable
 * variables. The inflate overloads without a component pass the default DataBindingUtil component
 * to the deprecated overloads, which give the layout id to inflateInternal. bind wraps an already
 * inflated view through the superclass bind and casts the result.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;

public abstract class HelpHeaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView utterance;

  /**
   * The subclass supplies utterance from its mapped slot, and the local field count goes unchanged
   * to ViewDataBinding.
   */
  protected HelpHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView utterance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.utterance = utterance;
  }

  @NonNull
  public static HelpHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HelpHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HelpHeaderLayoutBinding>inflateInternal(inflater, R.layout.help_header_layout, root, attachToRoot, component);
  }

  @NonNull
  public static HelpHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HelpHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated view comes back unattached to any
    // container.
    return ViewDataBinding.<HelpHeaderLayoutBinding>inflateInternal(inflater, R.layout.help_header_layout, null, false, component);
  }

  public static HelpHeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HelpHeaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the superclass to return a binding made for help_header_layout.
    return (HelpHeaderLayoutBinding)bind(component, view, R.layout.help_header_layout);
  }
}
