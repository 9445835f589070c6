/*
 * Binds the file selection dialog and drives a nested binding for an included task view. The
 * constructor maps five slots and registers the included binding as a child. setTaskData marks a
 * bit and requests a rebind. executeBindings passes the task to the child through setWidgetTask
 * and then runs the child's own pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each reach the child as well, so the included task view refreshes with its
 * parent.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import kore.botssdk.BR;
import kore.botssdk.R;
import kore.botssdk.models.WTaskTemplateModel;

public class WidgetFilesItemSelectionDialogBindingImpl extends WidgetFilesItemSelectionDialogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The size 5 matches the bindings array. setIncludes(1, ...) states that the include sits
        // in the view at slot 1, and that its binding, built from widget_task_view_layout_element,
        // goes into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[] {"widget_task_view_layout_element"}, new int[] {2}, new int[] {kore.botssdk.R.layout.widget_task_view_layout_element});
        sViewsWithIds = new android.util.SparseIntArray();
        // The cancel image and the actions list are found by id, in slots 3 and 4.
        sViewsWithIds.put(R.id.img_cancel, 3);
        sViewsWithIds.put(R.id.recycler_actions, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final kore.botssdk.databinding.WidgetTaskViewLayoutElementBinding mboundView11;

    public WidgetFilesItemSelectionDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the RelativeLayout root used as layoutDeails, 1 is the LinearLayout
        // holding the include, 2 is the included binding, and 3 and 4 are the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WidgetFilesItemSelectionDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.layoutDeails.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (kore.botssdk.databinding.WidgetTaskViewLayoutElementBinding) bindings[2];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, and 0x2 & 0x3 is nonzero, so the first pass hands the task to the
                // child even while it is still null.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its views are also rewritten, not only the task
        // reference it holds.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending here even when this binding's own bits are clear.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.task_data is accepted; any other id returns false and changes nothing.
        if (BR.task_data == variableId) {
            setTaskData((WTaskTemplateModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskData(@Nullable WTaskTemplateModel task_data) {
        this.mTaskData = task_data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.task_data);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same lifecycle owner, so any lifecycle-aware values it observes
        // follow the dialog.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WTaskTemplateModel taskData = mTaskData;

        // 0x3 covers flag 0 (task changed) and flag 1 (full invalidate).
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView11.setWidgetTask(taskData);
        }
        // Runs on every pass whatever the parent's bits are, so changes the child made itself are
        // also applied here.
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): task_data
        flag 1 (0x2L): null
    flag mapping end*/
}
