/*
 * Holds the typed view references and three bindable variables, a comment model, a contact and the
 * comments activity, for the comments item layout. Instances come from the static inflate or bind
 * methods, which resolve to the comments_item_layout resource through the default data binding
 * component unless one is passed. Subclasses implement the three setters; the getters return
 * whatever was last stored in the protected fields.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaCommentsActivity;
import com.cynovik.korelib.models.KoreContact;

import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.view.ProfileTextView;

public abstract class CommentsItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView commentContent;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RelativeLayout profileImageRelative;

  @NonNull
  public final ImageView profileImageview;

  @NonNull
  public final ProfileTextView profileView;

  @NonNull
  public final TextView timeView;

  /**
   * Last comment passed to setComment; null until a caller sets one.
   */
  @Bindable
  protected KnowledgeDetailModel.CommentModel mComment;

  /**
   * Last contact passed to setContact, held apart from the comment model.
   */
  @Bindable
  protected KoreContact mContact;

  /**
   * Last activity passed to setActivity; the binding keeps a reference to it for as long as that
   * value stays set.
   */
  @Bindable
  protected KaCommentsActivity mActivity;

  /**
   * The seven views arrive in the same order as the fields and are each assigned once.
   */
  protected CommentsItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commentContent, TextView nameView, RelativeLayout parentLayout,
      RelativeLayout profileImageRelative, ImageView profileImageview, ProfileTextView profileView,
      TextView timeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentContent = commentContent;
    this.nameView = nameView;
    this.parentLayout = parentLayout;
    this.profileImageRelative = profileImageRelative;
    this.profileImageview = profileImageview;
    this.profileView = profileView;
    this.timeView = timeView;
  }

  /**
   * Subclasses store the value in mComment, so getComment returns whatever was last set, including
   * null.
   */
  public abstract void setComment(@Nullable KnowledgeDetailModel.CommentModel comment);

  @Nullable
  public KnowledgeDetailModel.CommentModel getComment() {
    return mComment;
  }

  public abstract void setContact(@Nullable KoreContact contact);

  @Nullable
  public KoreContact getContact() {
    return mContact;
  }

  public abstract void setActivity(@Nullable KaCommentsActivity activity);

  @Nullable
  public KaCommentsActivity getActivity() {
    return mActivity;
  }

  /**
   * Inflates under root with the default component; if attachToRoot is false, root is used only
   * for layout parameters.
   */
  @NonNull
  public static CommentsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. It's not advised to call this method directly.
   */
  @NonNull
  @Deprecated
  public static CommentsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentsItemLayoutBinding>inflateInternal(inflater, R.layout.comments_item_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to place the root view.
   */
  @NonNull
  public static CommentsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. It's not advised to call this method directly.
   */
  @NonNull
  @Deprecated
  public static CommentsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommentsItemLayoutBinding>inflateInternal(inflater, R.layout.comments_item_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from comments_item_layout, using the default component.
   */
  @NonNull
  public static CommentsItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. It's not advised to call this method directly.
   */
  @Deprecated
  public static CommentsItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for this layout id is cast to this type.
    return (CommentsItemLayoutBinding)bind(component, view, R.layout.comments_item_layout);
  }
}
