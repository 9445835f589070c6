/*
 * Gives typed access to the views of the widget_kora_file_lookup_view layout and holds one
 * bindable file lookup model for a single file entry. The views are a divider, an image, a root
 * container, and title, shared-by and last-edited texts. setFileModel is abstract, so a subclass
 * decides which of these views the model fills. The static inflate and bind overloads mirror the
 * other bindings: inflate builds a new tree from the layout, and bind wraps a view already
 * inflated from it.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.models.WFileLookUpModel;

public abstract class WidgetKoraFileLookupViewBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so callers can change only generic properties such as visibility
     * without a cast.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView lastEdited;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView sharedBy;
    @NonNull
    public final TextView title;
    /**
     * Returned unchanged by getFileModel; it is null until setFileModel stores a model.
     */
    @Bindable
    protected WFileLookUpModel mFileModel;

    /**
     * The six views arrive in this parameter order from the subclass and are assigned once, so
     * they cannot be replaced later.
     */
    protected WidgetKoraFileLookupViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View divider, ImageView image, TextView lastEdited, RelativeLayout rootLayout,
                                              TextView sharedBy, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.image = image;
        this.lastEdited = lastEdited;
        this.rootLayout = rootLayout;
        this.sharedBy = sharedBy;
        this.title = title;
    }

    @Nullable
    public WFileLookUpModel getFileModel() {
        return mFileModel;
    }

    /**
     * Implementations are expected to store the model and schedule the rebind that writes it into
     * the views.
     */
    public abstract void setFileModel(@Nullable WFileLookUpModel fileModel);

    @NonNull
    public static WidgetKoraFileLookupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetKoraFileLookupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters; with true the entry is
        // added to root at once.
        return ViewDataBinding.<WidgetKoraFileLookupViewBinding>inflateInternal(inflater, kore.botssdk.R.layout.widget_kora_file_lookup_view, root, attachToRoot, component);
    }

    @NonNull
    public static WidgetKoraFileLookupViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetKoraFileLookupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the entry root has no parent layout parameters until it is added
        // to a container.
        return ViewDataBinding.<WidgetKoraFileLookupViewBinding>inflateInternal(inflater, kore.botssdk.R.layout.widget_kora_file_lookup_view, null, false, component);
    }

    @NonNull
    public static WidgetKoraFileLookupViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WidgetKoraFileLookupViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view was inflated from widget_kora_file_lookup_view.
        return (WidgetKoraFileLookupViewBinding)bind(component, view, kore.botssdk.R.layout.widget_kora_file_lookup_view);
    }
}
