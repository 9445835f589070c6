/*
 * Binds the shared-contact row. It locates eleven views, passes ten to the base class and keeps
 * the root frame itself. The only bound value is the contact's display name, which goes into
 * nameView. setContact marks bit 0x1, and executeBindings copies the name whenever that bit or the
 * full-refresh bit 0x2 is set.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovik.ai.koreassistant.BR;
import com.cynovik.ai.koreassistant.R;

public class ShareEditprevItemLayoutBindingImpl extends ShareEditprevItemLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Nine views that carry no bound values are found by view id and placed at slots 2 to 10.
        // The root at slot 0 and nameView at slot 1 are found by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootview_background, 2);
        sViewsWithIds.put(R.id.delete_icon, 3);
        sViewsWithIds.put(R.id.rootview_foreground, 4);
        sViewsWithIds.put(R.id.profile_relative, 5);
        sViewsWithIds.put(R.id.initials_view, 6);
        sViewsWithIds.put(R.id.profile_view, 7);
        sViewsWithIds.put(R.id.isTeam, 8);
        sViewsWithIds.put(R.id.imgShare, 9);
        sViewsWithIds.put(R.id.checkbox_selector, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ShareEditprevItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the FrameLayout root at 0, nameView at 1, and the nine id-mapped views at
        // 2 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ShareEditprevItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (kore.botssdk.view.ProfileTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // The root frame is kept here because the base class has no field for it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two tag-located views have their tags replaced: nameView gets a fixed string
        // tag and the root is cleared. The id-mapped views keep their tags.
        this.nameView.setTag("medium");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone means a full refresh. The 0x3 mask in executeBindings includes it,
                // so the name is set on the first pass even with no contact.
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
        // Only BR.contact is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (BR.contact == variableId) {
            setContact((com.cynovik.ai.koreassistant.net.KaRestResponse.SharedList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable com.cynovik.ai.koreassistant.net.KaRestResponse.SharedList Contact) {
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contact);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cynovik.ai.koreassistant.net.KaRestResponse.SharedList contact = mContact;
        java.lang.String contactDisplayName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null contact leaves the name null, and that null is still passed to setText
                // for nameView.
                if (contact != null) {
                    // read contact.getDisplayName()
                    contactDisplayName = contact.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, contactDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): null
    flag mapping end*/
}
