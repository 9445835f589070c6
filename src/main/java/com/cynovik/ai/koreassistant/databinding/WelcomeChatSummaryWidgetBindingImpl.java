/*
 * Binds a summary widget layout to a summary model and a list adapter. Views are mapped into an
 * 11-slot array by index. Setters record changes as bits in a mask and request a rebind, and
 * executeBindings applies only the steps whose bits are set. Title and message text follow the
 * model bit, and the list's adapter follows the adapter bit; a full rebind (0x8) redoes both. The
 * view-base variable is only stored and never affects a rebind.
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

public class WelcomeChatSummaryWidgetBindingImpl extends WelcomeChatSummaryWidgetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 10 are views found by id, slots 1 to 3 are the title, description and list
        // views, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.base_card_layout, 4);
        sViewsWithIds.put(R.id.weather_progress, 5);
        sViewsWithIds.put(R.id.card_layout, 6);
        sViewsWithIds.put(R.id.wether_chat_info_layout, 7);
        sViewsWithIds.put(R.id.wether_chat_icon_layout, 8);
        sViewsWithIds.put(R.id.img_wether_icon, 9);
        sViewsWithIds.put(R.id.tv_wether_type, 10);
    }
    // dirty flags: 0x1 myAdapter, 0x2 welcomeSummaryInfo, 0x8 full rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public WelcomeChatSummaryWidgetBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size, one more than the highest slot, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WelcomeChatSummaryWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the super constructor's parameter order, not in index order, so
        // reordering them would hand a view to the wrong field and could fail the casts.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvWetherDescription.setTag(null);
        this.tvWetherTitle.setTag(null);
        // The list's tag is cleared as well because its adapter is bound on each pass that selects
        // it.
        this.weatherChatLV.setTag(null);
        setRootTag(root);
        // Starts with a full rebind so the text and the adapter are both applied on the first
        // pass, as null if never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs because 0x8 alone selects both the text and the adapter
            // steps.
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
        // Unknown ids return false; the three known ids are routed to their setters and return
        // true.
        if (BR.myAdapter == variableId){

            setMyAdapter((kore.botssdk.view.WelcomeSummaryRecyclerAdapter) variable);
        }
        else if (BR.welcomeSummaryInfo == variableId){

            setWelcomeSummaryInfo((kore.botssdk.models.WelcomeSummaryModel) variable);
        }
        else if (BR.viewBase == variableId){

            setViewBase((com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryWidgetView) variable);
        }
        else {

            return false;
        }
        return true;
    }

    public void setMyAdapter(@Nullable kore.botssdk.view.WelcomeSummaryRecyclerAdapter MyAdapter) {
        this.mMyAdapter = MyAdapter;
        synchronized(this) {
            // Marks the adapter bit so the next pass replaces the list's adapter; passing null
            // leaves the list with no adapter after that pass.
            mDirtyFlags |= 0x1L;

        }
        notifyPropertyChanged(BR.myAdapter);
        super.requestRebind();
    }

    public void setWelcomeSummaryInfo(@Nullable kore.botssdk.models.WelcomeSummaryModel WelcomeSummaryInfo) {
        this.mWelcomeSummaryInfo = WelcomeSummaryInfo;
        synchronized(this) {
            // ORing keeps other pending bits, such as 0x1 or 0x8, so the changes are applied
            // together on one pass.
            mDirtyFlags |= 0x2L;

        }
        notifyPropertyChanged(BR.welcomeSummaryInfo);
        super.requestRebind();
    }

    public void setViewBase(@Nullable com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryWidgetView ViewBase) {
        // Stored only; no bit is set and executeBindings never reads it.
        mViewBase = ViewBase;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking a snapshot and clearing it under the lock keeps a concurrent setter's bit for
            // the next rebind.
            mDirtyFlags = 0;
        }
        // field declarations
        java.lang.String stringSummaryMessage = null;
        java.lang.String stringSummaryTitle = null;
        // Read outside the lock and applied only when bit 0x1 or 0x8 is set.
        kore.botssdk.view.WelcomeSummaryRecyclerAdapter myAdapter = mMyAdapter;

        kore.botssdk.models.WelcomeSummaryModel welcomeSummaryInfo_ = mWelcomeSummaryInfo;
        // 0xa is 0x2 (model changed) or 0x8 (full rebind); a null model leaves both strings null,
        // which clears the texts.
        if (((dirtyFlags & 0xaL) != 0) && (welcomeSummaryInfo_) != null) {
            java.lang.String stringSummaryMessage_ = welcomeSummaryInfo_.getMessage();
            java.lang.String stringSummaryTitle_ = welcomeSummaryInfo_.getTitle();

            stringSummaryMessage = stringSummaryMessage_;
            stringSummaryTitle = stringSummaryTitle_;

        }

        if ((dirtyFlags & 0xaL) != 0) {
                TextViewBindingAdapter.setText(this.tvWetherDescription, stringSummaryMessage);
                TextViewBindingAdapter.setText(this.tvWetherTitle, stringSummaryTitle);
        }
        // 0x9 is 0x1 (adapter changed) or 0x8 (full rebind). Example: setting only the model gives
        // a mask of 0x2, and 0x2 & 0x9 is 0, so the list keeps its adapter while the texts update.
        if ((dirtyFlags & 0x9L) != 0) {
            this.weatherChatLV.setAdapter(myAdapter);
        }
    }


    /**
     * No observable fields are registered, so a field change never triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super class invokes on field change.
        return false;
    }

}
