/*
 * Supplies the concrete binding for the action item layout, in which the root view is itself the
 * text view. Setting the button model marks a dirty bit and requests a rebind. On the next pass
 * executeBindings copies and clears the dirty bits under the lock, then writes the model's title
 * into the text view, or null text when no model is set.
 */
package kore.botssdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.models.BotButtonModel;

public class ActionItemLayoutBindingImpl extends ActionItemLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Bit 0x1 marks a changed action model and 0x2 a full invalidation. The starting value means
   * work is pending, and invalidateAll in the constructor then narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ActionItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Only one view slot is mapped, and slot 0 is cast to the text view below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ActionItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[0]
        );
    this.textView.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.action == variableId) {
      setAction((BotButtonModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAction(@Nullable BotButtonModel Action) {
    this.mAction = Action;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.action);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String actionTitle = null;
    // The field is read once, so the null check and the title lookup use the same model.
    kore.botssdk.models.BotButtonModel action = mAction;

    // The mask 0x3 covers both a changed model (0x1) and a full invalidation (0x2); either one
    // re-reads the title and rewrites the text.
    if ((dirtyFlags & 0x3L) != 0) {

      if (action != null) {
        // read action.title
        actionTitle = action.getTitle();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, actionTitle);
    }
  }
}
