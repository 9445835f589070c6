/*
 * Exposes nine views of R.layout.welcome_chat_greeting: the card layout, the weather icon, four
 * weather text views, a progress bar and two inner layouts. It also holds three bindable
 * variables: an adapter, a summary model and the WelcomeSummaryGreeting view. The short inflate
 * and bind overloads supply DataBindingUtil's default component to the deprecated ones, which hand
 * the layout to ViewDataBinding and cast the result. The three setters are abstract, so how each
 * value reaches the views is decided by the concrete subclass, and the getters only return the
 * stored fields.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryGreeting;
import kore.botssdk.models.WelcomeSummaryModel;
import kore.botssdk.view.WelcomeSummaryRecyclerAdapter;

/**
 * Binding for R.layout.welcome_chat_greeting: the greeting card of the home panel, with the weather and the summary's title and message.
 */
public abstract class WelcomeChatGreetingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final ImageView imgWetherIcon;

  @NonNull
  public final TextView tvWetherDescription;

  @NonNull
  public final TextView tvWetherText;

  @NonNull
  public final TextView tvWetherTitle;

  @NonNull
  public final TextView tvWetherType;

  @NonNull
  public final ProgressBar weatherProgress;

  @NonNull
  public final LinearLayout wetherChatIconLayout;

  @NonNull
  public final LinearLayout wetherChatInfoLayout;

  @Bindable
  protected WelcomeSummaryRecyclerAdapter mMyAdapter;

  /**
   * The summary data for the card; null until setWelcomeSummaryInfo runs, and
   * getWelcomeSummaryInfo returns it unchanged.
   */
  @Bindable
  protected WelcomeSummaryModel mWelcomeSummaryInfo;

  /**
   * The WelcomeSummaryGreeting the card is bound to; null until setViewBase is called.
   */
  @Bindable
  protected WelcomeSummaryGreeting mViewBase;

  /**
   * The nine views arrive in the same alphabetical order as the fields. Swapping two arguments of
   * one type, such as the four TextViews, would bind the wrong views without any compile error.
   */
  protected WelcomeChatGreetingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout cardLayout, ImageView imgWetherIcon, TextView tvWetherDescription, TextView tvWetherText, TextView tvWetherTitle, TextView tvWetherType, ProgressBar weatherProgress, LinearLayout wetherChatIconLayout, LinearLayout wetherChatInfoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.imgWetherIcon = imgWetherIcon;
    this.tvWetherDescription = tvWetherDescription;
    this.tvWetherText = tvWetherText;
    this.tvWetherTitle = tvWetherTitle;
    this.tvWetherType = tvWetherType;
    this.weatherProgress = weatherProgress;
    this.wetherChatIconLayout = wetherChatIconLayout;
    this.wetherChatInfoLayout = wetherChatInfoLayout;
  }

  public abstract void setMyAdapter(@Nullable WelcomeSummaryRecyclerAdapter myAdapter);

  @Nullable
  public WelcomeSummaryRecyclerAdapter getMyAdapter() {
    return mMyAdapter;
  }

  public abstract void setWelcomeSummaryInfo(@Nullable WelcomeSummaryModel welcomeSummaryInfo);

  @Nullable
  public WelcomeSummaryModel getWelcomeSummaryInfo() {
    return mWelcomeSummaryInfo;
  }

  public abstract void setViewBase(@Nullable WelcomeSummaryGreeting viewBase);

  @Nullable
  public WelcomeSummaryGreeting getViewBase() {
    return mViewBase;
  }

  @NonNull
  public static WelcomeChatGreetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeChatGreetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the card to root; false only uses root for layout parameters.
    return ViewDataBinding.<WelcomeChatGreetingBinding>inflateInternal(inflater, R.layout.welcome_chat_greeting, root, attachToRoot, component);
  }

  @NonNull
  public static WelcomeChatGreetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeChatGreetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent: the card is built detached and must be added by the caller.
    return ViewDataBinding.<WelcomeChatGreetingBinding>inflateInternal(inflater, R.layout.welcome_chat_greeting, null, false, component);
  }

  public static WelcomeChatGreetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WelcomeChatGreetingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a card view that was already inflated from this layout instead of creating one.
    return (WelcomeChatGreetingBinding)bind(component, view, R.layout.welcome_chat_greeting);
  }
}
