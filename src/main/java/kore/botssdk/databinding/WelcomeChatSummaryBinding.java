/*
 * Gives typed access to the views of the welcome_chat_summary layout and holds three bindable
 * variables: a summary list adapter, a summary model and a summary view. The setters are abstract,
 * so a concrete subclass decides how each value reaches the views and when. The static inflate
 * overloads build the view tree from the layout and return its binding. The bind overloads wrap a
 * view that was already inflated from that layout. Overloads without a component argument pass
 * DataBindingUtil's default component, so the two forms behave the same apart from that argument.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kore.botssdk.models.WelcomeSummaryModel;
import kore.botssdk.view.WelcomeSummaryRecyclerAdapter;
import kore.botssdk.view.WelcomeSummaryView;

public abstract class WelcomeChatSummaryBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardLayout;
    @NonNull
    public final ImageView imgWetherIcon;
    @NonNull
    public final TextView tvWetherDescription;
    @NonNull
    public final TextView tvWetherTitle;
    @NonNull
    public final TextView tvWetherType;
    @NonNull
    public final RecyclerView weatherChatLV;
    @NonNull
    public final LinearLayout wetherChatIconLayout;
    @NonNull
    public final LinearLayout wetherChatInfoLayout;
    /**
     * Written only by the subclass setters and read when bindings run, so the getter returns null
     * until setMyAdapter has been called.
     */
    @Bindable
    protected WelcomeSummaryRecyclerAdapter mMyAdapter;
    @Bindable
    protected WelcomeSummaryModel mWelcomeSummaryInfo;
    /**
     * Kept for the layout's expressions; getViewBase returns whatever the last setViewBase stored.
     */
    @Bindable
    protected WelcomeSummaryView mViewBase;

    /**
     * The view arguments arrive already located and cast by the subclass, and _localFieldCount
     * tells ViewDataBinding how many observable fields it must track.
     */
    protected WelcomeChatSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CardView cardLayout, ImageView imgWetherIcon, TextView tvWetherDescription,
                                        TextView tvWetherTitle, TextView tvWetherType,
                                        RecyclerView weatherChatLV, LinearLayout wetherChatIconLayout, LinearLayout wetherChatInfoLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLayout = cardLayout;
        this.imgWetherIcon = imgWetherIcon;
        this.tvWetherDescription = tvWetherDescription;
        this.tvWetherTitle = tvWetherTitle;
        this.tvWetherType = tvWetherType;
        this.weatherChatLV = weatherChatLV;
        this.wetherChatIconLayout = wetherChatIconLayout;
        this.wetherChatInfoLayout = wetherChatInfoLayout;
    }

    /**
     * A concrete binding must store the adapter and schedule the rebind that hands it to
     * weatherChatLV.
     */
    public abstract void setMyAdapter(@Nullable WelcomeSummaryRecyclerAdapter myAdapter);

    @Nullable
    public WelcomeSummaryModel getWelcomeSummaryInfo() {
        return mWelcomeSummaryInfo;
    }

    /**
     * Implementations are expected to store the model and mark it changed so its title and message
     * are written on the next binding pass.
     */
    public abstract void setWelcomeSummaryInfo(@Nullable WelcomeSummaryModel welcomeSummaryInfo);

    @Nullable
    public WelcomeSummaryView getViewBase() {
        return mViewBase;
    }

    public abstract void setViewBase(@Nullable WelcomeSummaryView viewBase);

    @Nullable
    public WelcomeSummaryRecyclerAdapter getMyAdapter() {
        return mMyAdapter;
    }

    @NonNull
    public static WelcomeChatSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WelcomeChatSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout into root; with attachToRoot true the new tree is added to root, and
        // with false root only supplies layout parameters.
        return ViewDataBinding.<WelcomeChatSummaryBinding>inflateInternal(inflater, kore.botssdk.R.layout.welcome_chat_summary, root, attachToRoot, component);
    }

    @NonNull
    public static WelcomeChatSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WelcomeChatSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated root carries no parent layout parameters until a
        // caller adds it somewhere.
        return ViewDataBinding.<WelcomeChatSummaryBinding>inflateInternal(inflater, kore.botssdk.R.layout.welcome_chat_summary, null, false, component);
    }

    @NonNull
    public static WelcomeChatSummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WelcomeChatSummaryBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of a welcome_chat_summary layout; a view from
        // another layout yields a binding of another type.
        return (WelcomeChatSummaryBinding)bind(component, view, kore.botssdk.R.layout.welcome_chat_summary);
    }
}
