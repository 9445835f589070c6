/*
 * Renders a follow-up's people as rows: each row is one key from dataModel.getAl(). The key
 * "owner" takes its data from getOwnerData() and shows the organiser marker, and any other key is
 * looked up in the invitee map. Each row shows either a server profile picture that Picasso crops
 * to a circle, or coloured initials from updateInitials when there is no "profile.png" icon or the
 * load fails. Only two rows are shown until setViewmore(true) raises the count and refreshes the
 * list.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.models.FollowupResolveResponse;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import kore.botssdk.models.Invitee;
import kore.botssdk.models.Owner;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.view.ProfileTextView;
import kore.botssdk.view.viewUtils.CircleTransform;
import kore.botssdk.view.viewUtils.DimensionUtil;

public class FollowupIndividualAdapter extends RecyclerView.Adapter<FollowupIndividualAdapter.ViewHolder> {
    Context context;
    /**
     * Keyed by the same strings as getAl(); every row whose key is not "owner" reads its invitee
     * from here.
     */
    HashMap<String, Invitee> hm;
    FollowupResolveResponse.DataModel dataModel;
    /**
     * Starts false, so getItemCount caps the list at two rows until setViewmore(true) is called.
     */
    boolean viewmore = false;

    public FollowupIndividualAdapter(Context context, FollowupResolveResponse.DataModel followResolveResponse, HashMap<String, Invitee> invitees) {
        this.context = context;
        this.hm = invitees;
        this.dataModel = followResolveResponse;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the item Layout
        View v = LayoutInflater.from(context)
                .inflate(R.layout.followup_adapter_layout, parent, false);
        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // "owner" is a reserved key, so owner data never comes from the invitee map.
        if (dataModel.getAl().get(position).equals("owner")) {
            holder.tv_organiser.setVisibility(View.VISIBLE);
            Owner checkdata = dataModel.getOwnerData();
            String displayName = "";
            // A full name is built only when both parts are present; for example, first name "Ann"
            // with an empty last name falls back to the email id.
            if (!StringUtils.isNullOrEmpty(checkdata.getFN()) && !StringUtils.isNullOrEmpty(checkdata.getLN())) {
                displayName = checkdata.getFN() + " " + checkdata.getLN();
            } else {
                displayName = checkdata.getEmailId();
            }
            holder.tv_invitee.setText(displayName);
            // Only an icon value of "profile.png" (in any case) leads to a server picture, and the
            // URL always asks for profile.jpg under the owner's id.
            if (checkdata.getIcon() != null && !TextUtils.isEmpty(checkdata.getIcon()) && checkdata.getIcon().equalsIgnoreCase("profile.png")) {
                final String profilePicURL = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/" + checkdata.getId() + "/profile.jpg";
                // Both visibilities are set on every bind because holders are recycled and may
                // still show the other state from a previous row.
                holder.userProfileName.setVisibility(View.VISIBLE);
                holder.profile_name.setVisibility(View.GONE);
                KaApplication.invalidatePicassoCache(profilePicURL);
                // The image is cropped to a circle and sized to 36dp, for example 108 px at dp1 =
                // 3. The product is cast to int after the multiply, so a fractional density such
                // as 1.5 gives 54 px.
                Picasso.get()
                        .load(profilePicURL)
                        .transform(new CircleTransform()).noFade()
                        .resize((int) (DimensionUtil.dp1 * 36), (int) (DimensionUtil.dp1 * 36))
                        .into(holder.userProfileName, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                                // On a failed load the row switches back to initials, so this
                                // branch ends in the same state as the no-icon branch.
                                holder.userProfileName.setVisibility(View.GONE);
                                holder.profile_name.setVisibility(View.VISIBLE);
                                // Initials are read back from tv_invitee, so the name has to be
                                // set on it before the image load starts.
                                updateInitials(holder.tv_invitee.getText().toString().trim(), holder.profile_name, checkdata.getColor());

                            }

                        });
            } else {
                holder.userProfileName.setVisibility(View.GONE);
                holder.profile_name.setVisibility(View.VISIBLE);
                updateInitials(holder.tv_invitee.getText().toString().trim(), holder.profile_name, checkdata.getColor());
            }
        }
        else {

            // Cleared explicitly because a recycled holder may have shown the owner row last.
            holder.tv_organiser.setVisibility(View.GONE);

            final Invitee checkdata;
            checkdata = hm.get(dataModel.getAl().get(position));
            // The name is preferred; the email id is used when the name is null or empty.
            holder.tv_invitee.setText(StringUtils.isNullOrEmpty(checkdata.getName()) ? checkdata.getEmailId() : checkdata.getName());
            // Any exception while setting up the picture or initials is swallowed, so the row
            // still keeps the name text set above.
            try {
                if (checkdata.getIcon() != null && !TextUtils.isEmpty(checkdata.getIcon()) && checkdata.getIcon().equalsIgnoreCase("profile.png")) {
                    final String profilePicURL = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/" + checkdata.getId() + "/profile.jpg";
                    holder.userProfileName.setVisibility(View.VISIBLE);
                    holder.profile_name.setVisibility(View.GONE);
                    KaApplication.invalidatePicassoCache(profilePicURL);
                    Picasso.get()
                            .load(profilePicURL)
                            .transform(new CircleTransform()).noFade()
                            .resize((int) (DimensionUtil.dp1 * 36), (int) (DimensionUtil.dp1 * 36))
                            .into(holder.userProfileName, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {

                                    holder.userProfileName.setVisibility(View.GONE);
                                    holder.profile_name.setVisibility(View.VISIBLE);
                                    updateInitials(holder.tv_invitee.getText().toString().trim(), holder.profile_name, checkdata.getColor());

                                }

                            });
                } else {
                    holder.userProfileName.setVisibility(View.GONE);
                    holder.profile_name.setVisibility(View.VISIBLE);
                    updateInitials(holder.tv_invitee.getText().toString().trim(), holder.profile_name, checkdata.getColor());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Puts initials from the display name on the view, colours it with the parsed colour string,
     * and uses holo_red_dark if either step throws, for example on a null or unparseable colour.
     */
    public void updateInitials(String displayName, ProfileTextView profile_name, String profilecolor) {
        try {
            profile_name.setText(kore.botssdk.utils.StringUtils.getInitials(displayName));
            profile_name.setColor(Color.parseColor(profilecolor));
        } catch (Exception e) {
            profile_name.setColor(context.getResources().getColor(android.R.color.holo_red_dark));
        }
    }

    @Override
    public int getItemCount() {
        // With five keys this returns 2 while viewmore is false and 5 once it is true; with two or
        // fewer keys it returns the real size.
        if ((!viewmore && dataModel.getAl().size() > 2)) {
            return 2;
        } else {
            return dataModel.getAl().size();
        }
    }

    public boolean isViewmore() {
        return viewmore;
    }

    public void setViewmore(boolean viewmore) {
        this.viewmore = viewmore;
        // The item count depends on viewmore, so the whole list must be refreshed to add or remove
        // rows.
        notifyDataSetChanged();
    }

    /**
     * Looks up the four row views once per inflated layout so binds do not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_invitee;
        View tv_organiser;
        ImageView userProfileName;
        ProfileTextView profile_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_invitee = itemView.findViewById(R.id.tv_invitee);
            tv_organiser = itemView.findViewById(R.id.tv_organiser);
            userProfileName = itemView.findViewById(R.id.userProfileName);
            profile_name = itemView.findViewById(R.id.profile_name);
        }
    }
}
