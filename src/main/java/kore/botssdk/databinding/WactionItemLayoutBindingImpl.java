/*
 * Concrete binding for an action item whose root view is the single TextView. setAction sets bit 0
 * and requests a rebind. invalidateAll, which the constructor calls, sets bit 1 for a full
 * refresh. executeBindings takes and clears the mask under the lock and writes the action's title
 * into the text whenever either bit is set.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.models.MultiAction;

public class WactionItemLayoutBindingImpl extends WactionItemLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  // currently running dirty flags

  // flag mapping
  //   flag 0 (0x1L): action
  //   flag 1 (0x2L): null
  private long mDirtyFlags = -1L;

  public WactionItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A single slot: the root TextView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private WactionItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View view, @NonNull Object[] bindings) {
    super(bindingComponent, view, 0
        , (android.widget.TextView) bindings[0]
        );
    // Clears the tag mapBindings used to find the view.
    this.textView.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites pending bits; the full-refresh bit covers every bound view.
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
    // Any other variable id returns false; a value that is not a MultiAction throws
    // ClassCastException at the cast.
    if (BR.action == variableId) {
      setAction((MultiAction) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAction(@Nullable MultiAction Action) {
    this.mAction = Action;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.action);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so only setAction and invalidateAll trigger rebinds.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes a snapshot and resets under the lock, so a setAction during the pass schedules
      // another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    kore.botssdk.models.MultiAction action = mAction;
    java.lang.String actionTitle = null;

    // Mask 0x3 means action or a full refresh; a null action leaves the title null, which clears
    // the text.
    if ((dirtyFlags & 0x3L) != 0) {



        if (action != null) {
          // read action.title
          actionTitle = action.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, actionTitle);
    }
  }
}
