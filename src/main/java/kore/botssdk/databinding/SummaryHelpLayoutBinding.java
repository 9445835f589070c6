/*
 * Binds the summary help layout, a title TextView above a RecyclerView, to a KoraSummaryHelpModel,
 * a KoraSummaryHelpView and a KoraSummaryHelpRecyclerAdapter. Callers get an instance from an
 * inflate or bind factory and then pass in the three variables through the abstract setters. The
 * Impl subclass implements those setters so that a change can schedule a rebind. Each getter
 * returns the value last set, or null before any setter runs.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kore.botssdk.R;
import kore.botssdk.models.KoraSummaryHelpModel;
import kore.botssdk.view.KoraSummaryHelpRecyclerAdapter;
import kore.botssdk.view.KoraSummaryHelpView;

public abstract class SummaryHelpLayoutBinding extends ViewDataBinding {
  /**
   * The view references are taken once at construction and are final, so they stay valid for the
   * life of this binding.
   */
  @NonNull
  public final RecyclerView summaryItemsList;

  @NonNull
  public final TextView summaryTitle;

  /**
   * Backing fields for the three bindable variables; the Impl setters write them and its
   * executeBindings reads them.
   */
  @Bindable
  protected KoraSummaryHelpModel mSummaryInfo;

  @Bindable
  protected KoraSummaryHelpView mViewBase;

  @Bindable
  protected KoraSummaryHelpRecyclerAdapter mMyAdapter;

  /**
   * Stores the view references the subclass hands over, after the base class has recorded the
   * component, the root and the count of observable local fields.
   */
  protected SummaryHelpLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView summaryItemsList, TextView summaryTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryItemsList = summaryItemsList;
    this.summaryTitle = summaryTitle;
  }

  public abstract void setSummaryInfo(@Nullable KoraSummaryHelpModel summaryInfo);

  @Nullable
  public KoraSummaryHelpModel getSummaryInfo() {
    return mSummaryInfo;
  }

  public abstract void setViewBase(@Nullable KoraSummaryHelpView viewBase);

  @Nullable
  public KoraSummaryHelpView getViewBase() {
    return mViewBase;
  }

  public abstract void setMyAdapter(@Nullable KoraSummaryHelpRecyclerAdapter myAdapter);

  @Nullable
  public KoraSummaryHelpRecyclerAdapter getMyAdapter() {
    return mMyAdapter;
  }

  /**
   * Inflates with the default DataBindingComponent; when attachToRoot is false, the parent only
   * supplies layout parameters.
   */
  @NonNull
  public static SummaryHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SummaryHelpLayoutBinding>inflateInternal(inflater, R.layout.summary_help_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SummaryHelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view comes back detached and the caller must add
    // it to a hierarchy.
    return ViewDataBinding.<SummaryHelpLayoutBinding>inflateInternal(inflater, R.layout.summary_help_layout, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the layout id passed on ties the result to
   * summary_help_layout.
   */
  public static SummaryHelpLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SummaryHelpLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (SummaryHelpLayoutBinding)bind(component, view, R.layout.summary_help_layout);
  }
}
