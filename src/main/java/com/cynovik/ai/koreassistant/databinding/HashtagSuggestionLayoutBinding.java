/*
 * Holds the layout's one TextView and its bindable tag string, and supplies static factories that
 * create or attach the binding. The shorter inflate and bind overloads pass DataBindingUtil's
 * default component to the deprecated overloads. Those hand R.layout.hashtag_suggestion_layout to
 * ViewDataBinding's inflateInternal or bind and cast the result to this type. setTag is abstract,
 * so the concrete subclass decides how a new string reaches the view.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;

/**
 * Binding for R.layout.hashtag_suggestion_layout: one hashtag suggestion, its text bound from the tag variable.
 */
public abstract class HashtagSuggestionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tag;

  /**
   * Backing field for getTag; stays null until setTag has been called.
   */
  @Bindable
  protected String mTag;

  protected HashtagSuggestionLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tag = tag;
  }

  public abstract void setTag(@Nullable String tag);

  @Nullable
  public String getTag() {
    return mTag;
  }

  @NonNull
  public static HashtagSuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HashtagSuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<HashtagSuggestionLayoutBinding>inflateInternal(inflater, R.layout.hashtag_suggestion_layout, root, attachToRoot, component);
  }

  @NonNull
  public static HashtagSuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HashtagSuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the view is created unattached and without parent layout parameters.
    return ViewDataBinding.<HashtagSuggestionLayoutBinding>inflateInternal(inflater, R.layout.hashtag_suggestion_layout, null, false, component);
  }

  public static HashtagSuggestionLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HashtagSuggestionLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (HashtagSuggestionLayoutBinding)bind(component, view, R.layout.hashtag_suggestion_layout);
  }
}
