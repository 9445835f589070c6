/*
 * Gives typed access to the views of the contact info layout and holds three bindable inputs: the
 * contact model, a ContactInfoView as viewBase, and a ContactViewRecyclerAdapter. The views are a
 * header with initials, name, role and source, a contact RecyclerView, and two view-more text
 * views. Callers obtain an instance from inflate or bind and supply the inputs through the
 * abstract setters, which the concrete subclass implements to schedule the view updates.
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
import androidx.recyclerview.widget.RecyclerView;

import kore.botssdk.R;
import kore.botssdk.models.ContactInfoModel;
import kore.botssdk.view.ContactInfoView;
import kore.botssdk.view.ContactViewRecyclerAdapter;

/**
 * Each view field is final and set once in the constructor, so none changes after construction.
 */
public abstract class ContactInfoViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView contactListView;

  @NonNull
  public final RelativeLayout contactTop;

  @NonNull
  public final RelativeLayout contactViewListRoot;

  @NonNull
  public final TextView initials;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView role;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView sourceIcon;

  @NonNull
  public final TextView viewMoreContact;

  @NonNull
  public final TextView viewMoreIV;

  /**
   * Null until setContactInfo is called; getContactInfo returns the stored reference.
   */
  @Bindable
  protected ContactInfoModel mContactInfo;

  /**
   * The same ContactInfoView type that ContactCardListItemBinding takes as viewBase.
   */
  @Bindable
  protected ContactInfoView mViewBase;

  /**
   * Held as a bindable so the adapter is supplied like the other inputs; getMyAdapter returns
   * whatever was last set, possibly null.
   */
  @Bindable
  protected ContactViewRecyclerAdapter mMyAdapter;

  protected ContactInfoViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView contactListView, RelativeLayout contactTop,
      RelativeLayout contactViewListRoot, TextView initials, TextView name, TextView role,
      TextView source, TextView sourceIcon, TextView viewMoreContact, TextView viewMoreIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactListView = contactListView;
    this.contactTop = contactTop;
    this.contactViewListRoot = contactViewListRoot;
    this.initials = initials;
    this.name = name;
    this.role = role;
    this.source = source;
    this.sourceIcon = sourceIcon;
    this.viewMoreContact = viewMoreContact;
    this.viewMoreIV = viewMoreIV;
  }

  /**
   * An implementation has to record the model and request a rebind for the views to change.
   */
  public abstract void setContactInfo(@Nullable ContactInfoModel contactInfo);

  @Nullable
  public ContactInfoModel getContactInfo() {
    return mContactInfo;
  }

  public abstract void setViewBase(@Nullable ContactInfoView viewBase);

  @Nullable
  public ContactInfoView getViewBase() {
    return mViewBase;
  }

  public abstract void setMyAdapter(@Nullable ContactViewRecyclerAdapter myAdapter);

  @Nullable
  public ContactViewRecyclerAdapter getMyAdapter() {
    return mMyAdapter;
  }

  @NonNull
  public static ContactInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards DataBindingUtil's default component, so a registered DataBindingComponent still
    // applies.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.contact_info_view, parent, attachToParent, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ContactInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // Inflates contact_info_view into parent, attaching only when attachToParent is true, and
    // returns the binding for its root.
    return ViewDataBinding.<ContactInfoViewBinding>inflateInternal(inflater, R.layout.contact_info_view, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static ContactInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.contact_info_view, null, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ContactInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Detached inflation: the caller must add getRoot() to a container to show it.
    return ViewDataBinding.<ContactInfoViewBinding>inflateInternal(inflater, R.layout.contact_info_view, null, false, bindingComponent);
  }

  public static ContactInfoViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ContactInfoViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only for the root view of a contact_info_view layout.
    return (ContactInfoViewBinding)bind(bindingComponent, view, R.layout.contact_info_view);
  }
}
