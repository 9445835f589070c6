/*
 * Shows a MeetingConfirmationModel in the meeting info row. setMeetingModel stores the model, sets
 * dirty bit 0x1 and schedules executeBindings. That pass takes and clears the bits under a lock,
 * reads the title, the place, the participant text and the location visibility, and writes them to
 * the three TextViews. invalidateAll sets bit 0x2 so the first pass runs with no model.
 */
package kore.botssdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.models.MeetingConfirmationModel;

public class MeetingInfoViewBindingImpl extends MeetingInfoViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view in this layout has a binding expression, so none is looked up by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MeetingInfoViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the RelativeLayout root at 0, title at 1, location at 2 and persons at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MeetingInfoViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.locationView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.persons.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Forces the first pass; until a model is set, that pass writes null text to all three
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2, which the 0x3 test in executeBindings accepts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.meetingModel == variableId) {
            setMeetingModel((MeetingConfirmationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMeetingModel(@Nullable MeetingConfirmationModel MeetingModel) {
        // Always marks the binding dirty and rebinds, even when the same model is passed again.
        this.mMeetingModel = MeetingModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.meetingModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits together, so a model set during the pass queues another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int meetingModelLocVisibility = 0;
        java.lang.String meetingModelWhere = null;
        // Reads the model into a local once, so the pass uses a single object throughout.
        kore.botssdk.models.MeetingConfirmationModel meetingModel = mMeetingModel;
        java.lang.String meetingModelTitle = null;
        java.lang.String meetingModelparticipantsAsString = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, locVisibility stays 0, which equals View.VISIBLE, so
                // locationView stays shown with empty text.
                if (meetingModel != null) {
                    // read meetingModel.locVisibility
                    meetingModelLocVisibility = meetingModel.getLocVisibility();
                    // read meetingModel.where
                    meetingModelWhere = meetingModel.getWhere();
                    // read meetingModel.title
                    meetingModelTitle = meetingModel.getTitle();
                    // read meetingModel.getparticipantsAsString()
                    meetingModelparticipantsAsString = meetingModel.getparticipantsAsString();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationView, meetingModelWhere);
            // locVisibility goes straight to setVisibility, so the model must return one of
            // View.VISIBLE, View.INVISIBLE or View.GONE.
            this.locationView.setVisibility(meetingModelLocVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.persons, meetingModelparticipantsAsString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, meetingModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): meetingModel
        flag 1 (0x2L): null
    flag mapping end*/
}
