/*
 * Defines the typed handle for the share_editprev_item_layout row. It holds ten view references
 * fixed at construction and one bindable contact variable, whose setter a subclass supplies. All
 * the static inflate and bind overloads lead into ViewDataBinding with this layout's resource id.
 * The shorter overloads pass DataBindingUtil's default binding component.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import kore.botssdk.view.ProfileTextView;

public abstract class ShareEditprevItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxSelector;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ProfileTextView initialsView;

  @NonNull
  public final TextView isTeam;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RelativeLayout profileRelative;

  @NonNull
  public final ImageView profileView;

  @NonNull
  public final RelativeLayout rootviewBackground;

  @NonNull
  public final RelativeLayout rootviewForeground;

  /**
   * Holds the last value given to setContact. getContact returns it unchanged, and it is null
   * until a contact is set.
   */
  @Bindable
  protected KaRestResponse.SharedList mContact;

  /**
   * The subclass passes in views it has already located in the inflated row. Each is stored once
   * in a final field, so these references stay the same for the life of the binding.
   */
  protected ShareEditprevItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxSelector, ImageView deleteIcon, ImageView imgShare,
      ProfileTextView initialsView, TextView isTeam, TextView nameView,
      RelativeLayout profileRelative, ImageView profileView, RelativeLayout rootviewBackground,
      RelativeLayout rootviewForeground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxSelector = checkboxSelector;
    this.deleteIcon = deleteIcon;
    this.imgShare = imgShare;
    this.initialsView = initialsView;
    this.isTeam = isTeam;
    this.nameView = nameView;
    this.profileRelative = profileRelative;
    this.profileView = profileView;
    this.rootviewBackground = rootviewBackground;
    this.rootviewForeground = rootviewForeground;
  }

  public abstract void setContact(@Nullable KaRestResponse.SharedList contact);

  @Nullable
  public KaRestResponse.SharedList getContact() {
    return mContact;
  }

  /**
   * root supplies the layout parameters for the inflated row. attachToRoot decides whether the row
   * is also added to root as a child.
   */
  @NonNull
  public static ShareEditprevItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareEditprevItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareEditprevItemLayoutBinding>inflateInternal(inflater, R.layout.share_editprev_item_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the row is returned detached from any
   * container.
   */
  @NonNull
  public static ShareEditprevItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareEditprevItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShareEditprevItemLayoutBinding>inflateInternal(inflater, R.layout.share_editprev_item_layout, null, false, component);
  }

  /**
   * Use this for a view already inflated from share_editprev_item_layout. The result of the
   * library lookup is cast to this type.
   */
  public static ShareEditprevItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareEditprevItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShareEditprevItemLayoutBinding)bind(component, view, R.layout.share_editprev_item_layout);
  }
}
