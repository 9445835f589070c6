/*
 * Binds a list of knowledge entries to rows of an adapter-backed list. Each row gets a date header
 * if it is the first row of its date, and gets approve and reject controls when options are on.
 * setData rebuilds the map from each date to its first position, and getView also fills that map
 * as rows are drawn. Approve and reject state lives in actionsTaken, keyed by knowledge id.
 * onActionClick passes a click to the listener only when that id has no action yet, and the
 * outcome is recorded through addToActionTakenList or setActionsTaken. The row binding receives
 * this adapter and its model, and static helpers format images and hashtags.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.databinding.KnowledgeItemLayoutBinding;
import com.cynovik.ai.koreassistant.listeners.KnowledgeActionListener;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.models.KoreContact;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.view.viewUtils.DimensionUtil;
import kore.botssdk.view.viewUtils.KaRoundedCornersTransform;

public class KaInformationAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater layoutInflater;
    private ArrayList<KnowledgeDetailModel> data;
    private KnowledgeActionListener knowledgeActionListener;
    private boolean showOptions;
    /**
     * Maps a knowledge id to true once approved and false once rejected; an id absent from the map
     * has had no action.
     */
    private HashMap<String, Boolean> actionsTaken = new HashMap<>();
    /**
     * Maps a formatted modified date to the lowest position seen with that date.
     */
    private HashMap<String, Integer> headersMap = new HashMap<>();
    private String approved, approve, rejected, reject;

    private HashMap<String, KoreContact> koreContactHashMap;

    /**
     * Image size in pixels, 79dp by 50dp, computed once when the class loads.
     */
    public static int width = (int) (DimensionUtil.dp1 * 79f);
    public static int height = (int) (50 * DimensionUtil.dp1);

    private static KaRoundedCornersTransform roundedCornersTransform= new KaRoundedCornersTransform();
    private String userId, teamId;

    public ArrayList<KnowledgeDetailModel> getData() {
        return data;
    }

    public void setData(ArrayList<KnowledgeDetailModel> data) {
        this.data = data;
        // The first position of each date is taken anew from the whole list, which may have
        // been re-sorted or lost rows.
        headersMap.clear();
        // Example: dates [A, A, B] give A to 0 and B to 2, so row 2 shows a header and row 0 does
        // not, because getView hides the header on row 0.
        for (int i = 0; i < data.size(); i++) {
            String date = data.get(i).getFormattedModifiedDate();
            if (headersMap.get(date) == null) {
                headersMap.put(date, i);
            }
        }
    }


    /**
     * The constructor leaves headersMap empty, so getView fills it as rows are drawn.
     */
    public KaInformationAdapter(Context _context, ArrayList<KnowledgeDetailModel> items, String userId, String teamId, KnowledgeActionListener listener) {
        mContext = _context;
        data = items;
        this.userId = userId;
        this.teamId = teamId;
        knowledgeActionListener = listener;
        layoutInflater = LayoutInflater.from(mContext);
        approved = _context.getString(R.string.approved);
        approve = _context.getString(R.string.approve);
        rejected = _context.getString(R.string.rejected);
        reject = _context.getString(R.string.reject);
    }

    public int getActionTakenListSize() {
        return actionsTaken.size();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (data.size() > position)
            return data.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KnowledgeDetailModel dataModel = (KnowledgeDetailModel) getItem(position);
        KnowledgeItemLayoutBinding view;
        // A fresh row keeps its binding in the view tag, so a recycled row can get it back without
        // binding again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.knowledge_item_layout, null);
            view = DataBindingUtil.bind(convertView);
            convertView.setTag(view);
            KaFontUtils.applyCustomFont(mContext, convertView);
        } else {
            view = (KnowledgeItemLayoutBinding) convertView.getTag();
        }
        view.setAdapter(this);
        view.setKnowledge(dataModel);
        // Remember the first position of each date so only that row shows the date header
        if (headersMap.get(dataModel.getFormattedModifiedDate()) == null) {
            headersMap.put(dataModel.getFormattedModifiedDate(), position);
        }
        // The first row never shows a header, even though it is the first of its date.
        view.setHeaderVisibility(position != 0 && (headersMap.get(dataModel.getFormattedModifiedDate()) == position));

        if(showOptions) {
            // Rows with the action bar need a larger minimum height, 130dp against 105dp without
            // it.
            view.getRoot().setMinimumHeight((int)AppUtils.convertDpToPixel(mContext,130f));
            view.actionLayout.setVisibility(View.VISIBLE);
            // An action already taken shows only the chosen option with its past-tense label.
            // Views are recycled, so the untaken branch shows both options again.
            if(actionsTaken.containsKey(dataModel.getId())) {
                if(actionsTaken.get(dataModel.getId())) {
                    view.approveOption.setVisibility(View.VISIBLE);
                    view.rejectOption.setVisibility(View.GONE);
                    view.approveOption.setText(approved);
                } else {
                    view.approveOption.setVisibility(View.GONE);
                    view.rejectOption.setVisibility(View.VISIBLE);
                    view.rejectOption.setText(rejected);
                }
            } else {
                view.approveOption.setVisibility(View.VISIBLE);
                view.rejectOption.setVisibility(View.VISIBLE);
                view.approveOption.setText(approve);
                view.rejectOption.setText(reject);
            }
        } else {
            view.getRoot().setMinimumHeight((int)AppUtils.convertDpToPixel(mContext,105f));
            view.actionLayout.setVisibility(View.GONE);
        }

        return view.getRoot();
    }

    /**
     * A click on an id already in actionsTaken is ignored. Approve goes straight to applyAction,
     * while reject first asks the listener for a reason. Neither branch records the id here, so a
     * second click works until the caller adds it.
     */
    public void onActionClick(boolean isApprove, String knowledgeId) {
        if(!actionsTaken.containsKey(knowledgeId)) {
            if(isApprove) {
                knowledgeActionListener.applyAction(knowledgeId, true, null, false);
            } else {
                knowledgeActionListener.askReasonForRejection(knowledgeId);
            }
        }
    }

    public void setKoreContactHashMap(HashMap<String, KoreContact> koreContactHashMap) {
        this.koreContactHashMap= koreContactHashMap;
    }

    public boolean isShowOptions() {
        return showOptions;
    }

    public void setShowOptions(boolean showOptions) {
        this.showOptions = showOptions;
    }

    /**
     * Stores the caller's map itself, so later addToActionTakenList calls also change that map.
     */
    public void setActionsTaken(HashMap<String, Boolean> actionsTaken) {
        this.actionsTaken = actionsTaken;
    }

    public void addToActionTakenList(String knowledgeId, boolean isApprove) {
        actionsTaken.put(knowledgeId, isApprove);
    }

    /**
     * Empty or null URLs hide the image view; otherwise Picasso loads it resized to the static
     * width and height with rounded corners. A recycled view hidden earlier is shown again.
     */
    public static void loadImage(ImageView profilePhoto, String iconUrl){
        if(!StringUtils.isNullOrEmpty(iconUrl)) {
            profilePhoto.setVisibility(View.VISIBLE);
            Picasso.get().load(iconUrl).transform(roundedCornersTransform).resize(width,height).into(profilePhoto);
        }else{
            profilePhoto.setVisibility(View.GONE);
        }
    }

    public boolean isActionTakenKnowledge(String knowledgeId) {
        return actionsTaken.containsKey(knowledgeId);
    }

    public static void getHashTags(TextView textView, ArrayList<String> keywords) {
        StringBuilder hashtagsBuilder = new StringBuilder();

        if (keywords != null) {
            for (String keyword : keywords) {
                // Blank keywords are skipped, and each kept keyword adds two spaces, a hash sign
                // and the keyword as given.
                if (!keyword.trim().isEmpty())
                    hashtagsBuilder.append("  #").append(keyword);
            }
            // A kept keyword adds at least four characters, so a length over 3 means at least one
            // was kept. substring(2) drops the leading spaces: ["java", " ", "ai"] gives "#java
            // #ai".
            if (hashtagsBuilder.length() > 3) {
                textView.setText(hashtagsBuilder.substring(2));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    public String getModeText(KnowledgeDetailModel dataModel) {
        String  modeText = "";
        // With no team the entry is Private only when this user created it and it has zero shares,
        // and otherwise Shared. With a team it reads "By " and then the creator's display name, or
        // a single space when the contacts map or the creator's entry is missing.
        if (teamId == null) {
            modeText = userId.equals(dataModel.getCreator()) && dataModel.getNShares() == 0 ? "Private" : "Shared";
        } else
        {
            modeText = "By "+ (koreContactHashMap == null || koreContactHashMap.get(dataModel.getCreator()) == null ? " " : koreContactHashMap.get(dataModel.getCreator()).getDisplayName());
        }

        return modeText;
    }
}
