/*
 * Abstract binding for knowledge_item_layout, exposing twelve views and three bindable variables:
 * a KnowledgeDetailModel, a Boolean header flag and a KaInformationAdapter. The setters are
 * abstract, so the concrete binding decides what each change marks dirty, and the getters only
 * return the protected fields. The static inflate and bind overloads supply the default component
 * when none is given and pass the knowledge_item_layout id to the superclass.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.KaInformationAdapter;

import kore.botssdk.models.KnowledgeDetailModel;

public abstract class KnowledgeItemLayoutBinding extends ViewDataBinding {
  /**
   * Found by its id only; the concrete binding never writes to it.
   */
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView approveOption;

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
  public final TextView rejectOption;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Source of every text, count and image in the row, and read again at click time for its id.
   */
  @Bindable
  protected KnowledgeDetailModel mKnowledge;

  /**
   * Stored and returned only; the concrete binding's bind step never reads it.
   */
  @Bindable
  protected Boolean mHeaderVisibility;

  /**
   * Receives approve and reject clicks; executeBindings itself uses only the class's static
   * loadImage.
   */
  @Bindable
  protected KaInformationAdapter mAdapter;

  /**
   * Views arrive in the order declared here, and the concrete constructor picks each one from its
   * mapped slot, so any change to the parameter order must be matched there.
   */
  protected KnowledgeItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionLayout, TextView approveOption, TextView chatCount, TextView description,
      View divider, TextView downvoteCount, TextView eyeCount, TextView likeCount,
      ImageView linkImage, TextView rejectOption, TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionLayout = actionLayout;
    this.approveOption = approveOption;
    this.chatCount = chatCount;
    this.description = description;
    this.divider = divider;
    this.downvoteCount = downvoteCount;
    this.eyeCount = eyeCount;
    this.likeCount = likeCount;
    this.linkImage = linkImage;
    this.rejectOption = rejectOption;
    this.time = time;
    this.title = title;
  }

  /**
   * The concrete binding stores the model and requests a rebind of every field.
   */
  public abstract void setKnowledge(@Nullable KnowledgeDetailModel knowledge);

  @Nullable
  public KnowledgeDetailModel getKnowledge() {
    return mKnowledge;
  }

  public abstract void setHeaderVisibility(@Nullable Boolean headerVisibility);

  @Nullable
  public Boolean getHeaderVisibility() {
    return mHeaderVisibility;
  }

  public abstract void setAdapter(@Nullable KaInformationAdapter adapter);

  @Nullable
  public KaInformationAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static KnowledgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KnowledgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KnowledgeItemLayoutBinding>inflateInternal(inflater, R.layout.knowledge_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static KnowledgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KnowledgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KnowledgeItemLayoutBinding>inflateInternal(inflater, R.layout.knowledge_item_layout, null, false, component);
  }

  public static KnowledgeItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KnowledgeItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (KnowledgeItemLayoutBinding)bind(component, view, R.layout.knowledge_item_layout);
  }
}
