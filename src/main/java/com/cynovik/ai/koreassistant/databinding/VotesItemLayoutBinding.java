/*
 * Holds the vote row's initials view, name view and vote indicator with one bindable KoreContact.
 * It offers static factories to inflate R.layout.votes_item_layout or bind an existing view. The
 * short overloads pass DataBindingUtil's default component to the deprecated ones, which call
 * ViewDataBinding and cast the result. setContact is abstract, and getContact returns the stored
 * value.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.korelib.models.KoreContact;
import kore.botssdk.view.ProfileTextView;

/**
 * Binding for R.layout.votes_item_layout: a person who voted or follows, the name bound from the contact variable.
 */
public abstract class VotesItemLayoutBinding extends ViewDataBinding {
  /**
   * Nothing in the binding writes to this view, so its content is set by the code that holds the
   * row.
   */
  @NonNull
  public final ProfileTextView initialsView;

  @NonNull
  public final TextView nameView;

  /**
   * Likewise not bound; its image and visibility are left to the caller.
   */
  @NonNull
  public final android.widget.ImageView voteIndicator;

  /**
   * Null until setContact runs, and while null the name view shows empty.
   */
  @Bindable
  protected KoreContact mContact;

  protected VotesItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ProfileTextView initialsView, TextView nameView, android.widget.ImageView voteIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.initialsView = initialsView;
    this.nameView = nameView;
    this.voteIndicator = voteIndicator;
  }

  public abstract void setContact(@Nullable KoreContact contact);

  @Nullable
  public KoreContact getContact() {
    return mContact;
  }

  @NonNull
  public static VotesItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VotesItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the row to root at once; false only borrows root's layout parameters.
    return ViewDataBinding.<VotesItemLayoutBinding>inflateInternal(inflater, R.layout.votes_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VotesItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VotesItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VotesItemLayoutBinding>inflateInternal(inflater, R.layout.votes_item_layout, null, false, component);
  }

  public static VotesItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VotesItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (VotesItemLayoutBinding)bind(component, view, R.layout.votes_item_layout);
  }
}
