/*
 * Binds one notification row. It maps the row's nine views and keeps three variables: an action
 * flag, a notification model and an adapter. From these it sets texts, colors, drawables and
 * visibilities on the views. Each setter stores its value, sets one bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits under the object lock and
 * refreshes only the view groups whose inputs changed. Every value except the action visibility
 * comes from adapter methods fed the model, so with no adapter the row gets only default values.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovik.ai.koreassistant.BR;

public class NotificationItemLayoutBindingImpl extends NotificationItemLayoutBinding {

    /**
     * Both are null: the layout includes no other layouts, and no view is located by view id, so
     * every mapped view is found through its binding tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.HorizontalScrollView mboundView4;

    public NotificationItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a nine-slot array, slots 0 to 8, which the private constructor casts
        // into the base-class view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private NotificationItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        // These calls replace the binding tags used to locate the views: the three action buttons,
        // messageView and time get fixed string tags, and the other mapped views are cleared.
        this.action1.setTag("bold");
        this.action2.setTag("bold");
        this.action3.setTag("bold");
        this.actionView.setTag(null);
        this.mboundView4 = (android.widget.HorizontalScrollView) bindings[4];
        this.mboundView4.setTag(null);
        this.messageView.setTag("medium");
        this.rootLayout.setTag(null);
        this.time.setTag("regular");
        this.typeIcon.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to fill every view, even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 0x8 alone means refresh everything,
                // and every mask in executeBindings includes it.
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
        boolean variableSet = true;
        if (BR.isAction == variableId) {
            setIsAction((java.lang.Boolean) variable);
        }
        else if (BR.notificationModel == variableId) {
            setNotificationModel((com.cynovik.ai.koreassistant.net.KaRestResponse.NotificationBaseModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.cynovik.ai.koreassistant.adapters.NotificationsRecyclerAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored outside the lock, but its bit is marked under the lock. Several setters
     * called before the rebind runs therefore meet in one executeBindings pass that sees all their
     * bits.
     */
    @Override
    public void setIsAction(@Nullable java.lang.Boolean IsAction) {
        this.mIsAction = IsAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isAction);
        super.requestRebind();
    }
    @Override
    public void setNotificationModel(@Nullable com.cynovik.ai.koreassistant.net.KaRestResponse.NotificationBaseModel NotificationModel) {
        this.mNotificationModel = NotificationModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.notificationModel);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.cynovik.ai.koreassistant.adapters.NotificationsRecyclerAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.adapter);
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
        // re-marks its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isAction = mIsAction;
        com.cynovik.ai.koreassistant.net.KaRestResponse.NotificationBaseModel notificationModel = mNotificationModel;
        com.cynovik.ai.koreassistant.adapters.NotificationsRecyclerAdapter adapter = mAdapter;
        java.lang.String adapterGetTimeStampNotificationModel = null;
        java.lang.String adapterGetButtonTextNotificationModel1 = null;
        int adapterGetVisibilityNotificationModelEntityNotificationModel = 0;
        android.text.Spanned adapterGetNotificationTextNotificationModelMessage = null;
        java.lang.String adapterGetButtonTextNotificationModel2 = null;
        int adapterGetRootColorNotificationModel = 0;
        java.lang.String adapterGetButtonTextNotificationModel3 = null;
        android.graphics.drawable.Drawable adapterGetColorNotificationModelEntity = null;
        boolean safeUnboxIsAction = false;
        android.graphics.drawable.Drawable adapterGetImageDrawableNotificationModelEntity = null;
        java.lang.String notificationModelEntity = null;
        int actionViewVISIBLEActionViewGONE = 0;
        java.lang.Object notificationModelMessage = null;

        // Mask 0x9 means isAction changed or a full refresh is due. A null isAction unboxes to
        // false, so the action area is GONE unless the flag is true.
        if ((dirtyFlags & 0x9L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isAction)
                safeUnboxIsAction = androidx.databinding.ViewDataBinding.safeUnbox(isAction);
            if((dirtyFlags & 0x9L) != 0) {
                if(safeUnboxIsAction) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read isAction ? View.VISIBLE : View.GONE
                actionViewVISIBLEActionViewGONE = ((safeUnboxIsAction) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xe covers the model, the adapter or a full refresh. For example, setAdapter alone
        // gives 0x4, which passes 0xe but not 0x9 or 0xa. Texts, colors and icons are then
        // recomputed, while the action visibility and loadImage are skipped.
        if ((dirtyFlags & 0xeL) != 0) {


            // A null model leaves entity and message null, and those nulls are still passed to the
            // adapter methods below.
            if (notificationModel != null) {
                // read notificationModel.entity
                notificationModelEntity = notificationModel.getEntity();
                // read notificationModel.message
                notificationModelMessage = notificationModel.getMessage();
            }
            if ((dirtyFlags & 0xeL) != 0) {
                // With no adapter, every adapter value keeps its default: null texts and
                // drawables, and 0 for the root color and for the visibility, which equals
                // View.VISIBLE.
                if (adapter != null) {
                    // read adapter.getRootColor(notificationModel)
                    adapterGetRootColorNotificationModel = adapter.getRootColor(notificationModel);
                    // read adapter.getButtonText(notificationModel, 2)
                    adapterGetButtonTextNotificationModel2 = adapter.getButtonText(notificationModel, 2);
                    // read adapter.getButtonText(notificationModel, 3)
                    adapterGetButtonTextNotificationModel3 = adapter.getButtonText(notificationModel, 3);
                    // read adapter.getTimeStamp(notificationModel)
                    adapterGetTimeStampNotificationModel = adapter.getTimeStamp(notificationModel);
                    // read adapter.getButtonText(notificationModel, 1)
                    adapterGetButtonTextNotificationModel1 = adapter.getButtonText(notificationModel, 1);
                }
                if (adapter != null) {
                    // read adapter.getVisibility(notificationModel.entity, notificationModel)
                    adapterGetVisibilityNotificationModelEntityNotificationModel = adapter.getVisibility(notificationModelEntity, notificationModel);
                    // read adapter.getColor(notificationModel.entity)
                    adapterGetColorNotificationModelEntity = adapter.getColor(notificationModelEntity);
                    // read adapter.getImageDrawable(notificationModel.entity)
                    adapterGetImageDrawableNotificationModelEntity = adapter.getImageDrawable(notificationModelEntity);
                    // read adapter.getNotificationText(notificationModel.message)
                    adapterGetNotificationTextNotificationModelMessage = adapter.getNotificationText(notificationModelMessage);
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action1, adapterGetButtonTextNotificationModel1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action2, adapterGetButtonTextNotificationModel2);
            // action2 and action3 share one adapter-computed visibility. action1 is given no
            // visibility here, so it keeps its current one.
            this.action2.setVisibility(adapterGetVisibilityNotificationModelEntityNotificationModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action3, adapterGetButtonTextNotificationModel3);
            this.action3.setVisibility(adapterGetVisibilityNotificationModelEntityNotificationModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, adapterGetNotificationTextNotificationModelMessage);
            // The int color is wrapped into a drawable for the row background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(adapterGetRootColorNotificationModel));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, adapterGetTimeStampNotificationModel);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.typeIcon, adapterGetColorNotificationModelEntity);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.typeIcon, adapterGetImageDrawableNotificationModelEntity);
        }
        // The action container and the scroller are shown or hidden together from the same VISIBLE
        // or GONE value.
        if ((dirtyFlags & 0x9L) != 0) {

            this.actionView.setVisibility(actionViewVISIBLEActionViewGONE);
            this.mboundView4.setVisibility(actionViewVISIBLEActionViewGONE);
        }
        // Mask 0xa means the model changed or a full refresh is due, so changing only the adapter
        // does not call loadImage. Because this runs after setImageDrawable above, whatever
        // loadImage puts on typeIcon is applied last in the pass.
        if ((dirtyFlags & 0xaL) != 0) {

            com.cynovik.ai.koreassistant.adapters.NotificationsRecyclerAdapter.loadImage(this.typeIcon, notificationModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isAction
        flag 1 (0x2L): notificationModel
        flag 2 (0x4L): adapter
        flag 3 (0x8L): null
        flag 4 (0x10L): isAction ? View.VISIBLE : View.GONE
        flag 5 (0x20L): isAction ? View.VISIBLE : View.GONE
    flag mapping end*/
}
