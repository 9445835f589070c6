/*
 * Binds a WFileLookUpModel onto a file row. The title goes to the title view, sub_title goes to
 * the shared-by view, and the data's modified time, formatted by DateUtils.getFilesDateSturcture,
 * goes to the last-edited view. The constructor maps the inflated layout into six view slots and
 * hands them to the base class, then calls invalidateAll. setFileModel and invalidateAll set bits
 * in mDirtyFlags under the object's lock and request a rebind. executeBindings later takes and
 * clears those bits, and it writes the views only when bit 0x1 or 0x2 is present.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kore.botssdk.BR;
import kore.botssdk.R;

public class WidgetKoraFileLookupViewBindingImpl extends WidgetKoraFileLookupViewBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no bound value to their array slots: image goes to slot 4
     * and divider to slot 5. Slots 0 to 3 are the root, last-edited, shared-by and title views
     * cast in the private constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    public WidgetKoraFileLookupViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 sizes the array that mapBindings fills, so it must exceed the highest slot
        // used, which is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetKoraFileLookupViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot must be cast to the type of the parameter at that position. The order passed
        // is divider, image, lastEdited, rootLayout, sharedBy, title.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.lastEdited.setTag(null);
        this.rootLayout.setTag(null);
        this.sharedBy.setTag(null);
        this.title.setTag(null);
        // invalidateAll runs last, so the first binding pass writes every view even before any
        // model is set. With a null model the texts are null and shared-by is GONE.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in, so the all-ones starting value is cleared.
                // 0x2 alone still passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field holds before
            // the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.fileModel is accepted; any other id returns false and changes nothing. A value
        // that is not a WFileLookUpModel throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.fileModel == variableId) {
            setFileModel((kore.botssdk.models.WFileLookUpModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFileModel(@Nullable kore.botssdk.models.WFileLookUpModel FileModel) {
        this.mFileModel = FileModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fileModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given zero local fields, so nothing inside the model is observed. Changing
        // the model's own values does not refresh the row; setFileModel must be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so bits set by another thread after this
            // point survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kore.botssdk.models.WFileLookUpModel fileModel = mFileModel;
        boolean fileModelSubTitleEmpty = false;
        int fileModelSubTitleEmptyViewGONEViewVISIBLE = 0;
        java.lang.String fileModelSubTitle = null;
        java.lang.String fileModelTitle = null;
        kore.botssdk.models.FileLookUpData fileModelData = null;
        boolean fileModelSubTitleEmpty1 = false;
        java.lang.String fileModelDataModifiedTime = null;
        java.lang.String changedDate = null;
        java.lang.String fileModelSubTitle1 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model, or a model with null data, leaves title, sub_title and modified
                // time as null.
                if (fileModel != null) {
                    // read FileModel.data
                    fileModelData = fileModel.getData();
                    // read FileModel.sub_title
                    fileModelSubTitle1 = fileModel.getSub_title();
                    // read FileModel.title
                    fileModelTitle = fileModel.getTitle();
                }


                if (fileModelData != null) {
                    // read FileModel.data.modifiedTime
                    fileModelDataModifiedTime = fileModelData.getModifiedTime();
                }
                // read FileModel.sub_title == null
                fileModelSubTitleEmpty1 = (fileModelSubTitle1) == null;
            // Records in the local copy which side of the null test applies; only 0x10 leads to
            // the trim check below.
            if((dirtyFlags & 0x3L) != 0) {
                if(fileModelSubTitleEmpty1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read kore.botssdk.utils.DateUtils.getFilesDateSturcture(FileModel.data.modifiedTime)
                changedDate = kore.botssdk.utils.DateUtils.getFilesDateSturcture(fileModelDataModifiedTime);
        }


        if ((dirtyFlags & 0x10L) != 0) {

                // read FileModel.sub_title.trim()
                fileModelSubTitle = (fileModelSubTitle1) != null ? fileModelSubTitle1.trim() : null;

                if (fileModelSubTitle != null) {
                    // read FileModel.sub_title.trim().empty
                    fileModelSubTitleEmpty = (fileModelSubTitle).equals("");
                }
        }

        if((dirtyFlags & 0x3L) != 0) {

                    // read (FileModel.sub_title == null || FileModel.sub_title.trim().empty) ? View.GONE : View.VISIBLE
                    fileModelSubTitleEmptyViewGONEViewVISIBLE = ((fileModelSubTitleEmpty1) ? (android.view.View.GONE) : (fileModelSubTitleEmpty ? android.view.View.GONE : android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastEdited, changedDate);
            // The shared-by text is the untrimmed sub_title, while visibility uses the trimmed
            // copy, so " abc " is shown with its spaces.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sharedBy, fileModelSubTitle1);
            this.sharedBy.setVisibility(fileModelSubTitleEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, fileModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileModel
        flag 1 (0x2L): null
        flag 2 (0x4L): sharedBy visibility ? View.GONE : View.VISIBLE (false)
        flag 3 (0x8L): sharedBy visibility ? View.GONE : View.VISIBLE (true)
        flag 4 (0x10L): fileModel.sub_title != null
        flag 5 (0x20L): fileModel.sub_title == null
    flag mapping end*/
}
