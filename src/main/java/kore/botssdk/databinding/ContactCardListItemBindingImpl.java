/*
 * Binds one contact card row: the constructor maps five views from the layout, and setting the
 * list model or the ContactInfoView sets a dirty bit and schedules a rebind. executeBindings
 * copies and clears the mask under a lock. When the model or everything is dirty, it reads header,
 * image and value from the model and writes them into three text views. On any dirty bit it also
 * asks the ContactInfoView for the image view's visibility, passing the model.
 */
package kore.botssdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import kore.botssdk.BR;
import kore.botssdk.R;

public class ContactCardListItemBindingImpl extends ContactCardListItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // No included layouts, and among the bound views only the divider needs an id entry.
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.contact_divider, 4);
  }

  public ContactCardListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Slots: 0 is the root RelativeLayout, 1 the header, 2 the value, 3 the image text view, and 4
    // the divider.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ContactCardListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields: nothing observable is watched, so onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (android.view.View) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.contactCardRL.setTag(null);
    this.contactListItemIV.setTag(null);
    this.headerTV.setTag(null);
    this.valueTV.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 2 makes both the 0x5 and the 0x7 tests pass, so a full pass rewrites the text and
        // the visibility.
        mDirtyFlags = 0x4L;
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
    if (BR.contactListInfo == variableId) {
      setContactListInfo((kore.botssdk.models.ContactViewListModel) variable);
    }
    else if (BR.viewBase == variableId) {
      setViewBase((kore.botssdk.view.ContactInfoView) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setContactListInfo(@Nullable kore.botssdk.models.ContactViewListModel ContactListInfo) {
    this.mContactListInfo = ContactListInfo;
    synchronized(this) {
        // Bit 0 marks the model; the lock keeps this OR from interleaving with the read-and-clear
        // in executeBindings.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.contactListInfo);
    super.requestRebind();
  }
  @Override
  public void setViewBase(@Nullable kore.botssdk.view.ContactInfoView ViewBase) {
    this.mViewBase = ViewBase;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String contactListInfoHeader = null;
    kore.botssdk.models.ContactViewListModel contactListInfo = mContactListInfo;
    java.lang.String contactListInfoImage = null;
    java.lang.String contactListInfoValue = null;
    kore.botssdk.view.ContactInfoView viewBase = mViewBase;
    int viewBaseContactListItemImageVisibillityContactListInfoInt = 0;

    if ((dirtyFlags & 0x7L) != 0) {

        // 0x5 is the model bit or invalidateAll; changing only viewBase (0x2) skips re-reading the
        // model and leaves the text views alone.
        if ((dirtyFlags & 0x5L) != 0) {
                // A null model leaves the three strings null, and those nulls are what the text
                // views receive.
                if (contactListInfo != null) {
                    // read contactListInfo.header
                    contactListInfoHeader = contactListInfo.getHeader();
                    // read contactListInfo.image
                    contactListInfoImage = contactListInfo.getImage();
                    // read contactListInfo.value
                    contactListInfoValue = contactListInfo.getValue();
                }
        }

        // With no viewBase the value stays 0, which is View.VISIBLE, so the image view is shown.
        if (viewBase != null) {
            // read viewBase.contactListItemImageVisibillity(contactListInfo)
            viewBaseContactListItemImageVisibillityContactListInfoInt = viewBase.contactListItemImageVisibillity(contactListInfo);
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactListItemIV, contactListInfoImage);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTV, contactListInfoHeader);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTV, contactListInfoValue);
    }
    // 0x7 means any bit; for example, after setViewBase the mask is 0x2, so only the visibility is
    // reapplied.
    if ((dirtyFlags & 0x7L) != 0) {
        this.contactListItemIV.setVisibility(viewBaseContactListItemImageVisibillityContactListInfoInt);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): contactListInfo
      flag 1 (0x2L): viewBase
      flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
