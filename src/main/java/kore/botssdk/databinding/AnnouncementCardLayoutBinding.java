/*
 * Exposes the twelve views of announcement_card_layout as public final fields, together with the
 * bound AnnoucementResModel, and provides static inflate and bind factories keyed to that layout
 * id. The constructor only stores the views it is given, so a concrete subclass must find them and
 * pass them in, and must implement setAnnoucement to push the model into them. Callers either
 * inflate a new card or bind an existing view, then set the model and let the binding refresh the
 * text and visibility.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.R;
import kore.botssdk.models.AnnoucementResModel;
import kore.botssdk.view.ProfileTextView;

public abstract class AnnouncementCardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final RelativeLayout profileRelative;

  @NonNull
  public final TextView tvComments;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvShared;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpvotes;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ProfileTextView userProfileName;

  @NonNull
  public final RelativeLayout viewAction;

  /**
   * Last model given to setAnnoucement and read back by getAnnoucement; it stays null until set.
   */
  @Bindable
  protected AnnoucementResModel mAnnoucement;

  /**
   * Each parameter is assigned to the field of the same name, so a subclass must pass the views in
   * exactly this order or a view ends up in the wrong field.
   */
  protected AnnouncementCardLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, ImageView imgProfile, RelativeLayout profileRelative,
      TextView tvComments, TextView tvDescription, TextView tvShared, TextView tvTime,
      TextView tvTitle, TextView tvUpvotes, TextView tvUserName, ProfileTextView userProfileName,
      RelativeLayout viewAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.imgProfile = imgProfile;
    this.profileRelative = profileRelative;
    this.tvComments = tvComments;
    this.tvDescription = tvDescription;
    this.tvShared = tvShared;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUpvotes = tvUpvotes;
    this.tvUserName = tvUserName;
    this.userProfileName = userProfileName;
    this.viewAction = viewAction;
  }

  public abstract void setAnnoucement(@Nullable AnnoucementResModel annoucement);

  @Nullable
  public AnnoucementResModel getAnnoucement() {
    return mAnnoucement;
  }

  @NonNull
  public static AnnouncementCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component, matching the deprecated overload that takes one
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnnouncementCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AnnouncementCardLayoutBinding>inflateInternal(inflater, R.layout.announcement_card_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AnnouncementCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnnouncementCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no container layout params are applied and
    // the caller adds the view later.
    return ViewDataBinding.<AnnouncementCardLayoutBinding>inflateInternal(inflater, R.layout.announcement_card_layout, null, false, component);
  }

  public static AnnouncementCardLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AnnouncementCardLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from announcement_card_layout; the cast expects the binding
    // found for it to be of this type.
    return (AnnouncementCardLayoutBinding)bind(component, view, R.layout.announcement_card_layout);
  }
}
