/*
 * Abstract generated binding for a hashtag row whose only view is a TextView bound to the String
 * variable tag. The inflate overloads all reach inflateInternal with hash_tag_layout, and the bind
 * overloads wrap an existing view of that layout. The generated subclass supplies setTag.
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
 * Binding for R.layout.hash_tag_layout: one hashtag, its text bound from the tag variable.
 */
public abstract class HashTagLayoutBinding extends ViewDataBinding {
  /**
   * This field shares its name with the variable: tag is the TextView, while mTag and getTag hold
   * the string.
   */
  @NonNull
  public final TextView tag;

  @Bindable
  protected String mTag;

  protected HashTagLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tag = tag;
  }

  /**
   * This is the variable setter, not View.setTag, because the binding is not a View.
   */
  public abstract void setTag(@Nullable String tag);

  @Nullable
  public String getTag() {
    return mTag;
  }

  @NonNull
  public static HashTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HashTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HashTagLayoutBinding>inflateInternal(inflater, R.layout.hash_tag_layout, root, attachToRoot, component);
  }

  @NonNull
  public static HashTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HashTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves the view unattached; the caller places the root.
    return ViewDataBinding.<HashTagLayoutBinding>inflateInternal(inflater, R.layout.hash_tag_layout, null, false, component);
  }

  public static HashTagLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HashTagLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from hash_tag_layout passes this cast.
    return (HashTagLayoutBinding)bind(component, view, R.layout.hash_tag_layout);
  }
}
