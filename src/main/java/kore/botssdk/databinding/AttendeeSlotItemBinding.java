/*
 * Exposes the three views of attendee_slot_item, the root RelativeLayout, the check image and the
 * time text, with static inflate and bind factories tied to that layout id. It declares no bound
 * variable, so callers fill the views directly through the public fields after inflating or
 * binding.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.R;

public abstract class AttendeeSlotItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView slotCheck;

  @NonNull
  public final TextView slotTime;

  /**
   * Stores the views in the given order; a subclass must find them in the layout first and pass
   * them in this order.
   */
  protected AttendeeSlotItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView slotCheck, TextView slotTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.slotCheck = slotCheck;
    this.slotTime = slotTime;
  }

  @NonNull
  public static AttendeeSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttendeeSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AttendeeSlotItemBinding>inflateInternal(inflater, R.layout.attendee_slot_item, root, attachToRoot, component);
  }

  @NonNull
  public static AttendeeSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttendeeSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places the returned root view itself.
    return ViewDataBinding.<AttendeeSlotItemBinding>inflateInternal(inflater, R.layout.attendee_slot_item, null, false, component);
  }

  public static AttendeeSlotItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AttendeeSlotItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from attendee_slot_item; the cast expects that layout's
    // binding type.
    return (AttendeeSlotItemBinding)bind(component, view, R.layout.attendee_slot_item);
  }
}
