/*
 * Keeps one summary row in step with its model. Bits in mDirtyFlags record which variable changed.
 * The constructor maps three view slots and calls invalidateAll for the first pass.
 * setWelcomeSummaryList stores the model, sets a bit and requests a rebind, and executeBindings
 * then writes the model's summary into widgetSummaryTv. setViewBase only stores its value and
 * never causes a pass.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import kore.botssdk.BR;
import kore.botssdk.R;

public class WelcomeSummaryListItemBindingImpl extends WelcomeSummaryListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only the icon is found by id, in slot 2. Slots 0 and 1 (root and summary text) are found
        // through binding tags and have their tags cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 2);
    }

    public WelcomeSummaryListItemBindingImpl(@Nullable DataBindingComponent   bindingComponent, @NonNull View root) {
        // Three slots: 0 is the RelativeLayout root used as summaryRootLayout, 1 is
        // widgetSummaryTv and 2 is the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WelcomeSummaryListItemBindingImpl(DataBindingComponent   bindingComponent, View   root, Object[]   bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // The two views found through binding tags have their tags set to null once mapped.
        this.summaryRootLayout.setTag(null);
        this.widgetSummaryTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, and 0x4 & 0x6 is nonzero, so a full invalidate rewrites the
                // summary text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with all bits set, so a pass counts as pending until the first one
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unrecognised id returns false and changes nothing; a value of the wrong type throws
        // at the cast.
        if (BR.viewBase == variableId) {
            setViewBase((kore.botssdk.view.WelcomeSummaryView) variable);
        }
        else if (BR.welcomeSummaryList == variableId) {
            setWelcomeSummaryList((kore.botssdk.models.WelcomeChatSummaryModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewBase(@Nullable kore.botssdk.view.WelcomeSummaryView ViewBase) {
        // Sets no bit and requests no rebind, so a row does not redraw when only viewBase changes.
        this.mViewBase = ViewBase;
    }
    @Override
    public void setWelcomeSummaryList(@Nullable kore.botssdk.models.WelcomeChatSummaryModel WelcomeSummaryList) {
        this.mWelcomeSummaryList = WelcomeSummaryList;
        synchronized(this) {
            // Flag 1, which the 0x6 mask in executeBindings picks up.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.welcomeSummaryList);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the setters' lock keeps bits set during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String welcomeSummaryListSummary = null;
        kore.botssdk.models.WelcomeChatSummaryModel welcomeSummaryList = mWelcomeSummaryList;

        // 0x6 covers flag 1 (model changed) and flag 2 (full invalidate). Example: bits 0x2 give
        // 0x2 & 0x6 = 0x2, so the text is rewritten.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null model the summary stays null and the text view is cleared.
                if (welcomeSummaryList != null) {
                    // read welcomeSummaryList.summary
                    welcomeSummaryListSummary = welcomeSummaryList.getSummary();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.widgetSummaryTv, welcomeSummaryListSummary);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewBase
        flag 1 (0x2L): welcomeSummaryList
        flag 2 (0x4L): null
    flag mapping end*/
}
