/*
 * Generated implementation that writes the tag string into the article hashtag's TextView. setTag
 * records the string, sets dirty bit 0x1 and asks for a rebind, and invalidateAll sets 0x2.
 * executeBindings snapshots and clears the flags under the lock, then writes the text if either
 * bit was set.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.BR;

/**
 * Binds the String variable tag onto the hashtag's TextView. Dirty bits: 0x1 tag, 0x2 all.
 */
public class HashTagLayoutKnowledgeBindingImpl extends HashTagLayoutKnowledgeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * -1L sets every bit, so hasPendingBindings reports true from construction.
   */
  private long mDirtyFlags = -1L;

  public HashTagLayoutKnowledgeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot: the root TextView is the only view mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private HashTagLayoutKnowledgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[0]
        );
    // View.setTag on the TextView, resetting its tag; the binding's own setTag(String) is not
    // called here.
    this.tag.setTag(null);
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
    if (BR.tag == variableId) {
      setTag((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTag(@Nullable java.lang.String Tag) {
    this.mTag = Tag;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.tag);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is registered, so field changes never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and reset together under the lock. A setter call that arrives while the
    // text is being written therefore marks a new pending bind instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String tag = mTag;
    java.lang.String tagText = null;

    if ((dirtyFlags & 0x3L) != 0) {
      tagText = tag;
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag, tagText);
    }
  }
  /* flag mapping
      flag 0 (0x1L): tag
      flag 1 (0x2L): null
  flag mapping end*/
}
