/*
 * Declares the views of the email lookup row and its bound EmailModel. The static inflate and bind
 * helpers create or attach an instance for the email_lookup_view layout. A subclass supplies
 * setEmailModel and the logic that writes the model into these views.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class EmailLookupViewBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView body;

    @NonNull
    public final android.widget.TextView dateView;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.widget.TextView from;

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Read back by getEmailModel; subclasses write it in setEmailModel.
     */
    @Bindable
    protected kore.botssdk.models.EmailModel mEmailModel;

    /**
     * The views arrive already resolved from the layout and are kept as final references for the
     * lifetime of the binding.
     */
    protected EmailLookupViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView body, android.widget.TextView dateView, android.view.View divider, android.widget.TextView from, android.widget.ImageView image
        , android.widget.RelativeLayout rootLayout, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.body = body;
        this.dateView = dateView;
        this.divider = divider;
        this.from = from;
        this.image = image;
        this.rootLayout = rootLayout;
        this.title = title;
    }

    public abstract void setEmailModel(@Nullable kore.botssdk.models.EmailModel emailModel);
    @Nullable
    public kore.botssdk.models.EmailModel getEmailModel() {
        return mEmailModel;
    }

    @NonNull
    public static EmailLookupViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EmailLookupViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated layout is added to root; root may be null.
        return (EmailLookupViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, kore.botssdk.R.layout.email_lookup_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EmailLookupViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EmailLookupViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller places the root view
        // itself.
        return (EmailLookupViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, kore.botssdk.R.layout.email_lookup_view, null, false, bindingComponent);
    }
    @NonNull
    public static EmailLookupViewBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EmailLookupViewBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds to a view already inflated from email_lookup_view and casts the result to this
        // type.
        return (EmailLookupViewBinding)bind(bindingComponent, view, kore.botssdk.R.layout.email_lookup_view);
    }
}
