/*
 * Binds one row of the summary help list, a RelativeLayout holding a single TextView, to a
 * WelcomeChatSummaryModel and a KoraSummaryHelpView. Instances come from the static inflate and
 * bind factories. The Impl subclass implements the setters so that a new model schedules the row
 * text to refresh. Each getter returns the value last set, or null until then.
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
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.view.KoraSummaryHelpView;

public abstract class SummaryHelpListItemBinding extends ViewDataBinding {
  /**
   * summaryRootLayout is the row's root view, the same view getRoot returns.
   */
  @NonNull
  public final RelativeLayout summaryRootLayout;

  @NonNull
  public final TextView summaryTV;

  /**
   * Backing fields for the row's bindable variables, written by the Impl setters.
   */
  @Bindable
  protected WelcomeChatSummaryModel mSummaryList;

  @Bindable
  protected KoraSummaryHelpView mViewBase;

  /**
   * Keeps the view references after the base class has recorded the component, the root and the
   * observable field count.
   */
  protected SummaryHelpListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout summaryRootLayout, TextView summaryTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryRootLayout = summaryRootLayout;
    this.summaryTV = summaryTV;
  }

  public abstract void setSummaryList(@Nullable WelcomeChatSummaryModel summaryList);

  @Nullable
  public WelcomeChatSummaryModel getSummaryList() {
    return mSummaryList;
  }

  public abstract void setViewBase(@Nullable KoraSummaryHelpView viewBase);

  @Nullable
  public KoraSummaryHelpView getViewBase() {
    return mViewBase;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is false, the parent only supplies
   * layout parameters for the row.
   */
  @NonNull
  public static SummaryHelpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryHelpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SummaryHelpListItemBinding>inflateInternal(inflater, R.layout.summary_help_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SummaryHelpListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryHelpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the row comes back unattached and without parent layout
    // parameters.
    return ViewDataBinding.<SummaryHelpListItemBinding>inflateInternal(inflater, R.layout.summary_help_list_item, null, false, component);
  }

  /**
   * Binds a row view that is already inflated against summary_help_list_item.
   */
  public static SummaryHelpListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SummaryHelpListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SummaryHelpListItemBinding)bind(component, view, R.layout.summary_help_list_item);
  }
}
