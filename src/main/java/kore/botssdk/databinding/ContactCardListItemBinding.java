/*
 * Gives typed access to the views of one contact card list row and two bindable inputs: the row's
 * list model and a ContactInfoView passed in as viewBase. Instances come from inflate, for a new
 * row, or from bind, for a row already inflated from contact_card_list_item. The concrete subclass
 * implements both setters and refreshes the row's views on the next binding pass.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.R;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.view.ContactInfoView;

/**
 * Abstract: the subclass defines how setContactListInfo and setViewBase mark changes and when the
 * views update.
 */
public abstract class ContactCardListItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contactCardRL;

  @NonNull
  public final View contactDivider;

  @NonNull
  public final TextView contactListItemIV;

  @NonNull
  public final TextView headerTV;

  @NonNull
  public final TextView valueTV;

  /**
   * Null until setContactListInfo is called; its getter returns the stored reference.
   */
  @Bindable
  protected ContactViewListModel mContactListInfo;

  /**
   * The subclass calls this view to work out the image view's visibility from the list model.
   */
  @Bindable
  protected ContactInfoView mViewBase;

  protected ContactCardListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout contactCardRL, View contactDivider,
      TextView contactListItemIV, TextView headerTV, TextView valueTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactCardRL = contactCardRL;
    this.contactDivider = contactDivider;
    this.contactListItemIV = contactListItemIV;
    this.headerTV = headerTV;
    this.valueTV = valueTV;
  }

  public abstract void setContactListInfo(@Nullable ContactViewListModel contactListInfo);

  @Nullable
  public ContactViewListModel getContactListInfo() {
    return mContactListInfo;
  }

  public abstract void setViewBase(@Nullable ContactInfoView viewBase);

  @Nullable
  public ContactInfoView getViewBase() {
    return mViewBase;
  }

  @NonNull
  public static ContactCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the default component keeps any DataBindingComponent set through DataBindingUtil in
    // effect.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.contact_card_list_item, parent, attachToParent, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ContactCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // The returned binding's root is attached to parent only if attachToParent is true; otherwise
    // the caller adds getRoot() itself.
    return ViewDataBinding.<ContactCardListItemBinding>inflateInternal(inflater, R.layout.contact_card_list_item, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static ContactCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.contact_card_list_item, null, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ContactCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the row is inflated without parent layout params and stays detached.
    return ViewDataBinding.<ContactCardListItemBinding>inflateInternal(inflater, R.layout.contact_card_list_item, null, false, bindingComponent);
  }

  public static ContactCardListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ContactCardListItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast succeeds only for the root view of a contact_card_list_item layout.
    return (ContactCardListItemBinding)bind(bindingComponent, view, R.layout.contact_card_list_item);
  }
}
