/*
 * Binds an AnnoucementResModel to the announcement card: its title, description, shared-user list,
 * owner name, up-vote and comment counts, plus the visibilities the model supplies. Construction
 * maps fourteen view slots from the layout, hands them to the base fields, clears their binding
 * tags and invalidates everything. A model change sets a dirty bit and requests a rebind, and
 * executeBindings then copies and clears the bits under the lock, reads each value from the model
 * once and writes it to the views. With a null model the texts become null, the counts show 0 and
 * the visibility ints stay 0, which is View.VISIBLE.
 */
package kore.botssdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.BR;
import kore.botssdk.R;
import kore.botssdk.models.AnnoucementResModel;

public class AnnouncementCardLayoutBindingImpl extends AnnouncementCardLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of views that are reached only by id to their slots in the bindings array,
   * indices 8 to 13. Slots 0 to 7 are the views whose tags the constructor clears.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.view_action, 8);
    sViewsWithIds.put(R.id.profile_relative, 9);
    sViewsWithIds.put(R.id.user_profile_name, 10);
    sViewsWithIds.put(R.id.img_profile, 11);
    sViewsWithIds.put(R.id.tv_time, 12);
    sViewsWithIds.put(R.id.divider, 13);
  }

  /**
   * Root container at slot 0; it is kept only so its tag can be cleared.
   */
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Container at slot 5, whose visibility follows the model's seed-data flag.
   */
  @NonNull
  private final LinearLayout mboundView5;

  private long mDirtyFlags = -1L;

  public AnnouncementCardLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Fourteen slots cover indices 0 to 13, and 13 is the highest index used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private AnnouncementCardLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in the base constructor's parameter order, not index order: divider is slot
    // 13, tvComments slot 6, tvUserName slot 1, and so on.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[13]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (kore.botssdk.view.ProfileTextView) bindings[10]
        , (android.widget.RelativeLayout) bindings[8]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView5 = (android.widget.LinearLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.tvComments.setTag(null);
    this.tvDescription.setTag(null);
    this.tvShared.setTag(null);
    this.tvTitle.setTag(null);
    this.tvUpvotes.setTag(null);
    this.tvUserName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (BR.annoucement == variableId) {
      setAnnoucement((AnnoucementResModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAnnoucement(@Nullable AnnoucementResModel Annoucement) {
    this.mAnnoucement = Annoucement;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.annoucement);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String annoucementOwnerGetFullName = null;
    java.lang.String nUpVotesToString = null;
    kore.botssdk.models.AnnoucementResModel.Owner annoucementOwner = null;
    java.lang.Long annoucementNUpVotes = null;
    java.lang.String annoucementTitle = null;
    java.lang.Long annoucementNComments = null;
    java.lang.String annoucementSharedUserList = null;
    java.lang.String annoucementDesc = null;
    boolean annoucementIsSeedData = false;
    int viewVISIBLEViewGONE = 0;
    int annoucementTitleVisiblity = 0;
    int annoucementSharedVisiblity = 0;
    int annoucementDescriptionVisiblity = 0;
    java.lang.String nCommentsToString = null;
    long annoucementNUpVotesJavaLangLong = 0;
    kore.botssdk.models.AnnoucementResModel annoucement = mAnnoucement;
    long annoucementNCommentsJavaLangLong = 0;

    // Any bit in 0x3, a changed model or a full invalidation, triggers a full re-read. Nothing is
    // tracked per field, so every bound view is rewritten.
    if ((dirtyFlags & 0x3L) != 0) {

      if (annoucement != null) {
        // read annoucement.sharedUserList
        annoucementSharedUserList = annoucement.getSharedUserList();
        // read annoucement.desc
        annoucementDesc = annoucement.getDesc();
        // read annoucement.descriptionVisiblity
        annoucementDescriptionVisiblity = annoucement.getDescriptionVisiblity();
        // read annoucement.Owner
        annoucementOwner = annoucement.getOwner();
        // read annoucement.isSeedData
        annoucementIsSeedData = annoucement.isSeedData();
        // read annoucement.sharedVisiblity
        annoucementSharedVisiblity = annoucement.getSharedVisiblity();
        // read annoucement.NUpVotes
        annoucementNUpVotes = annoucement.getNUpVotes();
        // read annoucement.titleVisiblity
        annoucementTitleVisiblity = annoucement.getTitleVisiblity();
        // read annoucement.title
        annoucementTitle = annoucement.getTitle();
        // read annoucement.NComments
        annoucementNComments = annoucement.getNComments();
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(annoucementIsSeedData) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


      // Owner is checked on its own, because it can be null even when the model is not; in that
      // case the user-name text is set to null.
      if (annoucementOwner != null) {
        // read annoucement.Owner.FullName
        annoucementOwnerGetFullName = annoucementOwner.getFullName();
      }
      // read annoucementIsSeedData ? View.GONE : View.VISIBLE
      viewVISIBLEViewGONE = (annoucementIsSeedData) ? android.view.View.GONE : android.view.View.VISIBLE;


      // safeUnbox turns a null count into 0, so a missing up-vote or comment count displays as 0
      // instead of failing; a count of 12 displays as 12.
      annoucementNUpVotesJavaLangLong = androidx.databinding.ViewDataBinding.safeUnbox(annoucementNUpVotes);
      annoucementNCommentsJavaLangLong = androidx.databinding.ViewDataBinding.safeUnbox(annoucementNComments);


      // read Long.toString(annoucementNUpVotes)
      nUpVotesToString = java.lang.Long.toString(annoucementNUpVotesJavaLangLong);
      // read Long.toString(annoucementNComments)
      nCommentsToString = java.lang.Long.toString(annoucementNCommentsJavaLangLong);
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // Visibilities are passed straight from the model's int values, so the model must hold valid
      // View visibility constants.
      this.mboundView5.setVisibility(viewVISIBLEViewGONE);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvComments, nCommentsToString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, annoucementDesc);
      this.tvDescription.setVisibility(annoucementDescriptionVisiblity);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShared, annoucementSharedUserList);
      this.tvShared.setVisibility(annoucementSharedVisiblity);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, annoucementTitle);
      this.tvTitle.setVisibility(annoucementTitleVisiblity);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpvotes, nUpVotesToString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, annoucementOwnerGetFullName);
    }
  }
}
