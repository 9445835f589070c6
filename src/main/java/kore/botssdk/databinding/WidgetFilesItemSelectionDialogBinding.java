/*
 * Gives typed access to the views of the widget_files_item_selection_dialog layout: a cancel
 * image, a details container and a list of actions. It also holds one bindable task template
 * model. setTaskData is abstract, so a concrete subclass decides where the task is shown. The
 * static inflate overloads create the dialog's view tree from the layout. The bind overloads wrap
 * a view already inflated from it. Overloads without a component use DataBindingUtil's default
 * component.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kore.botssdk.models.WTaskTemplateModel;

public abstract class WidgetFilesItemSelectionDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgCancel;
    @NonNull
    public final RelativeLayout layoutDeails;
    @NonNull
    public final RecyclerView recyclerActions;
    /**
     * Read by the subclass when bindings run; the getter returns null until setTaskData has been
     * called.
     */
    @Bindable
    protected WTaskTemplateModel mTaskData;

    /**
     * The subclass passes views already located in the inflated tree and the count of observable
     * fields ViewDataBinding must track.
     */
    protected WidgetFilesItemSelectionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imgCancel, RelativeLayout layoutDeails, RecyclerView recyclerActions) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCancel = imgCancel;
        this.layoutDeails = layoutDeails;
        this.recyclerActions = recyclerActions;
    }

    @Nullable
    public WTaskTemplateModel getTaskData() {
        return mTaskData;
    }

    /**
     * The parameter name matches the layout variable, whose id is BR.task_data.
     */
    public abstract void setTaskData(@Nullable WTaskTemplateModel task_data);

    @NonNull
    public static WidgetFilesItemSelectionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetFilesItemSelectionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the dialog layout; with attachToRoot true the tree is added to root, otherwise
        // root only supplies layout parameters.
        return ViewDataBinding.<WidgetFilesItemSelectionDialogBinding>inflateInternal(inflater, kore.botssdk.R.layout.widget_files_item_selection_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static WidgetFilesItemSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetFilesItemSelectionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the dialog root has no parent layout parameters.
        return ViewDataBinding.<WidgetFilesItemSelectionDialogBinding>inflateInternal(inflater, kore.botssdk.R.layout.widget_files_item_selection_dialog, null, false, component);
    }

    @NonNull
    public static WidgetFilesItemSelectionDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WidgetFilesItemSelectionDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from widget_files_item_selection_dialog.
        return (WidgetFilesItemSelectionDialogBinding)bind(component, view, kore.botssdk.R.layout.widget_files_item_selection_dialog);
    }
}
