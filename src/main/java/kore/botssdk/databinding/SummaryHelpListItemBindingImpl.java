/*
 * Concrete binding for a summary list row, driven by one dirty mask. Setting summaryList marks bit
 * 1 and requests a rebind, while invalidateAll marks bit 2 for a full refresh. executeBindings
 * takes and clears the mask under the lock, then copies the model's summary into the row text when
 * either bit is set. viewBase is stored but never drawn.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.view.KoraSummaryHelpView;

public class SummaryHelpListItemBindingImpl extends SummaryHelpListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  // currently running dirty flags

  // flag mapping
  //   flag 0 (0x1L): viewBase
  //   flag 1 (0x2L): summaryList
  //   flag 2 (0x4L): null
  private long mDirtyFlags = -1L;

  public SummaryHelpListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: slot 0 holds the root RelativeLayout and slot 1 the TextView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SummaryHelpListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View view, @NonNull Object[] bindings) {
    super(bindingComponent, view, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    // Frees the tags that mapBindings used to find these views.
    this.summaryRootLayout.setTag(null);
    this.summaryTV.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites any pending bits with the full-refresh bit, which every binding pass honours.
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
    if (BR.viewBase == variableId) {
      setViewBase((KoraSummaryHelpView) variable);
    }
    else if (BR.summaryList == variableId) {
      // Unknown ids return false; a value of the wrong type throws ClassCastException at the cast.
      setSummaryList((WelcomeChatSummaryModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewBase(@Nullable KoraSummaryHelpView ViewBase) {
    // Sets no dirty bit and requests no rebind; executeBindings does not read viewBase.
    this.mViewBase = ViewBase;
  }
  @Override
  public void setSummaryList(@Nullable WelcomeChatSummaryModel SummaryList) {
      this.mSummaryList = SummaryList;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.summaryList);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes never force a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes a snapshot and resets under the lock, so setters called during the pass mark new
      // bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String javaLangStringSummaryListSummary = null;
    kore.botssdk.models.WelcomeChatSummaryModel summaryList = mSummaryList;


    // Mask 0x6 means summaryList or a full refresh; setViewBase sets no bit, so on its own it
    // never redraws the row.
    if ((dirtyFlags & 0x6L) != 0) {



        if (summaryList != null) {
          // read summaryList.summary
          javaLangStringSummaryListSummary = summaryList.getSummary();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // A null summaryList leaves the text null, which clears the row.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryTV, javaLangStringSummaryListSummary);
    }
  }
}
