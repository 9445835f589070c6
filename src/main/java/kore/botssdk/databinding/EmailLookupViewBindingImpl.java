/*
 * Fills an email row from one EmailModel: subject as title, description as body, formatted date,
 * sender with HTML4 entities decoded, and an attachment icon. setEmailModel marks bit 0x1 and
 * requests a rebind. executeBindings clears the flags under the lock and recomputes every view
 * when the model bit or the full-refresh bit 0x2 is set. A missing or empty subject or body is
 * replaced by placeholder text. The attachment icon appears only when at least one attachment is
 * present.
 */
package kore.botssdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kore.botssdk.BR;
import kore.botssdk.R;

public class EmailLookupViewBindingImpl extends EmailLookupViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider takes slot 6 and has no bound value; it is passed to the parent constructor
        // but never written here.
        sViewsWithIds.put(R.id.divider, 6);
    }

    /**
     * Bit 0x1 marks the email model and 0x2 a full refresh; -1 marks everything before the first
     * bind.
     */
    private long mDirtyFlags = -1L;

    public EmailLookupViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        // Seven slots cover indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private EmailLookupViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[2], (android.view.View) bindings[6], (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.RelativeLayout) bindings[0], (android.widget.TextView) bindings[1]);
        this.body.setTag(null);
        this.dateView.setTag(null);
        this.from.setTag(null);
        this.image.setTag(null);
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Mask 0x3 used in executeBindings includes 0x2, so a full invalidation refreshes
            // every view.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, so the caller can tell the variable is not used by this
        // layout.
        if (BR.emailModel == variableId) {
            setEmailModel((kore.botssdk.models.EmailModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEmailModel(@Nullable kore.botssdk.models.EmailModel EmailModel) {
        this.mEmailModel = EmailModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.emailModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kore.botssdk.models.EmailModel emailModel = mEmailModel;
        java.lang.String emailModelDesc = null;
        java.lang.String emailModelDateFormat = null;
        java.lang.String emailModelFrom = null;
        java.lang.String emailModelSubject = null;
        java.lang.String[] emailModelAttachments = null;
        java.lang.String stringEscapeUtilsUnescapeHtml4EmailModelFrom = null;
        boolean emailModelDescNull = false;
        boolean emailModelSubjectNull = false;
        boolean emailModelAttachmentsNull = false;
        boolean attachmentsLength0 = false;
        boolean emailModelSubjectEmpty = false;
        boolean emailModelDescEmpty = false;
        boolean noBody = false;
        int attachmentsImage = 0;
        java.lang.String subjectNoSubject = null;
        java.lang.String bodyNoBody = null;

        // With a null model, every getter value stays null and each field takes its missing-value
        // path below.
        if ((dirtyFlags & 0x3L) != 0) {
            if(emailModel != null) {
                emailModelDesc = emailModel.getDesc();
                emailModelDateFormat = emailModel.getDateFormat();
                emailModelFrom = emailModel.getFrom();
                emailModelSubject = emailModel.getSubject();
                emailModelAttachments = emailModel.getAttachments();
            }
            emailModelDescNull = (emailModelDesc) == null;
            // The sender is unescaped from HTML4 entities before display. For example, "&amp;"
            // becomes "&".
            stringEscapeUtilsUnescapeHtml4EmailModelFrom = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(emailModelFrom);
            emailModelSubjectNull = (emailModelSubject) == null;
            emailModelAttachmentsNull = (emailModelAttachments) == (null);
            if(emailModelDescNull) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            if(emailModelSubjectNull) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            if(emailModelAttachmentsNull) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // read (attachments != null ? attachments.length : 0) == 0
            attachmentsLength0 = (((emailModelAttachments != null) ? emailModelAttachments.length : 0) == 0);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            if (emailModelSubject != null) {
                // Only exact emptiness is checked, so a subject of spaces is shown as it is rather
                // than replaced.
                emailModelSubjectEmpty = emailModelSubject.isEmpty();
            }
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            if (emailModelDesc != null) {
                emailModelDescEmpty = emailModelDesc.isEmpty();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // a missing value counts as empty
            if (emailModelSubjectNull) {
                emailModelSubjectEmpty = true;
            }
            if (emailModelAttachmentsNull) {
                attachmentsLength0 = true;
            }
            // Example: a description of "" or null makes noBody true, so the body shows "(No
            // Body)"; "Hi" is shown unchanged.
            noBody = emailModelDescNull ? true : emailModelDescEmpty;

            dirtyFlags |= emailModelSubjectEmpty ? 0x8L : 0x4L;
            dirtyFlags |= attachmentsLength0 ? 0x80L : 0x40L;
            dirtyFlags |= noBody ? 0x800L : 0x400L;

            // 8 and 0 are View.GONE and View.VISIBLE: an empty or null attachments array hides the
            // image, and one attachment shows it.
            attachmentsImage = attachmentsLength0 ? 8 : 0;

            subjectNoSubject = emailModelSubjectEmpty ? "(No Subject)" : emailModelSubject;
            bodyNoBody = noBody ? "(No Body)" : emailModelDesc;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.body, bodyNoBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, emailModelDateFormat);
            // A null sender stays null after unescaping and clears the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.from, stringEscapeUtilsUnescapeHtml4EmailModelFrom);
            this.image.setVisibility(attachmentsImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, subjectNoSubject);
        }
    }
}
