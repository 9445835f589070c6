/*
 * Declares the typed handle for the meeting_info_view layout: three TextViews for the title, the
 * participants and the location, plus one bindable MeetingConfirmationModel. Each static inflate
 * and bind method passes the meeting_info_view id to ViewDataBinding, which builds the concrete
 * subclass. setMeetingModel is abstract, so that subclass controls how a new model refreshes the
 * text.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.R;
import kore.botssdk.models.MeetingConfirmationModel;

public abstract class MeetingInfoViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView locationView;

  @NonNull
  public final TextView persons;

  @NonNull
  public final TextView title;

  /**
   * The meeting shown by the row. It is null until setMeetingModel runs and is returned unchanged
   * by getMeetingModel.
   */
  @Bindable
  protected MeetingConfirmationModel mMeetingModel;

  /**
   * Views arrive in the order location, persons, title and are kept in final fields.
   */
  protected MeetingInfoViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView locationView, TextView persons, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationView = locationView;
    this.persons = persons;
    this.title = title;
  }

  public abstract void setMeetingModel(MeetingConfirmationModel meetingModel);

  public MeetingConfirmationModel getMeetingModel() {
    return mMeetingModel;
  }

  /**
   * attachToRoot decides whether the result is added to root or only takes its layout parameters
   * from it.
   */
  @NonNull
  public static MeetingInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.meeting_info_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeetingInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeetingInfoViewBinding>inflateInternal(inflater, R.layout.meeting_info_view, root, attachToRoot, component);
  }

  @NonNull
  public static MeetingInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.meeting_info_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeetingInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeetingInfoViewBinding>inflateInternal(inflater, R.layout.meeting_info_view, null, false, component);
  }

  /**
   * For a view already inflated from meeting_info_view, using the default binding component.
   */
  public static MeetingInfoViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeetingInfoViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (MeetingInfoViewBinding)bind(component, view, R.layout.meeting_info_view);
  }
}
