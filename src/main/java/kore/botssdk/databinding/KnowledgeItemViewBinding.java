/*
 * Declares the typed handle for the knowledge_item_view layout: nine view references taken from
 * the inflated tree, plus two bindable variables, a KnowledgeDetailModel and a
 * KnowledgeRecyclerAdapter. Each static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and those calls
 * build the concrete subclass that fills these fields. The abstract setters are left to that
 * subclass, which decides whether a new value marks the views for rebinding.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.R;
import kore.botssdk.adapter.KnowledgeRecyclerAdapter;
import kore.botssdk.models.KnowledgeDetailModel;

public abstract class KnowledgeItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView chatCount;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView downvoteCount;

  @NonNull
  public final TextView eyeCount;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView linkImage;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * The item currently shown. The subclass reads it when it rebinds, and getKnowledge returns it
   * as is, so it is null until setKnowledge is called.
   */
  @Bindable
  protected KnowledgeDetailModel mKnowledge;

  @Bindable
  protected KnowledgeRecyclerAdapter mAdapter;

  /**
   * Receives views already located in the inflated tree. The fields are final and never
   * reassigned, so each view passed here must be the right one from the layout.
   */
  protected KnowledgeItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chatCount, TextView description, View divider, TextView downvoteCount,
      TextView eyeCount, TextView likeCount, ImageView linkImage, TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatCount = chatCount;
    this.description = description;
    this.divider = divider;
    this.downvoteCount = downvoteCount;
    this.eyeCount = eyeCount;
    this.likeCount = likeCount;
    this.linkImage = linkImage;
    this.time = time;
    this.title = title;
  }

  public abstract void setKnowledge(KnowledgeDetailModel knowledge);

  public KnowledgeDetailModel getKnowledge() {
    return mKnowledge;
  }

  public abstract void setAdapter(KnowledgeRecyclerAdapter adapter);

  public KnowledgeRecyclerAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Uses the default binding component. With attachToRoot true the inflated row is added to root;
   * with false, root only supplies layout parameters.
   */
  @NonNull
  public static KnowledgeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.knowledge_item_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static KnowledgeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KnowledgeItemViewBinding>inflateInternal(inflater, R.layout.knowledge_item_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned view is attached nowhere until the caller adds it to
   * a container.
   */
  @NonNull
  public static KnowledgeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.knowledge_item_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static KnowledgeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KnowledgeItemViewBinding>inflateInternal(inflater, R.layout.knowledge_item_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from knowledge_item_view. The layout id passed on selects which
   * binding class is built for that view.
   */
  public static KnowledgeItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static KnowledgeItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (KnowledgeItemViewBinding)bind(component, view, R.layout.knowledge_item_view);
  }
}
