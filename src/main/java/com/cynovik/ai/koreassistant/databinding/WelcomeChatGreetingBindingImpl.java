/*
 * Binds a greeting card layout to a summary model, copying the model's title and message into two
 * text views. Inflated views are mapped into an array by index. Setters and invalidateAll record
 * changes as bits in a mask and request a rebind. executeBindings later reads and clears that mask
 * under the object's lock and does only the work its bits select. The adapter and view-base
 * variables are stored but set no bits, so they never start or change a rebind here.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cynovik.ai.koreassistant.BR;
import com.cynovik.ai.koreassistant.R;

public class WelcomeChatGreetingBindingImpl extends WelcomeChatGreetingBinding  {

    /**
     * No included sub-layouts; sViewsWithIds gives the array slot for each view that is looked up
     * by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 9 hold views found by id, slots 1 and 2 are the title and description views,
        // and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.weather_progress, 3);
        sViewsWithIds.put(R.id.card_layout, 4);
        sViewsWithIds.put(R.id.wether_chat_info_layout, 5);
        sViewsWithIds.put(R.id.tv_wether_text, 6);
        sViewsWithIds.put(R.id.wether_chat_icon_layout, 7);
        sViewsWithIds.put(R.id.img_wether_icon, 8);
        sViewsWithIds.put(R.id.tv_wether_type, 9);
    }
    // dirty flags: 0x2 welcomeSummaryInfo, 0x8 full rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public WelcomeChatGreetingBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the binding array size, one more than the highest slot used, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WelcomeChatGreetingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding listens to, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that marked these views for lookup during mapping.
        this.mboundView0.setTag(null);
        this.tvWetherDescription.setTag(null);
        this.tvWetherTitle.setTag(null);
        setRootTag(root);
        // Forces a first pass so the text views receive the model values, or null text if no model
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs because 0x8 alone already selects every binding step.
            mDirtyFlags = 0x8L;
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
        // Only the three known variable ids are accepted; any other id returns false so the caller
        // knows it does not belong to this layout.
        if (BR.myAdapter == variableId){

            setMyAdapter((kore.botssdk.view.WelcomeSummaryRecyclerAdapter) variable);
        }
        else if (BR.welcomeSummaryInfo == variableId){

            setWelcomeSummaryInfo((kore.botssdk.models.WelcomeSummaryModel) variable);
        }
        else if (BR.viewBase == variableId){

            setViewBase((com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryGreeting) variable);
        }
        else {

            return false;
        }
        return true;
    }

    /**
     * Stores the adapter without setting a dirty bit, and executeBindings never reads it.
     */
    public void setMyAdapter(@Nullable kore.botssdk.view.WelcomeSummaryRecyclerAdapter MyAdapter) {
        mMyAdapter = MyAdapter;
    }

    public void setWelcomeSummaryInfo(@Nullable kore.botssdk.models.WelcomeSummaryModel WelcomeSummaryInfo) {
        this.mWelcomeSummaryInfo = WelcomeSummaryInfo;
        synchronized(this) {
            // ORing keeps any pending full-rebind bit, so setting the model after invalidateAll
            // still rebinds everything.
            mDirtyFlags |= 0x2L;

        }
        notifyPropertyChanged(BR.welcomeSummaryInfo);
        super.requestRebind();
    }

    public void setViewBase(@Nullable com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryGreeting ViewBase) {
        mViewBase = ViewBase;
    }


    @Override
    protected void executeBindings() {
        // Taking a snapshot and clearing it under the lock means a setter racing with this method
        // sets a fresh bit and requests its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        java.lang.String stringSummaryMessage = null;
        java.lang.String stringSummaryTitle = null;

        kore.botssdk.models.WelcomeSummaryModel welcomeSummaryInfo_ = mWelcomeSummaryInfo;
        // 0xa is 0x2 (model changed) or 0x8 (full rebind); a null model leaves both strings null,
        // so the views are cleared rather than keeping old text.
        if (((dirtyFlags & 0xaL) != 0) && (welcomeSummaryInfo_) != null) {
            java.lang.String stringSummaryMessage_ = welcomeSummaryInfo_.getMessage();
            java.lang.String stringSummaryTitle_ = welcomeSummaryInfo_.getTitle();

            stringSummaryMessage = stringSummaryMessage_;
            stringSummaryTitle = stringSummaryTitle_;

        }

        if ((dirtyFlags & 0xaL) != 0) {
                // Example: after setWelcomeSummaryInfo the mask is 0x2, and 0x2 & 0xa is nonzero,
                // so both views are set; with a mask of 0 neither view is touched.
                TextViewBindingAdapter.setText(this.tvWetherDescription, stringSummaryMessage);
                TextViewBindingAdapter.setText(this.tvWetherTitle, stringSummaryTitle);
        }
    }


    /**
     * No observable fields are registered, so this never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super class invokes on field change.
        return false;
    }

}
