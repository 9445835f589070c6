/*
 * Abstract generated binding for the feature row. It holds the icon and title views and the
 * bindable feature variable, and leaves setFeature to the generated implementation. Every inflate
 * overload ends in inflateInternal with feature_item_layout. bind wraps an already inflated view
 * of that layout, and the default component is passed wherever the caller gives none.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;

/**
 * Binding for R.layout.feature_item_layout: one feature of the help, its title bound from the feature variable; the adapter loads the icon.
 */
public abstract class FeatureItemLayoutBinding extends ViewDataBinding {
  /**
   * Exposed without a binding expression of its own, unlike title.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Holds the last value passed to setFeature; getFeature returns it unchanged.
   */
  @Bindable
  protected FeatureUtteranceModel.FeatureModel mFeature;

  /**
   * _localFieldCount is the number of observable fields the implementation tracks; the
   * implementation passes 0.
   */
  protected FeatureItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  public abstract void setFeature(@Nullable FeatureUtteranceModel.FeatureModel feature);

  @Nullable
  public FeatureUtteranceModel.FeatureModel getFeature() {
    return mFeature;
  }

  @NonNull
  public static FeatureItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeatureItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FeatureItemLayoutBinding>inflateInternal(inflater, R.layout.feature_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FeatureItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeatureItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so no layout parameters come from one and the view stays unattached.
    return ViewDataBinding.<FeatureItemLayoutBinding>inflateInternal(inflater, R.layout.feature_item_layout, null, false, component);
  }

  public static FeatureItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeatureItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from feature_item_layout.
    return (FeatureItemLayoutBinding)bind(component, view, R.layout.feature_item_layout);
  }
}
