/*
 * Generated implementation that writes the feature's title into the title view whenever the
 * feature variable changes or a full refresh is requested. setFeature stores the value, sets bit
 * 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock, and if
 * either bit is set it reads the title from the current feature.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.BR;
import com.cynovik.ai.koreassistant.R;

/**
 * Binds the feature's title. Dirty bits: 0x1 feature, 0x2 all.
 */
public class FeatureItemLayoutBindingImpl extends FeatureItemLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The icon is located by id into slot 2. Slot 0 is the LinearLayout root and slot 1 is the
    // title, which carries a binding expression.
    sViewsWithIds.put(R.id.icon, 2);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * All bits start set, so the binding counts as pending until its first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public FeatureItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FeatureItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // The root is kept in its own field because the base class constructor takes only icon and
    // title.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.title.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.feature == variableId) {
      setFeature((com.cynovik.ai.koreassistant.models.FeatureUtteranceModel.FeatureModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFeature(@Nullable com.cynovik.ai.koreassistant.models.FeatureUtteranceModel.FeatureModel Feature) {
    this.mFeature = Feature;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.feature);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields registered, there is nothing to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cynovik.ai.koreassistant.models.FeatureUtteranceModel.FeatureModel feature = mFeature;
    java.lang.String featureTitle = null;

    // 0x3 matches either bit. After setFeature(null) the flags are 0x1, the null feature is not
    // read, and the title is set from null.
    if ((dirtyFlags & 0x3L) != 0) {
      if (feature != null) {
        // read feature.title
        featureTitle = feature.getTitle();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, featureTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): feature
      flag 1 (0x2L): null
  flag mapping end*/
}
