/*
 * Gives typed access to the three views of the welcome_summary_list_item layout and holds two
 * bindable variables: a summary view and a chat summary model for one row. Setting them is left to
 * a concrete subclass, which decides which changes are written to the views. The static inflate
 * overloads create a new row tree from the layout. The bind overloads wrap an existing row view.
 * Either way the caller gets the same binding type back.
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

import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.view.WelcomeSummaryView;

public abstract class WelcomeSummaryListItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView icon;
    @NonNull
    public final RelativeLayout summaryRootLayout;
    @NonNull
    public final TextView widgetSummaryTv;
    /**
     * Returned by getViewBase exactly as the last setViewBase left it; nothing here reads it.
     */
    @Bindable
    protected WelcomeSummaryView mViewBase;
    /**
     * Holds the row's data; the subclass reads its summary when bindings run, so it is null until
     * setWelcomeSummaryList is called.
     */
    @Bindable
    protected WelcomeChatSummaryModel mWelcomeSummaryList;

    /**
     * The subclass supplies the views already located in the inflated tree, and _localFieldCount
     * sets how many observable fields ViewDataBinding tracks.
     */
    protected WelcomeSummaryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView icon, RelativeLayout summaryRootLayout, TextView widgetSummaryTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.summaryRootLayout = summaryRootLayout;
        this.widgetSummaryTv = widgetSummaryTv;
    }

    @Nullable
    public WelcomeChatSummaryModel getWelcomeSummaryList() {
        return mWelcomeSummaryList;
    }

    /**
     * Implementations should store the model and schedule a rebind so the row's summary text
     * follows it.
     */
    public abstract void setWelcomeSummaryList(@Nullable WelcomeChatSummaryModel welcomeSummaryList);

    @Nullable
    public WelcomeSummaryView getViewBase() {
        return mViewBase;
    }

    public abstract void setViewBase(@Nullable WelcomeSummaryView viewBase);

    @NonNull
    public static WelcomeSummaryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WelcomeSummaryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, which is the usual choice
        // when a list creates rows that it adds itself.
        return ViewDataBinding.<WelcomeSummaryListItemBinding>inflateInternal(inflater, kore.botssdk.R.layout.welcome_summary_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static WelcomeSummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WelcomeSummaryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent, so the row root has no parent layout parameters until it is added to a
        // container.
        return ViewDataBinding.<WelcomeSummaryListItemBinding>inflateInternal(inflater, kore.botssdk.R.layout.welcome_summary_list_item, null, false, component);
    }

    @NonNull
    public static WelcomeSummaryListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WelcomeSummaryListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from welcome_summary_list_item.
        return (WelcomeSummaryListItemBinding)bind(component, view, kore.botssdk.R.layout.welcome_summary_list_item);
    }
}
