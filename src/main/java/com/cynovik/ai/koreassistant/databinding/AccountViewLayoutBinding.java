/*
 * Holds the typed view references and two bindable variables for the account view layout: a user
 * profile record and the owning fragment. Callers get an instance from the static inflate or bind
 * methods. Each of these reaches the account_view_layout resource through the default data binding
 * component unless a component is passed in. AccountViewLayoutBindingImpl supplies the setters:
 * each stores its value in the protected field, marks it changed and schedules a rebind, while the
 * getters here only return the last value set.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.KaAccountViewFragmentChild;
import com.cynovik.korelib.room.models.UserData;

public abstract class AccountViewLayoutBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so it refers to the same view
   * for the life of the binding.
   */
  @NonNull
  public final TextView actionEmails;

  @NonNull
  public final View actionemailBottom;

  @NonNull
  public final View actionemailTop;

  @NonNull
  public final View changeColor;

  @NonNull
  public final TextView meetingHintText;

  @NonNull
  public final TextView meetingTypes;

  @NonNull
  public final TextView profileInitials;

  @NonNull
  public final LinearLayout rAccViewRootLayout;

  @NonNull
  public final TextView txtColorChange;

  @NonNull
  public final TextView txtViewAccountViewCompany;

  @NonNull
  public final TextView txtViewAccountViewDept;

  @NonNull
  public final TextView txtViewAccountViewEmailId;

  @NonNull
  public final TextView txtViewAccountViewName;

  @NonNull
  public final TextView txtViewAccountViewTitle;

  @NonNull
  public final TextView workHours;

  /**
   * Last value given to setProfileInfo; the binding pass reads the display name, email and colour
   * from it.
   */
  @Bindable
  protected UserData mProfileInfo;

  /**
   * Last value given to setFragment; the binding pass takes the three click handlers and the
   * initials background drawable from it.
   */
  @Bindable
  protected KaAccountViewFragmentChild mFragment;

  /**
   * Views arrive in field order; the subclass passes _localFieldCount as zero because it observes
   * no fields.
   */
  protected AccountViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionEmails, View actionemailBottom, View actionemailTop, View changeColor,
      TextView meetingHintText, TextView meetingTypes, TextView profileInitials,
      LinearLayout rAccViewRootLayout, TextView txtColorChange, TextView txtViewAccountViewCompany,
      TextView txtViewAccountViewDept, TextView txtViewAccountViewEmailId,
      TextView txtViewAccountViewName, TextView txtViewAccountViewTitle, TextView workHours) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionEmails = actionEmails;
    this.actionemailBottom = actionemailBottom;
    this.actionemailTop = actionemailTop;
    this.changeColor = changeColor;
    this.meetingHintText = meetingHintText;
    this.meetingTypes = meetingTypes;
    this.profileInitials = profileInitials;
    this.rAccViewRootLayout = rAccViewRootLayout;
    this.txtColorChange = txtColorChange;
    this.txtViewAccountViewCompany = txtViewAccountViewCompany;
    this.txtViewAccountViewDept = txtViewAccountViewDept;
    this.txtViewAccountViewEmailId = txtViewAccountViewEmailId;
    this.txtViewAccountViewName = txtViewAccountViewName;
    this.txtViewAccountViewTitle = txtViewAccountViewTitle;
    this.workHours = workHours;
  }

  /**
   * The subclass stores the value, sets its dirty bit and requests a rebind, so views change on
   * the next pass rather than at once.
   */
  public abstract void setProfileInfo(@Nullable UserData profileInfo);

  @Nullable
  public UserData getProfileInfo() {
    return mProfileInfo;
  }

  public abstract void setFragment(@Nullable KaAccountViewFragmentChild fragment);

  @Nullable
  public KaAccountViewFragmentChild getFragment() {
    return mFragment;
  }

  /**
   * Inflates under root with the default component; when attachToRoot is false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static AccountViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. It's not advised to call this method directly.
   */
  @NonNull
  @Deprecated
  public static AccountViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountViewLayoutBinding>inflateInternal(inflater, R.layout.account_view_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static AccountViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. It's not advised to call this method directly.
   */
  @NonNull
  @Deprecated
  public static AccountViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccountViewLayoutBinding>inflateInternal(inflater, R.layout.account_view_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  @NonNull
  public static AccountViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. It's not advised to call this method directly.
   */
  @Deprecated
  public static AccountViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding the library finds for this layout id is cast to this type.
    return (AccountViewLayoutBinding)bind(component, view, R.layout.account_view_layout);
  }
}
