/*
 * Binds a tab. The tab model feeds the icon drawable and the title text, and the active flag shows
 * the title only when it is true. The setters mark bit 0x1 for the model or 0x2 for the flag, then
 * request a rebind. executeBindings takes the bits and refreshes the image and title under mask
 * 0x5, and the title visibility under mask 0x6. Bit 0x4 means a full refresh and is included in
 * both masks.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovik.ai.koreassistant.BR;

public class TabbedIconLayoutBindingImpl extends TabbedIconLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is located by id; all three are found through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView2;

    public TabbedIconLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the LinearLayout root, 1 is the image, and 2 is the title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TabbedIconLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the binding tags on all three mapped views now that they are held in fields.
        this.image.setTag(null);
        this.layoutDeails.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit is set, so the first pass fills both groups. With no
                // model and no flag, the image and title get null and the title is GONE.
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
        if (BR.tabModel == variableId) {
            setTabModel((com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel) variable);
        }
        else if (BR.isActive == variableId) {
            setIsActive((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTabModel(@Nullable com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel TabModel) {
        this.mTabModel = TabModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.tabModel);
        super.requestRebind();
    }
    @Override
    public void setIsActive(@Nullable java.lang.Boolean IsActive) {
        this.mIsActive = IsActive;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isActive);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setter that runs during this pass
        // marks its bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel tabModel = mTabModel;
        java.lang.Boolean isActive = mIsActive;
        java.lang.String tabModelTitle = null;
        int isActiveViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable tabModelResourceId = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null model leaves both the title and the drawable null. getResourceId yields a
                // Drawable, which goes straight to the image view.
                if (tabModel != null) {
                    // read tabModel.title
                    tabModelTitle = tabModel.getTitle();
                    // read tabModel.resourceId
                    tabModelResourceId = tabModel.getResourceId();
                }
        }
        // For example, setIsActive(true) alone gives 0x2, which passes 0x6 but not 0x5. Only the
        // title visibility changes, and the image and text are not reassigned.
        if ((dirtyFlags & 0x6L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isActive)
                boolean safeUnboxIsActive = androidx.databinding.ViewDataBinding.safeUnbox(isActive);
            if((dirtyFlags & 0x6L) != 0) {
                if(safeUnboxIsActive) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read isActive ? View.VISIBLE : View.GONE
            isActiveViewVISIBLEViewGONE = ((safeUnboxIsActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, tabModelResourceId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, tabModelTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView2.setVisibility(isActiveViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tabModel
        flag 1 (0x2L): isActive
        flag 2 (0x4L): null
        flag 3 (0x8L): isActive ? View.VISIBLE : View.GONE
        flag 4 (0x10L): isActive ? View.VISIBLE : View.GONE
    flag mapping end*/
}
