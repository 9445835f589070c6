/*
 * Abstract binding for notification_item_layout, exposing eight views and three bindable
 * variables: a KaRestResponse.NotificationBaseModel, a Boolean action flag and a
 * NotificationsRecyclerAdapter. The setters are abstract, leaving a concrete binding to decide
 * what each change marks dirty and rebinds; the getters only return the protected fields. The
 * inflate overloads supply the default DataBindingUtil component when none is given and pass
 * notification_item_layout to inflateInternal, while bind wraps an existing view.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.NotificationsRecyclerAdapter;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

public abstract class NotificationItemLayoutBinding extends ViewDataBinding {
  /**
   * action1 to action3 are separate TextViews assigned by constructor position, so a concrete
   * binding must pass them in this order.
   */
  @NonNull
  public final TextView action1;

  @NonNull
  public final TextView action2;

  @NonNull
  public final TextView action3;

  @NonNull
  public final LinearLayout actionView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView typeIcon;

  @Bindable
  protected KaRestResponse.NotificationBaseModel mNotificationModel;

  @Bindable
  protected Boolean mIsAction;

  @Bindable
  protected NotificationsRecyclerAdapter mAdapter;

  /**
   * Only stores the views; the local field count goes unchanged to ViewDataBinding.
   */
  protected NotificationItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView action1, TextView action2, TextView action3,
      LinearLayout actionView, TextView messageView, RelativeLayout rootLayout, TextView time,
      ImageView typeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action1 = action1;
    this.action2 = action2;
    this.action3 = action3;
    this.actionView = actionView;
    this.messageView = messageView;
    this.rootLayout = rootLayout;
    this.time = time;
    this.typeIcon = typeIcon;
  }

  public abstract void setNotificationModel(@Nullable KaRestResponse.NotificationBaseModel notificationModel);

  @Nullable
  public KaRestResponse.NotificationBaseModel getNotificationModel() {
    return mNotificationModel;
  }

  /**
   * Takes a boxed Boolean, so null is a possible value apart from false.
   */
  public abstract void setIsAction(@Nullable Boolean isAction);

  @Nullable
  public Boolean getIsAction() {
    return mIsAction;
  }

  public abstract void setAdapter(@Nullable NotificationsRecyclerAdapter adapter);

  @Nullable
  public NotificationsRecyclerAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static NotificationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NotificationItemLayoutBinding>inflateInternal(inflater, R.layout.notification_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the row comes back unattached.
    return ViewDataBinding.<NotificationItemLayoutBinding>inflateInternal(inflater, R.layout.notification_item_layout, null, false, component);
  }

  public static NotificationItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding the superclass finds for notification_item_layout, cast to this type.
    return (NotificationItemLayoutBinding)bind(component, view, R.layout.notification_item_layout);
  }
}
