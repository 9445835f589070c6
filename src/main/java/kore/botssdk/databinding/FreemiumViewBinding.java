/*
 * Holds the five views of the freemium_view layout, a root container and four text views, with no
 * bound variables. The static inflate and bind helpers create or attach an instance, and a
 * subclass handles the binding lifecycle.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class FreemiumViewBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout freemiumRoot;

    @NonNull
    public final android.widget.TextView messageTv;

    @NonNull
    public final android.widget.TextView normalImageTv;

    @NonNull
    public final android.widget.TextView tvLeft;

    @NonNull
    public final android.widget.TextView tvRight;

    /**
     * The views arrive already resolved from the layout and are stored as final references. There
     * is no model field because this layout declares no variables.
     */
    protected FreemiumViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout freemiumRoot, android.widget.TextView messageTv, android.widget.TextView normalImageTv, android.widget.TextView tvLeft
        , android.widget.TextView tvRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.freemiumRoot = freemiumRoot;
        this.messageTv = messageTv;
        this.normalImageTv = normalImageTv;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
    }

    @NonNull
    public static FreemiumViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FreemiumViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated layout is added to root.
        return (FreemiumViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, kore.botssdk.R.layout.freemium_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FreemiumViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FreemiumViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, leaving placement to the caller.
        return (FreemiumViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, kore.botssdk.R.layout.freemium_view, null, false, bindingComponent);
    }
    @NonNull
    public static FreemiumViewBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FreemiumViewBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from freemium_view and casts the result to this type.
        return (FreemiumViewBinding)bind(bindingComponent, view, kore.botssdk.R.layout.freemium_view);
    }
}
