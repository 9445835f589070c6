/*
 * Keeps the file lookup row in step with a KaFileLookupModel. setFileModel stores the model, sets
 * dirty bit 0x1 and schedules executeBindings. That pass takes and clears the bits under a lock,
 * then writes the file name, the last modified date and the sharer text. The sharer line is shown
 * only when its text is non-null and not blank after trimming, so the pass tests for null first
 * and only then trims and compares. invalidateAll uses bit 0x2 to force the first pass even with
 * no model set.
 */
package kore.botssdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.R;
import kore.botssdk.models.KaFileLookupModel;

public class KoraFileLookupViewBindingImpl extends KoraFileLookupViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // image and divider carry ids but no expressions. They are located by id into slots 4 and
        // 5 of the six-slot array and never receive values in this class.
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    public KoraFileLookupViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private KoraFileLookupViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the layout's top RelativeLayout, handed to the base class as rootLayout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Only the four views that carried binding tags have them cleared; image and divider are
        // left as they are.
        this.lastEdited.setTag(null);
        this.rootLayout.setTag(null);
        this.sharedBy.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with 0x2, so the next pass gets through the 0x3 check even
                // without a model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only fileModel is known here. Any other id returns false and changes nothing.
        if (BR.fileModel == variableId) {
            setFileModel((KaFileLookupModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileModel(@Nullable KaFileLookupModel FileModel) {
        // There is no equality check, so setting the same model again still triggers a full
        // rebind.
        this.mFileModel = FileModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fileModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and resets the bits in one locked step, so a setter called meanwhile schedules
            // a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fileModelSharedByDetails = null;
        boolean stringFileModelSharedByDetailsEqualsEmptyIsEmpty = false;
        java.lang.String stringFileModelSharedByDetails = null;
        java.lang.String stringFileModelSharedByDetailsTrim = null;
        java.lang.String fileModelFileName = null;
        java.lang.String fileModelLastModifiedDate = null;
        // Reads the model into a local once, so the whole pass works on the same object.
        kore.botssdk.models.KaFileLookupModel fileModel = mFileModel;
        int fileModelSharedByDetailsEqualsNullBooleanAvailableViewVISIBLEViewGONE = 0;
        boolean fileModelSharedByDetailsEqualsNull = false;
        boolean sharedByDetailsBlank = false;

        // 0x3 covers a new model (0x1) and invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all three strings null. The sharer details then count as
                // null and the sharer line is hidden.
                if (fileModel != null) {
                    // read fileModel.lastModifiedDate
                    fileModelLastModifiedDate = fileModel.getLastModifiedDate();
                    // read fileModel.sharedByDetails
                    fileModelSharedByDetails = fileModel.getSharedByDetails();
                    // read fileModel.fileName
                    fileModelFileName = fileModel.getFileName();
                }


                // read fileModel.sharedByDetails == null
                fileModelSharedByDetailsEqualsNull = (fileModelSharedByDetails) == (null);
            // In the local copy, 0x4 means the details are non-null, which enables the trim test
            // below; 0x8 means they are null and the test is skipped.
            if((dirtyFlags & 0x3L) != 0) {
                if(fileModelSharedByDetailsEqualsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Runs only when the details were non-null. The getter is called a second time and its
        // result is trimmed. For example, "  " trims to "" and counts as blank, while "team" is
        // unchanged and counts as filled.
        if ((dirtyFlags & 0x4L) != 0) {
            // read fileModel.sharedByDetails
            if (fileModel != null) {
                stringFileModelSharedByDetails = fileModel.getSharedByDetails();
            }
            // read fileModel.sharedByDetails.trim()
            if (stringFileModelSharedByDetails != null) {
                stringFileModelSharedByDetailsTrim = stringFileModelSharedByDetails.trim();
            }
            // read fileModel.sharedByDetails.trim().equals("")
            if (stringFileModelSharedByDetailsTrim != null) {
                stringFileModelSharedByDetailsEqualsEmptyIsEmpty = stringFileModelSharedByDetailsTrim.equals("");
            }
        }
        // A null result short-circuits to blank. Otherwise the trim comparison from the block
        // above decides.
        if ((dirtyFlags & 0x3L) != 0) {
            // sharedBy is hidden when the details are null or blank
            sharedByDetailsBlank = fileModelSharedByDetailsEqualsNull ? true : stringFileModelSharedByDetailsEqualsEmptyIsEmpty;
            if (sharedByDetailsBlank) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            // For example, null details give GONE and "team" gives VISIBLE.
            fileModelSharedByDetailsEqualsNullBooleanAvailableViewVISIBLEViewGONE = ((sharedByDetailsBlank) ? (View.GONE) : (View.VISIBLE));
        }


        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastEdited, fileModelLastModifiedDate);
            // The sharer text is set even when the view is hidden, so a null value clears any text
            // left from an earlier model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sharedBy, fileModelSharedByDetails);
            this.sharedBy.setVisibility(fileModelSharedByDetailsEqualsNullBooleanAvailableViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, fileModelFileName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileModel
        flag 1 (0x2L): null
        flag 2 (0x4L): fileModel.sharedByDetails == null ? true : fileModel.sharedByDetails.trim().equals("")
        flag 3 (0x8L): fileModel.sharedByDetails == null ? true : fileModel.sharedByDetails.trim().equals("")
        flag 4 (0x10L): sharedByDetailsBlank ? View.GONE : View.VISIBLE
        flag 5 (0x20L): sharedByDetailsBlank ? View.GONE : View.VISIBLE
    flag mapping end*/
}
