/*
 * Binds a contact card to three inputs: a contact model, a list adapter, and a ContactInfoView
 * that supplies the view-more icon text and handles clicks. Each setter stores its value, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under
 * the lock and updates only the views whose inputs changed. A missing name or initials falls back
 * to values derived from the email, and the role line is hidden when the title is null or blank.
 * Clicks on the two view-more controls go through numbered callbacks to _internalCallbackOnClick.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kore.botssdk.BR;
import kore.botssdk.R;

public class ContactInfoViewBindingImpl extends ContactInfoViewBinding implements kore.botssdk.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These four views carry no bound values and go to slots 7 to 10 of the bindings array;
        // the constructor casts each slot to its view type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contactTop, 7);
        sViewsWithIds.put(R.id.source, 8);
        sViewsWithIds.put(R.id.sourceIcon, 9);
        sViewsWithIds.put(R.id.contactViewListRoot, 10);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    private final android.view.View.OnClickListener mCallback2;

    private final android.view.View.OnClickListener mCallback1;

    /**
     * Bit 0x1 marks the contact model, 0x2 the adapter, 0x4 the view base and 0x8 a full refresh
     * that also attaches the click listeners. Starting at -1 sets every bit until the first bind.
     * Higher bits appear only in executeBindings' local copy.
     */
    private long mDirtyFlags = -1L;

    public ContactInfoViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        // Eleven slots cover indexes 0 to 10, the highest index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ContactInfoViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[4], (android.widget.RelativeLayout) bindings[7], (android.widget.RelativeLayout) bindings[10], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6]);
        // Tags are cleared once each view has been captured from the array.
        this.contactListView.setTag(null);
        this.initials.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.role.setTag(null);
        this.viewMoreContact.setTag(null);
        this.viewMoreIV.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new kore.botssdk.generated.callback.OnClickListener(this, 2);
        mCallback1 = new kore.botssdk.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x8 is set, but every mask tested in executeBindings (0x9, 0xa, 0xc, 0x8)
            // includes it, so a full invalidation reruns every section.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.contactInfo == variableId) {
            setContactInfo((kore.botssdk.models.ContactInfoModel) variable);
        } else if (BR.myAdapter == variableId) {
            setMyAdapter((kore.botssdk.view.ContactViewRecyclerAdapter) variable);
        } else if (BR.viewBase == variableId) {
            setViewBase((kore.botssdk.view.ContactInfoView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContactInfo(@Nullable kore.botssdk.models.ContactInfoModel ContactInfo) {
        this.mContactInfo = ContactInfo;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags, so a change made during a bind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contactInfo);
        super.requestRebind();
    }

    @Override
    public void setMyAdapter(@Nullable kore.botssdk.view.ContactViewRecyclerAdapter MyAdapter) {
        this.mMyAdapter = MyAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.myAdapter);
        super.requestRebind();
    }

    @Override
    public void setViewBase(@Nullable kore.botssdk.view.ContactInfoView ViewBase) {
        this.mViewBase = ViewBase;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewBase);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a setter that runs while
            // binding is in progress marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kore.botssdk.models.ContactInfoModel contactInfo = mContactInfo;
        kore.botssdk.view.ContactViewRecyclerAdapter myAdapter = mMyAdapter;
        kore.botssdk.view.ContactInfoView viewBase = mViewBase;
        java.lang.String initials = null;
        java.lang.String name = null;
        java.lang.String role = null;
        boolean initialsNotEmpty = false;
        boolean nameNotNull = false;
        boolean titleNull = false;
        boolean titleBlank = false;
        boolean roleHidden = true;
        java.lang.String initialOfEmail = null;
        java.lang.String combinedEmail = null;
        java.lang.String viewBaseViewMoreLessIcon = null;
        java.lang.String initialsText = null;
        java.lang.String javaLangStringName = null;
        int roleVisibility = 0;

        // Mask 0x9 is the contact bit or a full refresh. A null model leaves initials, name and
        // title null, so the email fallbacks are chosen.
        if ((dirtyFlags & 0x9L) != 0) {
            if (contactInfo != null) {
                initials = contactInfo.getInitials();
                name = contactInfo.getName();
                role = contactInfo.getTitle();
            }

            initialsNotEmpty = !(android.text.TextUtils.isEmpty(initials));
            nameNotNull = name != null;
            titleNull = role == null;

            // These bits exist only in the local copy and record which branch each fallback takes,
            // so the blocks below call a fallback getter only when its primary value is missing.
            if (nameNotNull) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            if (titleNull) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            if (initialsNotEmpty) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        // Mask 0xc is the view-base bit or a full refresh; a null view base leaves the icon text
        // null.
        if ((dirtyFlags & 0xcL) != 0) {
            if (viewBase != null) {
                viewBaseViewMoreLessIcon = viewBase.getViewMoreLessIcon();
            }
        }
        // fallbacks are only read when the primary value is missing
        if ((dirtyFlags & 0x40L) != 0) {
            if (contactInfo != null) {
                initialOfEmail = contactInfo.getInitialOfEmail();
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            if (contactInfo != null) {
                combinedEmail = contactInfo.getCombinedEmail();
            }
        }
        // Only reached when the title is non-null, so trim() cannot fail here.
        if ((dirtyFlags & 0x100L) != 0) {
            // read (contactInfo.title).trim().isEmpty()
            if (role != null) {
                titleBlank = role.trim().isEmpty();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            javaLangStringName = nameNotNull ? name : combinedEmail;
            initialsText = initialsNotEmpty ? initials : initialOfEmail;
            roleHidden = titleNull ? true : titleBlank;
            dirtyFlags |= roleHidden ? 0x800L : 0x400L;
            roleVisibility = roleHidden ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Mask 0xa is the adapter bit or a full refresh.
        if ((dirtyFlags & 0xaL) != 0) {
            this.contactListView.setAdapter(myAdapter);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.initials, initialsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, javaLangStringName);
            // The role text is written even when the view is hidden, so it shows as soon as a
            // later bind makes it visible.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.role, role);
            this.role.setVisibility(roleVisibility);
        }
        // The listeners never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {
            this.viewMoreContact.setOnClickListener(mCallback1);
            this.viewMoreIV.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewMoreIV, viewBaseViewMoreLessIcon);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        kore.botssdk.view.ContactInfoView viewBase = mViewBase;
        boolean viewBaseJavaLangObjectNull = false;


        switch(sourceId) {
            case 2: {
                viewBaseJavaLangObjectNull = (viewBase) != (null);
                if(viewBaseJavaLangObjectNull) {
                    viewBase.expandOrCollapse();
                }

                break;
            }
            case 1: {
                viewBaseJavaLangObjectNull = (viewBase) != (null);
                if(viewBaseJavaLangObjectNull) {
                    viewBase.expandOrCollapse();
                }

                break;
            }
        }
    }
}
