/*
 * Fills a knowledge row from a KnowledgeDetailModel and sends approve and reject clicks to a
 * KaInformationAdapter. Setting the model sets dirty bit 0x1, setting the adapter sets 0x4, and
 * invalidateAll sets 0x8. executeBindings takes and clears these bits under the lock. It rewrites
 * every text, every visibility and the image when 0x1 or 0x8 is set, and it attaches the two click
 * listeners only when 0x8 is set. Clicks come back through _internalCallbackOnClick, which reads
 * the model and adapter current at click time, not values captured during binding.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.BR;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.KaInformationAdapter;

import kore.botssdk.models.KnowledgeDetailModel;

public class KnowledgeItemLayoutBindingImpl extends KnowledgeItemLayoutBinding implements com.cynovik.ai.koreassistant.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // action_layout and divider have ids but no expressions, so they go straight into slots 11
        // and 12 rather than being found by binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_layout, 11);
        sViewsWithIds.put(R.id.divider, 12);
    }
    /**
     * Slot 0, the root LinearLayout, is kept only to clear its marker tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Approve listener with source id 2; mCallback1 below is the reject listener with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public KnowledgeItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: 0 is the root, 1 to 10 are the bound views, and 11 and 12 are the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private KnowledgeItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // These two views get the string "bold" as their tag instead of null, so code that reads
        // their tags later finds that value.
        this.approveOption.setTag("bold");
        this.chatCount.setTag(null);
        this.description.setTag(null);
        this.downvoteCount.setTag(null);
        this.eyeCount.setTag(null);
        this.likeCount.setTag(null);
        this.linkImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rejectOption.setTag("bold");
        this.time.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Each listener passes its source id to _internalCallbackOnClick, which uses it to choose
        // approve or reject.
        mCallback2 = new com.cynovik.ai.koreassistant.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.cynovik.ai.koreassistant.generated.callback.OnClickListener(this, 1);
        // The first bind therefore attaches both listeners and writes every field, even when no
        // model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-refresh bit and passes both the 0x8 listener check and the
                // 0x9 field check.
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

    /**
     * Sends a variable id to its setter; an unknown id returns false, and a value of the wrong
     * type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.knowledge == variableId) {
            setKnowledge((KnowledgeDetailModel) variable);
        }
        else if (BR.headerVisibility == variableId) {
            setHeaderVisibility((java.lang.Boolean) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((KaInformationAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setKnowledge(@Nullable KnowledgeDetailModel Knowledge) {
        this.mKnowledge = Knowledge;
        synchronized(this) {
            // Bit 0x1 alone rewrites all fields but does not reattach the click listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.knowledge);
        super.requestRebind();
    }
    @Override
    public void setHeaderVisibility(@Nullable java.lang.Boolean HeaderVisibility) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // never reads it.
        this.mHeaderVisibility = HeaderVisibility;
    }
    @Override
    public void setAdapter(@Nullable KaInformationAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x4 is outside both masks in executeBindings, so setting only the adapter
            // changes no view; the click handler reads mAdapter when the click happens.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are read and zeroed under the lock, a setter called during binding
            // marks a fresh change that the next pass picks up.
            mDirtyFlags = 0;
        }
        KnowledgeDetailModel knowledge = mKnowledge;
        int knowledgeNUpVotes = 0;
        java.lang.String knowledgeImageUrl = null;
        java.lang.String knowledgeLastModifiedDate = null;
        long knowledgeNViews = 0;
        int knowledgeNDownVotes = 0;
        java.lang.String knowledgeDesc = null;
        int knowledgeNShares = 0;
        int knowledgeNComments = 0;
        java.lang.String stringValueOfKnowledgeNComments = null;
        java.lang.String stringValueOfKnowledgeNViews0 = null;
        int knowledgeViewVisibility = 0;
        java.lang.String stringValueOfKnowledgeNDownVotesInteger0 = null;
        boolean boolean_isNullOrEmptyWithTrimKnowledgeDesc = false;
        int KnowledgeViewCountKnowledgeNSharesViewVISIBLEViewGONE = 0;
        java.lang.String knowledgeTitle = null;
        Spanned knowledgeSpannedString = null;
        java.lang.String stringValueOfKnowledgeNUpVotesInteger0 = null;
        int descriptionAndroidVisibility = 0;
        KaInformationAdapter adapter = mAdapter;
        // Mask 0x9 matches a model change or a full refresh.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model every count stays 0 and every string stays null. The counts
                // then show "0", a null image URL is passed on, and both the nShares and nViews
                // checks give GONE.
                if (knowledge != null) {
                    // read knowledge.nUpVotes
                    knowledgeNUpVotes = knowledge.getNUpVotes();
                    // read knowledge.nDownVotes
                    knowledgeNDownVotes = knowledge.getNDownVotes();
                    // read knowledge.nShares
                    knowledgeNShares = knowledge.getNShares();
                    // read knowledge.imageUrl
                    knowledgeImageUrl = knowledge.getImageUrl();
                    // read knowledge.nComments
                    knowledgeNComments = knowledge.getNComments();
                    // read knowledge.desc
                    knowledgeDesc = knowledge.getDesc();
                    // read knowledge.title
                    knowledgeTitle = knowledge.getTitle();
                    // read knowledge.spannedString
                    knowledgeSpannedString = knowledge.getSpannedString();
                    // read knowledge.nViews
                    knowledgeNViews = knowledge.getNViews();
                    // read knowledge.lastModifiedDate
                    knowledgeLastModifiedDate = knowledge.getLastModifiedDate();
                }


                // read Integer.toString(knowledge.nUpVotes)
                stringValueOfKnowledgeNUpVotesInteger0 = java.lang.Integer.toString(knowledgeNUpVotes);
                // read Integer.toString(knowledge.nDownVotes)
                stringValueOfKnowledgeNDownVotesInteger0 = java.lang.Integer.toString(knowledgeNDownVotes);
            // read knowledge.nShares > 0
            KnowledgeViewCountKnowledgeNSharesViewVISIBLEViewGONE = ((knowledgeNShares) > (0)) ? android.view.View.VISIBLE : android.view.View.GONE;
            // read String.valueOf(knowledge.nComments)
            stringValueOfKnowledgeNComments = java.lang.String.valueOf(knowledgeNComments);
            // read StringUtils.isNullOrEmptyWithTrim(knowledge.desc)
            boolean_isNullOrEmptyWithTrimKnowledgeDesc = kore.botssdk.utils.StringUtils.isNullOrEmptyWithTrim(knowledgeDesc);
            // read knowledge.nViews > 0
            knowledgeViewVisibility = ((knowledgeNViews) > (0L)) ? android.view.View.VISIBLE : android.view.View.GONE;
            // read String.valueOf(knowledge.nViews)
            stringValueOfKnowledgeNViews0 = java.lang.String.valueOf(knowledgeNViews);
        if((dirtyFlags & 0x9L) != 0) {
            if(boolean_isNullOrEmptyWithTrimKnowledgeDesc) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

        if((dirtyFlags & 0x9L) != 0) {
            if(knowledgeNShares > 0) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }

        if((dirtyFlags & 0x9L) != 0) {
            if(knowledgeNViews > 0L) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }

                // read !StringUtils.isNullOrEmptyWithTrim(knowledge.desc) ? View.VISIBLE : View.GONE
                descriptionAndroidVisibility = (boolean_isNullOrEmptyWithTrimKnowledgeDesc) ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // Only invalidateAll sets bit 0x8, so the listeners are attached on the first bind and
        // after each full refresh, never on a model change alone.
        if ((dirtyFlags & 0x8L) != 0) {

            this.approveOption.setOnClickListener(mCallback2);
            this.rejectOption.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCount, stringValueOfKnowledgeNComments);
            // The like, downvote and chat counts all share one visibility taken from nShares > 0,
            // not from their own values. For example, with nShares 0 and nUpVotes 5, likeCount
            // holds "5" but stays GONE.
            this.chatCount.setVisibility(KnowledgeViewCountKnowledgeNSharesViewVISIBLEViewGONE);
            // The text comes from spannedString, while desc only sets visibility: when
            // StringUtils.isNullOrEmptyWithTrim(desc) is true the view is GONE, otherwise VISIBLE.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, knowledgeSpannedString);
            this.description.setVisibility(descriptionAndroidVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downvoteCount, stringValueOfKnowledgeNDownVotesInteger0);
            this.downvoteCount.setVisibility(KnowledgeViewCountKnowledgeNSharesViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eyeCount, stringValueOfKnowledgeNViews0);
            // The view count has its own rule: eyeCount is VISIBLE only when nViews, a long, is
            // above 0.
            this.eyeCount.setVisibility(knowledgeViewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeCount, stringValueOfKnowledgeNUpVotesInteger0);
            this.likeCount.setVisibility(KnowledgeViewCountKnowledgeNSharesViewVISIBLEViewGONE);
            // The image goes through the adapter class's static loadImage, and the URL is passed
            // even when it is null.
            KaInformationAdapter.loadImage(this.linkImage, knowledgeImageUrl);
            // time shows lastModifiedDate exactly as the model returns it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, knowledgeLastModifiedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, knowledgeTitle);
        }
    }
    /**
     * Source id 1 (reject) calls onActionClick with false and source id 2 (approve) calls it with
     * true, each passing the model's id. If the adapter or the model is null, the click does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // adapter != null
        boolean adapterJavaLangObjectNull = false;
        // adapter != null
        boolean adapterJavaLangObjectNull1 = false;
        // knowledge
        KnowledgeDetailModel knowledge = mKnowledge;
        // adapter != null && knowledge != null
        boolean adapterJavaLangObjectKnowledgeKnowledgeJavaLangObjectNull1 = false;
        // adapter
        KaInformationAdapter adapter = mAdapter;



        switch(sourceId) {
            case 1: {
                // adapter != null
                adapterJavaLangObjectNull1 = (adapter) != (null);
                // adapter != null && knowledge != null
                adapterJavaLangObjectKnowledgeKnowledgeJavaLangObjectNull1 = ((adapterJavaLangObjectNull1) && (knowledge != null));
                if (adapterJavaLangObjectKnowledgeKnowledgeJavaLangObjectNull1) {
                    // adapter != null
                    adapterJavaLangObjectNull = (adapter) != (null);
                    if (adapterJavaLangObjectNull) {



                        // knowledge was checked non-null in the combined condition above, so
                        // reading its id here is guarded.
                        adapter.onActionClick(false, knowledge.getId());
                    }
                }
                break;
            }
            case 2: {
                // adapter != null
                adapterJavaLangObjectNull1 = (adapter) != (null);
                // adapter != null && knowledge != null
                adapterJavaLangObjectKnowledgeKnowledgeJavaLangObjectNull1 = ((adapterJavaLangObjectNull1) && (knowledge != null));
                if (adapterJavaLangObjectKnowledgeKnowledgeJavaLangObjectNull1) {
                    // adapter != null
                    adapterJavaLangObjectNull = (adapter) != (null);
                    if (adapterJavaLangObjectNull) {



                        adapter.onActionClick(true, knowledge.getId());
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): knowledge
        flag 1 (0x2L): headerVisibility
        flag 2 (0x4L): adapter
        flag 3 (0x8L): null
        flag 4 (0x10L): knowledge.desc
        flag 5 (0x20L): knowledge.desc
        flag 6 (0x40L): knowledge.nViews > 0
        flag 7 (0x80L): knowledge.nViews > 0
        flag 8 (0x100L): knowledge.nShares > 0
        flag 9 (0x200L): knowledge.nShares > 0
    flag mapping end*/
}
