/*
 * Generated binding that writes a comment's text and its contact's display name into the row, and
 * routes a long press on parentLayout to the activity. Each setter stores its variable, ORs in its
 * dirty bit and requests a rebind. executeBindings then takes and clears the flags under the lock
 * and updates only the views whose bits are set. The long-press listener is attached only when the
 * full-refresh bit is set, and it reads activity and comment at press time, so later setter calls
 * take effect without reattaching it.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.BR;
import com.cynovik.ai.koreassistant.R;

/**
 * Binds a comment: its text and its author's name; a long press on the row asks the activity for the
 * comment's options. Dirty bits: 0x1 comment, 0x2 contact, 0x4 activity, 0x8 all.
 */
public class CommentsItemLayoutBindingImpl extends CommentsItemLayoutBinding implements com.cynovik.ai.koreassistant.generated.callback.OnLongClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views located by id go into slots 3 to 6 of the seven-slot bindings array; slots 0 to 2 hold
    // the views that carry binding expressions.
    sViewsWithIds.put(R.id.profile_image_relative, 3);
    sViewsWithIds.put(R.id.profile_imageview, 4);
    sViewsWithIds.put(R.id.profile_view, 5);
    sViewsWithIds.put(R.id.time_view, 6);
  }

  @Nullable
  private final android.view.View.OnLongClickListener mCallback1;

  /**
   * Starts with every bit set, so hasPendingBindings is true even before the constructor calls
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public CommentsItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private CommentsItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (kore.botssdk.view.ProfileTextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    // mapBindings has already found these views, so their tags are reset to null.
    this.commentContent.setTag(null);
    this.nameView.setTag(null);
    this.parentLayout.setTag(null);
    setRootTag(root);
    // Id 1 comes back as sourceId on a long press; with a single callback the handler ignores it.
    mCallback1 = new com.cynovik.ai.koreassistant.generated.callback.OnLongClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns rather than ORs, so only the full-refresh bit remains. Both the 0x9 and 0xa
      // masks in executeBindings also match that bit.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.comment == variableId) {
      setComment((kore.botssdk.models.KnowledgeDetailModel.CommentModel) variable);
    }
    else if (BR.contact == variableId) {
      setContact((com.cynovik.korelib.models.KoreContact) variable);
    }
    else if (BR.activity == variableId) {
      setActivity((com.cynovik.ai.koreassistant.activities.KaCommentsActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setComment(@Nullable kore.botssdk.models.KnowledgeDetailModel.CommentModel Comment) {
    this.mComment = Comment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.comment);
    super.requestRebind();
  }

  @Override
  public void setContact(@Nullable com.cynovik.korelib.models.KoreContact Contact) {
    this.mContact = Contact;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.contact);
    super.requestRebind();
  }

  @Override
  public void setActivity(@Nullable com.cynovik.ai.koreassistant.activities.KaCommentsActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.activity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (local field count 0), so a field change never triggers a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    kore.botssdk.models.KnowledgeDetailModel.CommentModel comment = mComment;
    com.cynovik.korelib.models.KoreContact contact = mContact;
    java.lang.String commentComment = null;
    java.lang.String contactDisplayName = null;

    // 0x9 means comment or full refresh. For example, after only setContact the flags are 0x2.
    // Then 0x2 & 0x9 is 0 and 0x2 & 0xa is 2, so only nameView is rewritten.
    if ((dirtyFlags & 0x9L) != 0) {
      if (comment != null) {
        // read comment.comment
        commentComment = comment.getComment();
      }
    }
    if ((dirtyFlags & 0xaL) != 0) {
      if (contact != null) {
        // read contact.displayName
        contactDisplayName = contact.getDisplayName();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x9L) != 0) {
      // A null comment leaves commentComment null, so the text is set from null rather than
      // skipped.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentContent, commentComment);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, contactDisplayName);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      this.parentLayout.setOnLongClickListener(mCallback1);
    }
  }

  // callback impls
  public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.cynovik.ai.koreassistant.activities.KaCommentsActivity activity = mActivity;
    kore.botssdk.models.KnowledgeDetailModel.CommentModel comment = mComment;
    if (activity != null) {
      // activity.showOptions(comment)
      return activity.showOptions(comment);
    }
    // Without an activity, the long press is reported as not handled.
    return false;
  }
  /* flag mapping
      flag 0 (0x1L): comment
      flag 1 (0x2L): contact
      flag 2 (0x4L): activity
      flag 3 (0x8L): null
  flag mapping end*/
}
