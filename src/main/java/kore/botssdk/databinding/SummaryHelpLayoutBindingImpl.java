/*
 * Concrete binding for the summary help layout: it finds the root RelativeLayout, the title and
 * the list, then records which variables changed as bits in a mask. Each setter that affects the
 * views sets its bit and requests a rebind. executeBindings later takes and clears the mask under
 * the lock and pushes only the affected values into the views. Bit 3 means a full refresh;
 * invalidateAll sets it, and the constructor calls invalidateAll so the first pass fills every
 * view.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.models.KoraSummaryHelpModel;
import kore.botssdk.view.KoraSummaryHelpRecyclerAdapter;
import kore.botssdk.view.KoraSummaryHelpView;

public class SummaryHelpLayoutBindingImpl extends SummaryHelpLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final android.widget.RelativeLayout boundRootLayout;

  // currently running dirty flags

  // flag mapping
  //   flag 0 (0x1L): viewBase
  //   flag 1 (0x2L): summaryInfo
  //   flag 2 (0x4L): myAdapter
  //   flag 3 (0x8L): null
  private long mDirtyFlags = -1L;

  public SummaryHelpLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and fills a three-slot array: slot 0 holds the root layout, slot
    // 1 the title and slot 2 the list.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private SummaryHelpLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View view, @NonNull Object[] bindings) {
    super(bindingComponent, view, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.boundRootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the tags that mapBindings used to locate these views.
    this.boundRootLayout.setTag(null);
    this.summaryItemsList.setTag(null);
    this.summaryTitle.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of ORing, which replaces any pending individual bits with the full-refresh
      // bit that covers them all.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any change is still waiting for executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for a variable id this layout does not declare; a value of the wrong type
    // fails with a ClassCastException at the cast.
    if (BR.viewBase == variableId) {
      setViewBase((KoraSummaryHelpView) variable);
    }
    else if (BR.summaryInfo == variableId) {
      setSummaryInfo((KoraSummaryHelpModel) variable);
    }
    else if (BR.myAdapter == variableId) {
      setMyAdapter((KoraSummaryHelpRecyclerAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewBase(@Nullable KoraSummaryHelpView ViewBase) {
    // Only stores the reference; executeBindings never reads viewBase.
    this.mViewBase = ViewBase;
  }
  @Override
  public void setSummaryInfo(@Nullable KoraSummaryHelpModel SummaryInfo) {
      this.mSummaryInfo = SummaryInfo;
    synchronized(this) {
      // Bit 1 marks only the title as stale, so the next pass leaves the adapter alone.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.summaryInfo);
    super.requestRebind();
  }
  @Override
  public void setMyAdapter(@Nullable KoraSummaryHelpRecyclerAdapter MyAdapter) {
      this.mMyAdapter = MyAdapter;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.myAdapter);
    super.requestRebind();
  }

  /**
   * Returns false because no observable fields are registered (local field count 0), so no field
   * change can trigger a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and resets the mask under the lock, so a setter that runs during this pass sets
      // fresh bits for the next pass and none are lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    kore.botssdk.models.KoraSummaryHelpModel summaryInfo = mSummaryInfo;
    kore.botssdk.view.KoraSummaryHelpRecyclerAdapter myAdapter = mMyAdapter;
    java.lang.String summaryInfoTitle = null;

    // Mask 0xa means summaryInfo or a full refresh. After setSummaryInfo alone the mask is 0x2:
    // 0x2 & 0xa is nonzero, so the title is read, but 0x2 & 0xc is zero, so the adapter is not
    // reassigned.
    if (((dirtyFlags & 0xaL) != 0) && (summaryInfo != null)) {
      summaryInfoTitle = summaryInfo.getTitle();
    }
    if ((dirtyFlags & 0xcL) != 0) {
      this.summaryItemsList.setAdapter(myAdapter);
    }
    // A null summaryInfo leaves summaryInfoTitle null, which clears the title text.
    if ((dirtyFlags & 0xaL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryTitle, summaryInfoTitle);
    }
  }
}
