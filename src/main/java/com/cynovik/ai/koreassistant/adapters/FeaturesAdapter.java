/*
 * Shows a RecyclerView of feature cards, each with an icon, and opens the feature's detail screen
 * when a card is tapped. Icons come first from a static map of bundled drawables keyed by feature
 * id, which is shared by all instances. Picasso loads the icon URL only when no bundled drawable
 * exists for the id. The constructor fills the map before any binding, and loadImage depends on
 * that.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.FeatureDetailsActivity;
import com.cynovik.ai.koreassistant.databinding.FeatureItemLayoutBinding;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;
import com.cynovik.ai.koreassistant.utils.BundleConstants;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.utils.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class FeaturesAdapter extends RecyclerView.Adapter<FeaturesAdapter.ViewHolder> {

    /**
     * Backing list for the cards. setData replaces it without notifying the adapter, so rows
     * update only after a notify call.
     */
    private ArrayList<FeatureUtteranceModel.FeatureModel> data;
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Static, so the drawables are built once and reused by every later adapter instance.
     */
    private static HashMap<String, Drawable> featureImageMap;

    public void setData(ArrayList<FeatureUtteranceModel.FeatureModel> data) {
        this.data = data;
    }

    public FeaturesAdapter(LayoutInflater layoutInflater, Context context, ArrayList<FeatureUtteranceModel.FeatureModel> data) {
        this.layoutInflater = layoutInflater;
        this.context = context;
        this.data = data;
        loadImages();
    }

    /**
     * skillName receives the feature id, which is the key into featureImageMap.
     */
    private static void loadImage(ImageView imageView, String iconUrl, String skillName) {
        // Cancels any pending Picasso load into this recycled view, because otherwise an earlier
        // request could finish later and overwrite the icon for the new feature.
        Picasso.get().cancelRequest(imageView);
        // Visibility is reset first because an earlier bind may have hidden the view.
        imageView.setVisibility(View.VISIBLE);
        if (featureImageMap.get(skillName) == null) {
            imageView.setBackground(null);
            if (!StringUtils.isNullOrEmpty(iconUrl)) {
                Picasso.get().load(iconUrl).into(imageView);
            } else {
                // No bundled drawable and no URL: the icon is hidden rather than left showing the
                // previous feature's image.
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setImageDrawable(featureImageMap.get(skillName));
        }
    }

    private void loadImages() {
        // The map is rebuilt only when CollectionUtils reports it null or empty, so only the first
        // adapter's context resources are used to create the drawables.
        if (CollectionUtils.isNullOrEmpty(featureImageMap)) {
            Resources resources = context.getResources();
            featureImageMap = new HashMap<>();
            featureImageMap.put("meetings", resources.getDrawable(R.drawable.ic_meetings));
            featureImageMap.put("emails", resources.getDrawable(R.drawable.ic_emails));
            featureImageMap.put("drive", resources.getDrawable(R.drawable.ic_drive));
            featureImageMap.put("contacts", resources.getDrawable(R.drawable.ic_contacts));
            featureImageMap.put("info", resources.getDrawable(R.drawable.ic_information));
            featureImageMap.put("companyinfo", resources.getDrawable(R.drawable.ic_company));
            featureImageMap.put("task", resources.getDrawable(R.drawable.ic_tasks));
        }
    }

    @NonNull
    @Override
    public FeaturesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FeatureItemLayoutBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.feature_item_layout, parent, false);
        return new FeaturesAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturesAdapter.ViewHolder holder, final int position) {
        FeatureUtteranceModel.FeatureModel model = data.get(position);
        holder.featureItemLayoutBinding.setFeature(model);
        loadImage(holder.featureItemLayoutBinding.icon, model.getIcon(), model.getId());
        // The click handler reads data at the bound position when the tap happens, and passes the
        // utterances, title and id to FeatureDetailsActivity as extras.
        holder.featureItemLayoutBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FeatureDetailsActivity.class);
                intent.putStringArrayListExtra("utterance", data.get(position).getUtterances());
                intent.putExtra("kora_info_title", data.get(position).getTitle());
                intent.putExtra(BundleConstants.RESOURCE_ID, data.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        FeatureItemLayoutBinding featureItemLayoutBinding;

        public ViewHolder(@NonNull FeatureItemLayoutBinding itemView) {
            super(itemView.getRoot());
            this.featureItemLayoutBinding = itemView;
        }
    }
}
