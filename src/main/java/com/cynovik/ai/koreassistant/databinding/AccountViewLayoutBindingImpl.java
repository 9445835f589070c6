/*
 * Fills the account view from a profile record and its fragment, refreshing only what changed.
 * Each setter stores its variable, sets its bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the instance lock and recomputes just
 * the views they feed. The fragment supplies three click listeners and the initials background,
 * the profile supplies the name, email and initials text, and invalidateAll marks everything for
 * refresh. Listener objects are made once and repointed at the current fragment on each pass.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.BR;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.KaAccountViewFragmentChild;

public class AccountViewLayoutBindingImpl extends AccountViewLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views with no binding expression to slots 7 to 15 of the 16-slot array from
     * mapBindings; slot 0 holds the root ScrollView and slots 1 to 6 the views that have
     * expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rAccViewRootLayout, 7);
        sViewsWithIds.put(R.id.change_color, 8);
        sViewsWithIds.put(R.id.txt_color_change, 9);
        sViewsWithIds.put(R.id.txtViewAccountViewTitle, 10);
        sViewsWithIds.put(R.id.txtViewAccountViewDept, 11);
        sViewsWithIds.put(R.id.txtViewAccountViewCompany, 12);
        sViewsWithIds.put(R.id.actionemail_top, 13);
        sViewsWithIds.put(R.id.actionemail_bottom, 14);
        sViewsWithIds.put(R.id.meeting_hint_text, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    private OnClickListenerImpl mFragmentActionEmailAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mFragmentLaunchMeetingTypesAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mFragmentLaunchWorkHoursAndroidViewViewOnClickListener;
    /**
     * Bit 0x4 is set only by invalidateAll and forces every view group to refresh; the starting
     * value -1 has every bit set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree once and fills a 16-entry array, which the private
     * constructor casts slot by slot into the view fields.
     */
    public AccountViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AccountViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, which is why onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        this.actionEmails.setTag("regular");
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.meetingTypes.setTag("regular");
        this.profileInitials.setTag("regular");
        this.txtViewAccountViewEmailId.setTag("regular");
        this.txtViewAccountViewName.setTag("medium");
        this.workHours.setTag("regular");
        setRootTag(root);
        // Forces a first full pass, so every view is written even if no variable is ever set; with
        // both variables null, listeners and background are null and the name and email texts are
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of or-ing is enough because 0x4 is in every mask
                // executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit waits for executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic variable id to its typed setter and returns false for ids this layout does
     * not declare; a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.cynovik.ai.koreassistant.fragments.KaAccountViewFragmentChild) variable);
        }
        else if (BR.profileInfo == variableId) {
            setProfileInfo((com.cynovik.korelib.room.models.UserData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.cynovik.ai.koreassistant.fragments.KaAccountViewFragmentChild Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Or-ing keeps bits from setters that ran since the last pass, so setting both
            // variables before it runs leaves flags 0x3 and the next pass sees both.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks registered on this binding; the views only change when
        // the scheduled rebind runs.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setProfileInfo(@Nullable com.cynovik.korelib.room.models.UserData ProfileInfo) {
        this.mProfileInfo = ProfileInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.profileInfo);
        super.requestRebind();
    }

    /**
     * The layout observes no fields, so changes made inside a UserData or fragment object do not
     * rebind until a setter is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a setter that runs during this
            // pass marks its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileInfoGetDisplayName = null;
        com.cynovik.ai.koreassistant.fragments.KaAccountViewFragmentChild fragment = mFragment;

        android.graphics.drawable.Drawable fragmentGetDrawableProfileInfoProfColour = null;
        com.cynovik.korelib.room.models.UserData profileInfo = mProfileInfo;
        java.lang.String profileInfoGetEmailId = null;
        android.view.View.OnClickListener fragmentLaunchWorkHoursListener = null;
        android.view.View.OnClickListener fragmentLaunchMeetingTypesListener = null;
        android.view.View.OnClickListener fragmentActionEmailListener = null;
        java.lang.String stringUtilsGetInitialsProfileInfoGetDisplayName = null;

        // Mask 0x5 is fragment or full refresh. Example: a setFragment call after the first pass
        // leaves flags 0x1, so listeners (0x1 & 0x5) and background (0x1 & 0x7) are recomputed
        // while the texts (0x1 & 0x6 = 0) are skipped.
        long dirtyFlags4 = dirtyFlags & 0x5L;
        if (dirtyFlags4 != 0) {
                // With a null fragment the three listeners stay null, and the later
                // setOnClickListener calls then remove any earlier handlers.
                if (fragment != null) {
                    // read fragment::launchWorkHours
                    fragmentLaunchWorkHoursListener = (((mFragmentLaunchWorkHoursAndroidViewViewOnClickListener == null) ? (mFragmentLaunchWorkHoursAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mFragmentLaunchWorkHoursAndroidViewViewOnClickListener).setValue(fragment));
                    // read fragment::launchMeetingTypes
                    fragmentLaunchMeetingTypesListener = (((mFragmentLaunchMeetingTypesAndroidViewViewOnClickListener == null) ? (mFragmentLaunchMeetingTypesAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mFragmentLaunchMeetingTypesAndroidViewViewOnClickListener).setValue(fragment));
                    // read fragment::actionEmail
                    fragmentActionEmailListener = (((mFragmentActionEmailAndroidViewViewOnClickListener == null) ? (mFragmentActionEmailAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentActionEmailAndroidViewViewOnClickListener).setValue(fragment));
            }
        }
        long dirtyFlags2 = dirtyFlags & 0x7L;
        // A null fragment gives a null background; a null profile still calls the fragment's
        // getDrawable, with a null colour.
        if (dirtyFlags2 != 0) {
                // read fragment::getDrawable(profileInfo.getProfColour())
                fragmentGetDrawableProfileInfoProfColour = ((fragment) != null) ? ((fragment.getDrawable(((profileInfo) != null) ? (profileInfo.getProfColour()) : null))) : null;
        }
        long dirtyFlags3 = dirtyFlags & 0x6L;
        if (dirtyFlags3 != 0) {
                // A null profile leaves name and email null, and getInitials is still called with
                // that null name.
                if (profileInfo != null) {
                    // read profileInfo.getDisplayName()
                    profileInfoGetDisplayName = profileInfo.getDisplayName();
                    // read profileInfo.getEmailId()
                    profileInfoGetEmailId = profileInfo.getEmailId();
                }

                // read StringUtils.getInitials(profileInfo.getDisplayName())
                stringUtilsGetInitialsProfileInfoGetDisplayName = kore.botssdk.utils.StringUtils.getInitials(profileInfoGetDisplayName);
        }
        // Each write uses the same mask as the step that computed its value, so a view is never
        // set to a value that was skipped and left at its null default.
        if ((dirtyFlags & 0x5L) != 0) {
            this.actionEmails.setOnClickListener(fragmentActionEmailListener);
            this.meetingTypes.setOnClickListener(fragmentLaunchMeetingTypesListener);
            this.workHours.setOnClickListener(fragmentLaunchWorkHoursListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.profileInitials, fragmentGetDrawableProfileInfoProfColour);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileInitials, stringUtilsGetInitialsProfileInfoGetDisplayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtViewAccountViewEmailId, profileInfoGetEmailId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtViewAccountViewName, profileInfoGetDisplayName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Fragment that receives clicks; setValue repoints it on each pass, so one listener
         * instance is reused.
         */
        private KaAccountViewFragmentChild value;
        public OnClickListenerImpl setValue(KaAccountViewFragmentChild value) {
            this.value = value;
            // Returning null for a null fragment makes the binding clear the click listener rather
            // than install one with nothing to call.
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view to the fragment's actionEmail method.
         */
        @Override
        public void onClick(android.view.View arg0) {
            value.actionEmail(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding clicks to launchMeetingTypes.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private KaAccountViewFragmentChild value;
        public OnClickListenerImpl1 setValue(KaAccountViewFragmentChild value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.launchMeetingTypes(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks to launchWorkHours.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private KaAccountViewFragmentChild value;
        public OnClickListenerImpl2 setValue(KaAccountViewFragmentChild value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.launchWorkHours(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): profileInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
