/*
 * Fills a time zone row from one TimeZoneModel. setTItem stores the model, sets dirty bit 0x1 and
 * asks for a rebind. executeBindings later copies the zone's time zone name into txtCountry and
 * its name into txtCity. The constructor clears the row's binding tags, registers itself on the
 * root and invalidates everything, so the first pass runs even if no item is ever set.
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
 * Binds a time zone: its name and city. Dirty bits: 0x1 tItem, 0x2 all.
 */
public class TimezoneListItemLayoutBindingImpl extends TimezoneListItemLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // imgCheck has no binding expression, so it is found by its id and stored in slot 3 of the
    // bindings array.
    sViewsWithIds.put(R.id.imgCheck, 3);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public TimezoneListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root LinearLayout at 0, the two text views found by their tags at 1 and 2,
    // and imgCheck at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private TimezoneListItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.txtCity.setTag(null);
    this.txtCountry.setTag(null);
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
    if (BR.tItem == variableId) {
      setTItem((com.cynovik.korelib.models.TimeZoneModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTItem(@Nullable com.cynovik.korelib.models.TimeZoneModel TItem) {
    this.mTItem = TItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.tItem);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are read and cleared together under the lock. A setter that runs during this pass sets
    // a fresh bit and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cynovik.korelib.models.TimeZoneModel tItem = mTItem;
    java.lang.String tItemTimeZoneName = null;
    java.lang.String tItemName = null;

    // Mask 0x3 covers a new item and a full invalidation. Right after construction the flags are
    // 0x2, so with no item both texts are set to null and show empty.
    if ((dirtyFlags & 0x3L) != 0) {
      if (tItem != null) {
        // read tItem.timeZoneName
        tItemTimeZoneName = tItem.getTimeZoneName();
      }
      if (tItem != null) {
        // read tItem.name
        tItemName = tItem.getName();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCountry, tItemTimeZoneName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCity, tItemName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): tItem
      flag 1 (0x2L): null
  flag mapping end*/
}
