/*
 * Holds the utterance card's single TextView and the static factories that inflate
 * R.layout.utterance_item_layout or bind an existing view. It declares no bindable variable, so
 * nothing is set through the binding, and callers write to the utterance view directly. The short
 * inflate and bind overloads pass DataBindingUtil's default component to the deprecated ones,
 * which call ViewDataBinding and cast the result to this type.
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

/**
 * Binding for R.layout.utterance_item_layout: one example utterance on a tinted card; the adapter sets its text.
 */
public abstract class UtteranceItemLayoutBinding extends ViewDataBinding {
  /**
   * The only child exposed; its content is set by whoever holds the binding, since no expression
   * fills it.
   */
  @NonNull
  public final TextView utterance;

  protected UtteranceItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView utterance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.utterance = utterance;
  }

  @NonNull
  public static UtteranceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UtteranceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the card to root; false only uses root for layout parameters.
    return ViewDataBinding.<UtteranceItemLayoutBinding>inflateInternal(inflater, R.layout.utterance_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static UtteranceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UtteranceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false: the card is built detached, without parent layout parameters.
    return ViewDataBinding.<UtteranceItemLayoutBinding>inflateInternal(inflater, R.layout.utterance_item_layout, null, false, component);
  }

  public static UtteranceItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UtteranceItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (UtteranceItemLayoutBinding)bind(component, view, R.layout.utterance_item_layout);
  }
}
