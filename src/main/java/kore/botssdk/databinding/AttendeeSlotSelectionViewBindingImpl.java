/*
 * Binds the attendee slot selection layout: the constructor resolves the layout's views into an
 * array and hands them to the parent, and a three-bit dirty mask records which inputs changed.
 * Setting the meeting model or invalidating sets a bit and schedules a rebind. executeBindings
 * takes and clears the mask under a lock, forwards the model to the included meeting info binding
 * when needed, then runs that binding's pending work. The nested binding is kept in step for
 * invalidation, lifecycle owner and pending checks.
 */
package kore.botssdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import kore.botssdk.BR;
import kore.botssdk.R;

public class AttendeeSlotSelectionViewBindingImpl extends AttendeeSlotSelectionViewBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots: 0 is the root card, 1 the meeting layout, 2 the included meeting info binding,
    // and 3 to 6 the id views mapped below.
    sIncludes = new IncludedLayouts(7);
    sIncludes.setIncludes(1, 
        new String[] {"meeting_info_view"},
        new int[] {2},
        new int[] {R.layout.meeting_info_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.slots_list, 3);
    sViewsWithIds.put(R.id.actions, 4);
    sViewsWithIds.put(R.id.confirm, 5);
    sViewsWithIds.put(R.id.decline, 6);
  }
  @NonNull
  private final CardView mboundView0;

  public AttendeeSlotSelectionViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private AttendeeSlotSelectionViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves observer slot 0 for the nested binding, which
    // onFieldChange handles.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (kore.botssdk.databinding.MeetingInfoViewBinding) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.meetingLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment is enough, since bit 2 by itself passes the 0x6 test in
        // executeBindings.
        mDirtyFlags = 0x4L;
    }
    meetingInfoBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Work still pending in the nested binding counts as pending here, because executeBindings
    // runs it.
    if (meetingInfoBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only meetingModel is accepted; any other id returns false and changes nothing.
    if (BR.meetingModel == variableId) {
      setMeetingModel((kore.botssdk.models.MeetingConfirmationModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMeetingModel(@Nullable kore.botssdk.models.MeetingConfirmationModel MeetingModel) {
    this.mMeetingModel = MeetingModel;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.meetingModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    meetingInfoBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMeetingInfoBar((kore.botssdk.databinding.MeetingInfoViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMeetingInfoBar(kore.botssdk.databinding.MeetingInfoViewBinding MeetingInfoBar, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          // Returning true marks this binding as needing a rebind; bit 0 alone fails the 0x6 test,
          // so the model is not sent down again.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    kore.botssdk.models.MeetingConfirmationModel meetingModel = mMeetingModel;

    // For example, after setMeetingModel the mask is 0x2, and 0x2 & 0x6 = 0x2, so the model is
    // passed down; after invalidateAll, 0x4 & 0x6 also passes.
    if ((dirtyFlags & 0x6L) != 0) {
        this.meetingInfoBar.setMeetingModel(meetingModel);
    }
    executeBindingsOn(meetingInfoBar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): meetingInfoBar
      flag 1 (0x2L): meetingModel
      flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
