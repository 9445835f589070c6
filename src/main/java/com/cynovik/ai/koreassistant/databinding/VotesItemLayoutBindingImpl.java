/*
 * Fills a vote row from a KoreContact. setContact stores it, sets bit 0x1 and requests a rebind,
 * and executeBindings later writes the contact's display name into nameView. The initials view and
 * vote indicator are only located, by id, and never written here. The constructor clears the
 * binding tags, registers on the root and invalidates all, so the first pass runs even without a
 * contact.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.BR;
import com.cynovik.ai.koreassistant.R;

/**
 * Binds the contact's name. Dirty bits: 0x1 contact, 0x2 all.
 */
public class VotesItemLayoutBindingImpl extends VotesItemLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views without expressions are located by id: the initials view in slot 2 and the vote
    // indicator in slot 3. nameView is found by its tag and lands in slot 1.
    sViewsWithIds.put(R.id.initials_view, 2);
    sViewsWithIds.put(R.id.vote_indicator, 3);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public VotesItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots, with the root RelativeLayout taking slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private VotesItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (kore.botssdk.view.ProfileTextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nameView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.contact == variableId) {
      setContact((com.cynovik.korelib.models.KoreContact) variable);
    }
    else {
      // Unknown variable ids are refused with false.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setContact(@Nullable com.cynovik.korelib.models.KoreContact Contact) {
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
    // Read and cleared under the lock, so a setContact during this pass sets a new bit and another
    // rebind rather than being dropped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cynovik.korelib.models.KoreContact contact = mContact;
    java.lang.String contactDisplayName = null;

    // Mask 0x3 is a new contact or a full invalidation. A null contact leaves the name null, so
    // the view is set to empty.
    if ((dirtyFlags & 0x3L) != 0) {
      if (contact != null) {
        // read contact.displayName
        contactDisplayName = contact.getDisplayName();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, contactDisplayName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): contact
      flag 1 (0x2L): null
  flag mapping end*/
}
