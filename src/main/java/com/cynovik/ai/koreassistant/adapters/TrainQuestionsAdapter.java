/*
 * Lists question models from a REST response in a RecyclerView. Each row's data-binding layout is
 * bound to both the question and the hosting teach-info activity. The list starts empty and
 * setQuestionModels replaces it as a whole.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.TeachInfoActivity;
import com.cynovik.ai.koreassistant.databinding.TrainQuestionViewBinding;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import java.util.ArrayList;

public class TrainQuestionsAdapter extends RecyclerView.Adapter<TrainQuestionsAdapter.ViewHolder>{
    private TeachInfoActivity activity;
    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    private ArrayList<KaRestResponse.QuestionModel> questionModels = new ArrayList<>();

    public TrainQuestionsAdapter(LayoutInflater layoutInflater, TeachInfoActivity activity) {
        this.layoutInflater = layoutInflater;
        this.activity = activity;
    }

   public static class ViewHolder extends  RecyclerView.ViewHolder{

        TrainQuestionViewBinding trainQuestionViewBinding;

       public ViewHolder(@NonNull TrainQuestionViewBinding trainQuestionViewBinding) {
           super(trainQuestionViewBinding.getRoot());
           this.trainQuestionViewBinding = trainQuestionViewBinding;
       }
   }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TrainQuestionViewBinding trainQuestionViewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.train_question_view, parent, false);
        return new ViewHolder(trainQuestionViewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        KaRestResponse.QuestionModel questionModel = questionModels.get(position);
        // The activity is set on every bind, so each row's layout has it alongside the question it
        // shows.
        holder.trainQuestionViewBinding.setActivity(activity);
        holder.trainQuestionViewBinding.setQuestion(questionModel);

    }

    @Override
    public int getItemCount() {
        return questionModels.size();
    }

    /**
     * Keeps the caller's list itself and does not notify, so the caller must refresh the view
     * afterwards. A null list would make getItemCount throw.
     */
    public void setQuestionModels(ArrayList<KaRestResponse.QuestionModel> questionModels) {
        this.questionModels = questionModels;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
