/*
 * Lists example utterances in a RecyclerView in one of two modes. When the flat data list holds
 * any strings, each row is one quoted utterance. Otherwise the filter models are flattened into
 * one header row per filter followed by that filter's utterances. getItemCount, getItemViewType,
 * getText and isHeader walk the filters with the same counting, so they agree on what each
 * position holds. Tapping an utterance hands its text to the ChildToActivityActions callback, so
 * setChildToActivityActions must be called first.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.databinding.HelpHeaderLayoutBinding;
import com.cynovik.ai.koreassistant.databinding.UtteranceItemLayoutBinding;
import com.cynovik.ai.koreassistant.events.HelpDissmissEvent;
import com.cynovik.ai.koreassistant.listeners.ChildToActivityActions;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;

import java.util.ArrayList;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.DialogCaller;
import kore.botssdk.utils.Utility;

public class UtteranceAdapter extends RecyclerView.Adapter<UtteranceAdapter.ViewHolder> {
    private  Context dialog;
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Flat utterance list; when it is non-empty it takes priority over filterModels.
     */
    private ArrayList<String> data;

    public ChildToActivityActions getChildToActivityActions() {
        return childToActivityActions;
    }

    public void setChildToActivityActions(ChildToActivityActions childToActivityActions) {
        this.childToActivityActions = childToActivityActions;
    }

    private ChildToActivityActions childToActivityActions;

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    /**
     * Only the inflater, context and data are kept from the arguments.
     */
    public UtteranceAdapter(LayoutInflater layoutInflater,Context context, ArrayList<String> data, String quickMsg) {
        this.layoutInflater = layoutInflater;
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public UtteranceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // View type 1 is an utterance row and 0 is a filter header, as returned by
        // getItemViewType.
        if(viewType == 1) {

            UtteranceItemLayoutBinding featureItemLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.utterance_item_layout, parent, false);

            return new ViewHolder(featureItemLayoutBinding);
        } else  {
            HelpHeaderLayoutBinding helpHeaderLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.help_header_layout, parent, false);

            return new ViewHolder(helpHeaderLayoutBinding);

    }
    }

    @Override
    public int getItemViewType(int position) {
        // Headers exist only in the grouped mode used when the flat data list is null or empty.
        return (data == null || data.isEmpty()) && isHeader(position) ? 0:1;
    }

    /**
     * Each filter takes one header slot, then its utterances. With filter A of two utterances and
     * B of one, position 0 is header A, 1 and 2 are A's utterances, 3 is header B and 4 is B's
     * utterance. For position 3, the first pass fails 3<1 and 3<3 and moves the start to 3; the
     * second pass finds 3<4, a header.
     */
    private boolean isHeader(int position){
        int currentPosition = 0;
        for (FeatureUtteranceModel.FilterModel filterModel:filterModels) {
            if(position < currentPosition+1){
                return true;
            }else if(position < currentPosition+filterModel.getUtterances().size()+1){
                return false;
            }
            currentPosition = currentPosition+filterModel.getUtterances().size()+1;
        }
        // Positions past the last filter are not headers.
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull UtteranceAdapter.ViewHolder holder, final int position) {
        if((data == null || data.isEmpty()) && isHeader(position)){
            holder.helpHeaderLayoutBinding.utterance.setText(getText(position));
        }else {
            // Utterance rows show the text wrapped in double quotes; headers show the filter title
            // unchanged.
            holder.featureItemLayoutBinding.utterance.setText(String.format("\"%s\"",getText(position)));
            holder.featureItemLayoutBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the check passes, the text goes straight to the compose bar. Otherwise
                    // a DialogCaller dialog is shown first. Its button pastes the text with a
                    // fixed prefix, posts the dismiss event and closes the dialog.
                    if (Utility.checkIsSkillKora()) {
                        childToActivityActions.pasteUtteranceToComposeBar(getText(position));
                        KoreEventCenter.post(new HelpDissmissEvent());
                    } else {
                        DialogCaller.showDialog(context, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                childToActivityActions.pasteUtteranceToComposeBar("Ask Stellar " + getText(position));
                                KoreEventCenter.post(new HelpDissmissEvent());
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Flat mode counts the strings. Grouped mode counts one header plus the utterances of each
        // filter, which is 5 in the isHeader example.
        return data != null && data.size() != 0 ? data.size():getSize();
    }

    /**
     * In grouped mode the counter moves past the header before the checks, so the utterance index
     * is the position minus the counter. For position 4 in the isHeader example, the second pass
     * has counter 4 and 4<5, so it returns B's utterance at index 0.
     */
    public String getText(int position){
        if(data != null && data.size() > 0){
            return data.get(position);
        }else {
            int currentPosition = 0;
            for (FeatureUtteranceModel.FilterModel filterModel : filterModels) {
                currentPosition++;
                if (position < currentPosition) {
                    return filterModel.getTitle();
                } else if (position < currentPosition + filterModel.getUtterances().size()) {
                    return (String) filterModel.getUtterances().get(position - currentPosition);
                }
                currentPosition = currentPosition + filterModel.getUtterances().size();
            }
        }
        // Returns an empty string for any position no filter covers.
        return "";
    }
    public int getSize(){
        int size=0;
        // With no filters the list is empty.
        if(filterModels == null)
            return size;
        for (FeatureUtteranceModel.FilterModel filterModel:filterModels) {
            size++;
            size=size+filterModel.getUtterances().size();
        }
        return size;
    }

    private ArrayList<FeatureUtteranceModel.FilterModel> filterModels;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<FeatureUtteranceModel.FilterModel> getFilterModels() {
        return filterModels;
    }

    public void setFilterModels(ArrayList<FeatureUtteranceModel.FilterModel> filterModels) {
        this.filterModels = filterModels;
    }

    public void setDialog(Context dialog) {
        this.dialog = dialog;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        UtteranceItemLayoutBinding featureItemLayoutBinding;
        HelpHeaderLayoutBinding helpHeaderLayoutBinding;

        public ViewHolder(@NonNull UtteranceItemLayoutBinding featureItemLayoutBinding) {
            super(featureItemLayoutBinding.getRoot());
            ((GradientDrawable)featureItemLayoutBinding.getRoot().getBackground()).setColor(context.getResources().getColor(R.color.color_f7f7f9));
            this.featureItemLayoutBinding=featureItemLayoutBinding;
        }

        public ViewHolder(@NonNull HelpHeaderLayoutBinding helpHeaderLayoutBinding) {
            super(helpHeaderLayoutBinding.getRoot());
            // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                helpHeaderLayoutBinding.utterance.setLetterSpacing(0.06f);
            }
            this.helpHeaderLayoutBinding=helpHeaderLayoutBinding;
        }
    }

}
