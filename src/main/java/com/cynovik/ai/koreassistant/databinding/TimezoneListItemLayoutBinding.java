/*
 * Declares the typed handle for timezone_list_item_layout. It holds a check image, a city text and
 * a country text fixed at construction, plus one bindable time zone item whose setter a subclass
 * provides. The inflate and bind overloads pass this layout id to ViewDataBinding. The short forms
 * supply DataBindingUtil's default component.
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
import com.cynovik.korelib.models.TimeZoneModel;

public abstract class TimezoneListItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtCountry;

  /**
   * Holds the last value given to setTItem, which getTItem returns as is. It is null until set.
   */
  @Bindable
  protected TimeZoneModel mTItem;

  /**
   * The subclass passes views it has located in the inflated row, and each is stored once in a
   * final field.
   */
  protected TimezoneListItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgCheck, TextView txtCity, TextView txtCountry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCheck = imgCheck;
    this.txtCity = txtCity;
    this.txtCountry = txtCountry;
  }

  public abstract void setTItem(@Nullable TimeZoneModel tItem);

  @Nullable
  public TimeZoneModel getTItem() {
    return mTItem;
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the row is also added to
   * root as a child.
   */
  @NonNull
  public static TimezoneListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimezoneListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TimezoneListItemLayoutBinding>inflateInternal(inflater, R.layout.timezone_list_item_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, returning a detached row.
   */
  @NonNull
  public static TimezoneListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimezoneListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TimezoneListItemLayoutBinding>inflateInternal(inflater, R.layout.timezone_list_item_layout, null, false, component);
  }

  /**
   * Use this for a view already inflated from timezone_list_item_layout. The result is cast to
   * this type.
   */
  public static TimezoneListItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimezoneListItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (TimezoneListItemLayoutBinding)bind(component, view, R.layout.timezone_list_item_layout);
  }
}
