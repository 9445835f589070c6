/*
 * Shows a question's text and routes taps on the delete icon to the activity. Each setter stores
 * its value, sets its dirty bit and requests a rebind. executeBindings then reads the question's
 * text when bit 0x2 or 0x4 is set, and attaches the single click listener only on a full
 * invalidation. The click handler reads both variables at tap time, so the listener need not be
 * re-attached when they change, and a tap before both are set does nothing.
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
 * Binds a question's text; the delete icon asks the activity to delete the question by its id.
 * Dirty bits: 0x1 activity, 0x2 question, 0x4 all.
 */
public class TrainQuestionViewBindingImpl extends TrainQuestionViewBinding implements com.cynovik.ai.koreassistant.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null: all three views carry binding tags, so none has to be looked up by id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  private long mDirtyFlags = -1L;

  public TrainQuestionViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TrainQuestionViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.deleteIcon.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.questionView.setTag(null);
    setRootTag(root);
    // The click listener is created once with id 1 and forwards clicks to
    // _internalCallbackOnClick. That method ignores the id because this is the only clickable
    // view.
    mCallback1 = new com.cynovik.ai.koreassistant.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
    if (BR.activity == variableId) {
      setActivity((com.cynovik.ai.koreassistant.activities.TeachInfoActivity) variable);
    }
    else if (BR.question == variableId) {
      setQuestion((com.cynovik.ai.koreassistant.net.KaRestResponse.QuestionModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.cynovik.ai.koreassistant.activities.TeachInfoActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.activity);
    super.requestRebind();
  }

  @Override
  public void setQuestion(@Nullable com.cynovik.ai.koreassistant.net.KaRestResponse.QuestionModel Question) {
    this.mQuestion = Question;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.question);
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
      dirtyFlags = mDirtyFlags;
      // Snapshot and clear under the lock; a setter racing with this pass leaves a new bit and
      // another rebind request.
      mDirtyFlags = 0;
    }
    com.cynovik.ai.koreassistant.net.KaRestResponse.QuestionModel question = mQuestion;
    java.lang.String questionQuestion = null;

    // Mask 0x6 is a new question or a full invalidation. Setting only the activity gives flags
    // 0x1, and 0x1 & 0x6 = 0, so the text is left as it was.
    if ((dirtyFlags & 0x6L) != 0) {
      if (question != null) {
        // read question.question
        questionQuestion = question.getQuestion();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x4L) != 0) {
      // Only the 0x4 bit, set by invalidateAll, attaches the listener; the constructor's
      // invalidateAll makes this happen on the first pass.
      this.deleteIcon.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionView, questionQuestion);
    }
  }

  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.cynovik.ai.koreassistant.activities.TeachInfoActivity activity = mActivity;
    // Copied to locals so both null checks and the call see the same objects even if a setter runs
    // meanwhile.
    com.cynovik.ai.koreassistant.net.KaRestResponse.QuestionModel question = mQuestion;
    if (activity != null && question != null) {
      // activity.deleteQuestion(question.id)
      activity.deleteQuestion(question.getId());
    }
  }
  /* flag mapping
      flag 0 (0x1L): activity
      flag 1 (0x2L): question
      flag 2 (0x4L): null
  flag mapping end*/
}
