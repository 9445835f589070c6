/*
 * Gives typed access to the views of the attendee slot selection layout plus one bindable meeting
 * model, and offers static factories that either inflate that layout or attach to a view already
 * inflated from it. Callers get an instance from inflate or bind and then call setMeetingModel.
 * The concrete subclass records the change and applies it on the next binding pass. Overloads
 * without a component argument pass DataBindingUtil's default component to the variant that takes
 * one.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kore.botssdk.R;
import kore.botssdk.models.MeetingConfirmationModel;

/**
 * The view fields are final and assigned once in the constructor, so they always point at the
 * views of the one inflated layout.
 */
public abstract class AttendeeSlotSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView decline;

  @NonNull
  public final MeetingInfoViewBinding meetingInfoBar;

  @NonNull
  public final RelativeLayout meetingLayout;

  @NonNull
  public final RecyclerView slotsList;

  /**
   * Written only by the subclass setter; it stays null until a model is set, and getMeetingModel
   * returns it as is.
   */
  @Bindable
  protected MeetingConfirmationModel mMeetingModel;

  protected AttendeeSlotSelectionViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actions, TextView confirm, TextView decline,
      MeetingInfoViewBinding meetingInfoBar, RelativeLayout meetingLayout,
      RecyclerView slotsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actions = actions;
    this.confirm = confirm;
    this.decline = decline;
    this.meetingInfoBar = meetingInfoBar;
    // Registers the nested meeting info binding as contained in this one, so its rebind requests
    // go through this binding instead of being scheduled on their own.
    setContainedBinding(this.meetingInfoBar);
    this.meetingLayout = meetingLayout;
    this.slotsList = slotsList;
  }

  /**
   * An implementation has to mark the model dirty and request a rebind; only storing the field
   * would leave the views unchanged.
   */
  public abstract void setMeetingModel(@Nullable MeetingConfirmationModel meetingModel);

  @Nullable
  public MeetingConfirmationModel getMeetingModel() {
    return mMeetingModel;
  }

  @NonNull
  public static AttendeeSlotSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.attendee_slot_selection_view, parent, attachToParent, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static AttendeeSlotSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // inflateInternal inflates attendee_slot_selection_view into parent, attaching only when
    // attachToParent is true, and returns the binding built for the layout's root.
    return ViewDataBinding.<AttendeeSlotSelectionViewBinding>inflateInternal(inflater, R.layout.attendee_slot_selection_view, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static AttendeeSlotSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.attendee_slot_selection_view, null, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static AttendeeSlotSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<AttendeeSlotSelectionViewBinding>inflateInternal(inflater, R.layout.attendee_slot_selection_view, null, false, bindingComponent);
  }

  public static AttendeeSlotSelectionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static AttendeeSlotSelectionViewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when view is the root of an attendee_slot_selection_view layout.
    return (AttendeeSlotSelectionViewBinding)bind(bindingComponent, view, R.layout.attendee_slot_selection_view);
  }
}
