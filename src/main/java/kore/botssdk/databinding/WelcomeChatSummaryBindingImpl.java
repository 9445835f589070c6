/*
 * Keeps the welcome summary card in step with its variables through the bits of mDirtyFlags. The
 * constructor maps nine view slots and then calls invalidateAll, which schedules a first full
 * pass. setMyAdapter and setWelcomeSummaryInfo store a value, set one bit, notify listeners and
 * request a rebind. executeBindings takes and clears those bits under the lock. It writes the
 * model's title and message into two text views, and it puts the adapter on the RecyclerView, each
 * only when a matching bit is set. setViewBase only stores its value, sets no bit and triggers no
 * rebind.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import kore.botssdk.BR;
import kore.botssdk.R;

public class WelcomeChatSummaryBindingImpl extends WelcomeChatSummaryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array. Slots 1 to 3 (title, description, list)
        // are not listed here and are found through their binding tags, which is why the
        // constructor clears their tags afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_layout, 4);
        sViewsWithIds.put(R.id.wether_chat_info_layout, 5);
        sViewsWithIds.put(R.id.wether_chat_icon_layout, 6);
        sViewsWithIds.put(R.id.img_wether_icon, 7);
        sViewsWithIds.put(R.id.tv_wether_type, 8);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public WelcomeChatSummaryBindingImpl(@Nullable DataBindingComponent   bindingComponent, @NonNull View root) {
        // The size 9 covers slots 0 to 8: slot 0 is the root RelativeLayout, 1 to 3 are tagged
        // views, and 4 to 8 are the id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WelcomeChatSummaryBindingImpl(DataBindingComponent   bindingComponent, View   root, Object[]   bindings) {
        // The casts must follow the base constructor's parameter order, for example slot 2 goes to
        // tvWetherDescription and slot 1 to tvWetherTitle, so reordering slots without changing
        // these indices would put the wrong view in a field.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root and the three tagged views have their tags set to null once they are mapped.
        this.mboundView0.setTag(null);
        this.tvWetherDescription.setTag(null);
        this.tvWetherTitle.setTag(null);
        this.weatherChatLV.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the views show the initial state of the variables,
        // which are null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, and both masks in executeBindings include it (0x8 & 0xa and 0x8 &
                // 0x9 are both nonzero), so a full invalidate rewrites both texts and the adapter.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; the field starts with all bits set, so this
            // returns true until a pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id leaves all state unchanged and returns false. A known id with a value of
        // the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.myAdapter == variableId) {
            setMyAdapter((kore.botssdk.view.WelcomeSummaryRecyclerAdapter) variable);
        }
        else if (BR.welcomeSummaryInfo == variableId) {
            setWelcomeSummaryInfo((kore.botssdk.models.WelcomeSummaryModel) variable);
        }
        else if (BR.viewBase == variableId) {
            setViewBase((kore.botssdk.view.WelcomeSummaryView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMyAdapter(@Nullable kore.botssdk.view.WelcomeSummaryRecyclerAdapter MyAdapter) {
        this.mMyAdapter = MyAdapter;
        synchronized(this) {
            // Flag 0 feeds only the 0x9 mask, so changing the adapter does not rewrite the texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.myAdapter);
        super.requestRebind();
    }
    @Override
    public void setWelcomeSummaryInfo(@Nullable kore.botssdk.models.WelcomeSummaryModel WelcomeSummaryInfo) {
        this.mWelcomeSummaryInfo = WelcomeSummaryInfo;
        synchronized(this) {
            // Flag 1 feeds only the 0xa mask, so changing the model leaves the list adapter in
            // place.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.welcomeSummaryInfo);
        super.requestRebind();
    }
    @Override
    public void setViewBase(@Nullable kore.botssdk.view.WelcomeSummaryView ViewBase) {
        // No flag, notification or rebind follows, so setting viewBase changes nothing on screen
        // by itself.
        this.mViewBase = ViewBase;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the same lock as the setters means a setter that runs during
        // this pass sets bits for the next pass and none are lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kore.botssdk.view.WelcomeSummaryRecyclerAdapter myAdapter = mMyAdapter;
        kore.botssdk.models.WelcomeSummaryModel welcomeSummaryInfo = mWelcomeSummaryInfo;
        java.lang.String welcomeSummaryInfoMessage = null;
        java.lang.String welcomeSummaryInfoTitle = null;

        if ((dirtyFlags & 0xaL) != 0) {

                // A null model leaves both strings null, and setText with null clears the two text
                // views.
                if (welcomeSummaryInfo != null) {
                    // read welcomeSummaryInfo.message
                    welcomeSummaryInfoMessage = welcomeSummaryInfo.getMessage();
                    // read welcomeSummaryInfo.title
                    welcomeSummaryInfoTitle = welcomeSummaryInfo.getTitle();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWetherDescription, welcomeSummaryInfoMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWetherTitle, welcomeSummaryInfoTitle);
        }
        // Example: after only setMyAdapter the bits are 0x1, so 0x1 & 0xa is 0 and the texts are
        // skipped, while 0x1 & 0x9 is 1 and the adapter is set.
        if ((dirtyFlags & 0x9L) != 0) {

            this.weatherChatLV.setAdapter(myAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myAdapter
        flag 1 (0x2L): welcomeSummaryInfo
        flag 2 (0x4L): viewBase
        flag 3 (0x8L): null
    flag mapping end*/
}
