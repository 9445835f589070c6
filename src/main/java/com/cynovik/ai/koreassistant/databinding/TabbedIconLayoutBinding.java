/*
 * Declares the typed handle for tabbed_icon_layout. It holds an image view and a linear container,
 * plus two bindable values, a tab model and an active flag, whose setters subclasses provide. The
 * inflate and bind overloads send this layout id to ViewDataBinding. The short forms supply
 * DataBindingUtil's default component.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel;

public abstract class TabbedIconLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout layoutDeails;

  /**
   * The tab model and active flag are read back by the getters below. Both are null until their
   * setters run.
   */
  @Bindable
  protected KoreHomeFragmentModel mTabModel;

  @Bindable
  protected Boolean mIsActive;

  /**
   * The subclass locates these views in the inflated layout, and each is stored once in a final
   * field.
   */
  protected TabbedIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, LinearLayout layoutDeails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.layoutDeails = layoutDeails;
  }

  public abstract void setTabModel(@Nullable KoreHomeFragmentModel tabModel);

  @Nullable
  public KoreHomeFragmentModel getTabModel() {
    return mTabModel;
  }

  public abstract void setIsActive(@Nullable Boolean isActive);

  @Nullable
  public Boolean getIsActive() {
    return mIsActive;
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the inflated tab is also
   * added to root.
   */
  @NonNull
  public static TabbedIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabbedIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TabbedIconLayoutBinding>inflateInternal(inflater, R.layout.tabbed_icon_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TabbedIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabbedIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TabbedIconLayoutBinding>inflateInternal(inflater, R.layout.tabbed_icon_layout, null, false, component);
  }

  /**
   * Use this for a view already inflated from tabbed_icon_layout. The result is cast to this type.
   */
  public static TabbedIconLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabbedIconLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (TabbedIconLayoutBinding)bind(component, view, R.layout.tabbed_icon_layout);
  }
}
