/*
 * Holds the question row's delete icon and question text view together with two bindable
 * variables, the TeachInfoActivity and the KaRestResponse.QuestionModel. It offers static
 * factories to inflate R.layout.train_question_view or bind an existing view. The short overloads
 * supply DataBindingUtil's default component to the deprecated ones, which delegate to
 * ViewDataBinding and cast the result. Both setters are abstract, and the getters only return what
 * those setters stored.
 */
package com.cynovik.ai.koreassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.TeachInfoActivity;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

/**
 * Binding for R.layout.train_question_view: one question an article is taught with, and the icon that deletes it.
 */
public abstract class TrainQuestionViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView questionView;

  /**
   * Kept so the delete action has an activity to call; null until setActivity runs.
   */
  @Bindable
  protected TeachInfoActivity mActivity;

  /**
   * The row's question; its text and its id are both read from here.
   */
  @Bindable
  protected KaRestResponse.QuestionModel mQuestion;

  protected TrainQuestionViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView deleteIcon, TextView questionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteIcon = deleteIcon;
    this.questionView = questionView;
  }

  public abstract void setActivity(@Nullable TeachInfoActivity activity);

  @Nullable
  public TeachInfoActivity getActivity() {
    return mActivity;
  }

  public abstract void setQuestion(@Nullable KaRestResponse.QuestionModel question);

  @Nullable
  public KaRestResponse.QuestionModel getQuestion() {
    return mQuestion;
  }

  @NonNull
  public static TrainQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrainQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root at once; false leaves adding it to the caller and
    // only uses root for layout parameters.
    return ViewDataBinding.<TrainQuestionViewBinding>inflateInternal(inflater, R.layout.train_question_view, root, attachToRoot, component);
  }

  @NonNull
  public static TrainQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrainQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the row is created detached and without parent layout parameters.
    return ViewDataBinding.<TrainQuestionViewBinding>inflateInternal(inflater, R.layout.train_question_view, null, false, component);
  }

  public static TrainQuestionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrainQuestionViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (TrainQuestionViewBinding)bind(component, view, R.layout.train_question_view);
  }
}
