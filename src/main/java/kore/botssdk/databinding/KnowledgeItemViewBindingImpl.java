/*
 * Fills a knowledge list row from a KnowledgeDetailModel. The constructor locates the views,
 * setKnowledge stores the item and sets dirty bit 0x1, and requestRebind schedules
 * executeBindings. That pass copies and clears the dirty bits under a lock, reads every model
 * property once, then writes text and visibility to all bound views. invalidateAll sets bit 0x4 so
 * the first pass runs even with no item; a null item leaves every local at its default, so the
 * counts read "0" and all four count views are hidden. The adapter variable is stored but takes no
 * part in the bound values.
 */
package kore.botssdk.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.R;
import kore.botssdk.adapter.KnowledgeRecyclerAdapter;
import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.utils.StringUtils;

public class KnowledgeItemViewBindingImpl extends KnowledgeItemViewBinding  {

    /**
     * This row has no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Holds only views that have an id but no binding expression. The divider is found by its
        // id and stored at slot 10, the last of the 11 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView5;

    public KnowledgeItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns 11 views, indexed by the slot numbers in the
        // layout's binding tags plus those in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private KnowledgeItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which matches onFieldChange always returning false. The
        // casts pick each view by slot: for example, slot 7 is chatCount, slot 2 is title and slot
        // 1 is linkImage.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the marker tags that carried the binding slots. The divider is skipped because it
        // was found by id and had no marker tag.
        this.chatCount.setTag(null);
        this.description.setTag(null);
        this.downvoteCount.setTag(null);
        this.eyeCount.setTag(null);
        this.likeCount.setTag(null);
        this.linkImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.time.setTag(null);
        this.title.setTag(null);
        // Tags the root so the binding can later be found from the view, then forces the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces rather than ORs the bits, so earlier bits are dropped. 0x4 alone is enough,
        // because executeBindings tests the mask 0x5, which covers both the item bit and this one.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the same lock as the writers, so a flag set on another thread is seen here.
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
        // Routes the generic BR id to the typed setter; returning false tells the caller this
        // layout has no such variable. A value of the wrong type passed with a matching id fails
        // the cast with ClassCastException.
        if (BR.knowledge == variableId) {
            setKnowledge((KnowledgeDetailModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((KnowledgeRecyclerAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setKnowledge(@Nullable KnowledgeDetailModel Knowledge) {
        // There is no equality check, so setting the same item again still marks it dirty and
        // triggers a full rebind.
        this.mKnowledge = Knowledge;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding. requestRebind then schedules executeBindings instead
        // of running it at once.
        notifyPropertyChanged(BR.knowledge);
        super.requestRebind();
    }

    @Override
    public void setAdapter(@Nullable KnowledgeRecyclerAdapter Adapter) {
        // Only stores the reference. No dirty bit, notification or rebind request follows, so
        // changing the adapter alone does not redraw the row.
        this.mAdapter = Adapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and resets the bits under the lock, so a setter that runs during this pass
        // re-marks the binding for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String knowledgeUpVotesCountKnowledgeNUpVotesInt = null;
        java.lang.String knowledgeViewsCountKnowledgeNViewsLong = null;
        java.lang.String knowledgeISOLastModifiedDate = null;
        java.lang.String knowledgeDownVotesCountKnowledgeNDownVotesInt = null;
        int knowledgeDownVotesCountAvailableViewVISIBLEViewGONE = 0;
        int knowledgeUpVotesCountAvailableViewVISIBLEViewGONE = 0;
        java.lang.String knowledgeImageUrl = null;
        int knowledgeAvailableViewInt0x01View00x8View8 = 0;
        // Reads the item into a local once, so a concurrent setKnowledge cannot swap it in the
        // middle of the pass.
        kore.botssdk.models.KnowledgeDetailModel knowledge = mKnowledge;
        int knowledgeNUpVotes = 0;
        int knowledgeNDownVotes = 0;
        int knowledgeNShares = 0;
        Spanned knowledgeSpannedString = null;
        java.lang.String knowledgeCommentsCountKnowledgeNCommentsString = null;
        long knowledgeNViews = 0;
        int knowledgeNComments = 0;
        boolean knowledgeViewsAvailableViewInt0x01View00x8View8 = false;
        int knowledgeViewsVisibility = 0;
        java.lang.String knowledgeDesc = null;
        java.lang.String knowledgeTitle = null;
        boolean knowledgeIsSeedData = false;
        boolean knowledgeDescExistsInt01 = false;
        int knowledgeDesc00x8View8 = 0;

        // 0x5 is the item bit 0x1 plus the invalidateAll bit 0x4. Any other bit on its own skips
        // the whole pass.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item every local keeps its initial value: counts 0, strings null,
                // and isSeedData false.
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
                    // read knowledge.isSeedData
                    knowledgeIsSeedData = knowledge.isSeedData();
                    // read knowledge.spannedString
                    knowledgeSpannedString = knowledge.getSpannedString();
                    // read knowledge.nViews
                    knowledgeNViews = knowledge.getNViews();
                    // read knowledge.lastModifiedDate
                    knowledgeISOLastModifiedDate = knowledge.getLastModifiedDate();
                }
            // These branch bits go only into the local copy. They record which side of each
            // condition this pass took.
            if((dirtyFlags & 0x5L) != 0) {
                if(knowledgeIsSeedData) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read Integer.toString(knowledge.nUpVotes)
                knowledgeUpVotesCountKnowledgeNUpVotesInt = Integer.toString(knowledgeNUpVotes);


                // read Integer.toString(knowledge.nDownVotes)
                knowledgeDownVotesCountKnowledgeNDownVotesInt = Integer.toString(knowledgeNDownVotes);
            if((dirtyFlags & 0x5L) != 0) {
                // The share count sets the visibility of three views below: chatCount,
                // downvoteCount and likeCount. For example, nShares 3 shows all three, each with
                // its own count, while nShares 0 or a null item hides them.
                if(knowledgeNShares > 0) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read String.valueOf(knowledge.nComments)
                knowledgeCommentsCountKnowledgeNCommentsString = String.valueOf(knowledgeNComments);


                // read !StringUtils.isNullOrEmptyWithTrim(knowledge.desc)
                knowledgeDescExistsInt01 = !StringUtils.isNullOrEmptyWithTrim(knowledgeDesc);
            if((dirtyFlags & 0x5L) != 0) {
                // This flag was computed just above with StringUtils.isNullOrEmptyWithTrim on
                // desc. It controls only the description's visibility; the description's text
                // comes from spannedString.
                if(knowledgeDescExistsInt01) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read knowledge.isSeedData() ? View.GONE : View.VISIBLE
                knowledgeAvailableViewInt0x01View00x8View8 = ((knowledgeIsSeedData) ? (View.GONE) : (View.VISIBLE));


                // read knowledge.nViews > 0
                knowledgeViewsAvailableViewInt0x01View00x8View8 = (knowledgeNViews) > (0L);


                // read String.valueOf(knowledge.nViews)
                knowledgeViewsCountKnowledgeNViewsLong = String.valueOf(knowledgeNViews);
            if((dirtyFlags & 0x5L) != 0) {
                // nViews is a long. A value of 0 or below hides eyeCount; for example, 12 shows it
                // with the text "12".
                if(knowledgeViewsAvailableViewInt0x01View00x8View8) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read knowledgeDesc.exists() ? View.VISIBLE : View.GONE
                knowledgeDesc00x8View8 = ((knowledgeDescExistsInt01) ? (View.VISIBLE) : (View.GONE));



                    // read knowledge.nShares > 0 ? View.VISIBLE : View.GONE
                    knowledgeDownVotesCountAvailableViewVISIBLEViewGONE = ((knowledgeNShares > 0) ? (View.VISIBLE) : (View.GONE));
                    // read knowledge.nShares > 0 ? View.VISIBLE : View.GONE
                    knowledgeUpVotesCountAvailableViewVISIBLEViewGONE = ((knowledgeNShares > 0) ? (View.VISIBLE) : (View.GONE));



                    // read knowledge.nViews > 0 ? View.VISIBLE : View.GONE
                    knowledgeViewsVisibility = ((knowledgeViewsAvailableViewInt0x01View00x8View8) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // chatCount's text is the comment count, but its visibility follows the share count
            // computed above, not nComments.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCount, knowledgeCommentsCountKnowledgeNCommentsString);
            this.chatCount.setVisibility(knowledgeDownVotesCountAvailableViewVISIBLEViewGONE);
            // The text is the model's spanned form, so its formatting spans are kept. A null value
            // leaves the view empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, knowledgeSpannedString);
            this.description.setVisibility(knowledgeDesc00x8View8);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downvoteCount, knowledgeDownVotesCountKnowledgeNDownVotesInt);
            this.downvoteCount.setVisibility(knowledgeDownVotesCountAvailableViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eyeCount, knowledgeViewsCountKnowledgeNViewsLong);
            this.eyeCount.setVisibility(knowledgeViewsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeCount, knowledgeUpVotesCountKnowledgeNUpVotesInt);
            this.likeCount.setVisibility(knowledgeUpVotesCountAvailableViewVISIBLEViewGONE);
            // The image URL, null when there is no item, is passed together with linkImage to the
            // static KnowledgeRecyclerAdapter.loadImage.
            KnowledgeRecyclerAdapter.loadImage(this.linkImage, knowledgeImageUrl);
            // mboundView5 has no public field. It is hidden for seed data and shown otherwise,
            // including when the item is null.
            this.mboundView5.setVisibility(knowledgeAvailableViewInt0x01View00x8View8);
            // lastModifiedDate is shown exactly as the model returns it; no formatting happens
            // here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, knowledgeISOLastModifiedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, knowledgeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): knowledge
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
        flag 3 (0x8L): knowledgeDesc.exists() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): knowledgeDesc.exists() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): knowledge.nViews > 0 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): knowledge.nViews > 0 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): knowledge.nShares > 0 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): knowledge.nShares > 0 ? View.VISIBLE : View.GONE
        flag 9 (0x200L): knowledge.isSeedData() ? View.GONE : View.VISIBLE
        flag 10 (0x400L): knowledge.isSeedData() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
