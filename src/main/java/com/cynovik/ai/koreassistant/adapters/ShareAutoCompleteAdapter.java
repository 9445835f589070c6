/*
 * Supplies type-ahead suggestions of contacts and teams for a share box. The filter sends each
 * query of two or more characters to the server, and the network callback, not publishResults,
 * fills the list. performFiltering bumps querySeq and each request captures it, so only the reply
 * to the latest query is shown. A reply can have its teams stripped, and entries also present in
 * alreadyAdded or newlyAdded are removed, before setData converts it and tells the listener
 * whether the list is empty. getView then draws each row with a photo or coloured initials and an
 * optional TEAM tag.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.net.GetContactsRequest;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.net.UnknownHostException;
import java.util.ArrayList;

import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.view.ProfileTextView;
import kore.botssdk.view.viewUtils.CircleTransform;
import kore.botssdk.view.viewUtils.DimensionUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareAutoCompleteAdapter extends ArrayAdapter<KaRestResponse.SharedList> implements Filterable {

    /**
     * getCount and getItem read this list rather than ArrayAdapter's internal one. publishResults
     * replaces it with results.values, so it can become null until setData recreates it.
     */
    private ArrayList<KaRestResponse.SharedList> mData;
    /**
     * Entries removed from every search reply before display; set by the caller and may be null or
     * empty.
     */
    private ArrayList<KaRestResponse.SharedList> alreadyAdded;
    /**
     * Entries picked by the user, also removed from every search reply; may be null or empty.
     */
    private ArrayList<KaRestResponse.SharedList> newlyAdded;
    private int layoutId;
    private String teamId;
    private String kId;
    /**
     * A value of 0 sends kId and true to GetContactsRequest; any other value sends teamId and
     * false.
     */
    private int modeOfUse;
    private String userId;
    private String accessToken;
    /**
     * When false, team entries are stripped from replies by getOnlyContacts.
     */
    private final boolean isShowTeams;
    private final boolean isAll;
    /**
     * Incremented on every filter pass on Filter's worker thread and read again in the response
     * callback, hence volatile; the callback uses it to ignore stale replies.
     */
    private volatile int querySeq;

    public ArrayList<KaRestResponse.SharedList> getAlreadyAdded() {
        return alreadyAdded;
    }

    public void setAlreadyAdded(ArrayList<KaRestResponse.SharedList> alreadyAdded) {
        this.alreadyAdded = alreadyAdded;
    }

    public ArrayList<KaRestResponse.SharedList> getNewlyAdded() {
        return newlyAdded;
    }

    public void setNewlyAdded(ArrayList<KaRestResponse.SharedList> newlyAdded) {
        this.newlyAdded = newlyAdded;
    }


    private Context mContext;
    private MyAutoCompleteListener onMyAutoCompleteListener;

    public ShareAutoCompleteAdapter(Context context, int textViewResourceId, String teamId, String kId, int modeOfUse, String userId, String accessToken) {
        // Shows teams and passes false for isAll.
        this(context,textViewResourceId,teamId,kId,modeOfUse,userId,accessToken,true,false);
    }

    public ShareAutoCompleteAdapter(Context context, int textViewResourceId, String teamId, String kId, int modeOfUse, String userId, String accessToken, boolean isShowTeams, boolean isAll) {
        super(context, textViewResourceId);
        this.layoutId = textViewResourceId;
        this.teamId = teamId;
        this.kId = kId;
        this.modeOfUse = modeOfUse;
        this.userId = userId;
        this.accessToken = accessToken;
        mData = new ArrayList<>();
        mContext = context;
        this.isShowTeams = isShowTeams;
        this.isAll = isAll;
    }

    /**
     * Replaces the rows with the converted list and reports emptiness to the listener. It does not
     * call notifyDataSetChanged, so callers must. A null mData left by publishResults is recreated
     * first.
     */
    public void setData(KaRestResponse.ContactList list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(KaUtility.convertContactTeamHoldersToSharedList(list));
        if(onMyAutoCompleteListener!=null) {
            onMyAutoCompleteListener.emptyView(mData.size() == 0);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, parent, false);
        }

        KaRestResponse.SharedList item = getItem(position);

        // Falls back to the email when there is no display name.
        if(TextUtils.isEmpty( item.getDisplayName())){
            ((TextView) view.findViewById(R.id.name)).setText(item.getEmailId());
        }else{
            ((TextView) view.findViewById(R.id.name)).setText(item.getDisplayName());
        }


        // Only an icon value of profile.png means a server photo exists. Its URL is built from the
        // item id, and the cached copy is invalidated first so a changed photo is fetched again.
        // The placeholder and the resize are both 36 dp.
        if(!TextUtils.isEmpty(item.getIcon()) && item.getIcon().equalsIgnoreCase("profile.png")){
            view.findViewById(R.id.initials_view).setVisibility(View.GONE);
            view.findViewById(R.id.profile_view).setVisibility(View.VISIBLE);
            String url = SDKConfiguration.Server.SERVER_URL+"/api/1.1/getMediaStream/profilePictures/"+item.getId()+"/profile.jpg";
            KaApplication.invalidatePicassoCache(url);
            Picasso.get()
                    .load(url)
                    .placeholder(BitmapUtils.getProfileDrawable(mContext,item.getDisplayName(),item.getPfColor(),36))
                    .transform(new CircleTransform())
                    .noFade()
                    .resize((int) (DimensionUtil.dp1 * 36), (int) (DimensionUtil.dp1 * 36))
                    .into(((ImageView)view.findViewById(R.id.profile_view)));
        }else{
            view.findViewById(R.id.initials_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.profile_view).setVisibility(View.GONE);
            ((ProfileTextView) view.findViewById(R.id.initials_view)).setCircle(true);
            // Color.parseColor throws on a null or malformed colour string, and that selects the
            // default background colour.
            try{ ((ProfileTextView) view.findViewById(R.id.initials_view)).setColor(Color.parseColor(item.getPfColor()));}catch (Exception e){
                ((ProfileTextView) view.findViewById(R.id.initials_view)).setColor(mContext.getResources().getColor(R.color.splash_background_color));
            }
            // When there are no initials, the first character of the email is used, so an email
            // starting with k shows k. When both are empty, the empty initials are shown.
            if(TextUtils.isEmpty(item.getDisplayNameInitials()) && !TextUtils.isEmpty(item.getEmailId())){
                ((ProfileTextView) view.findViewById(R.id.initials_view)).setText(""+item.getEmailId().charAt(0));
            }else{
                ((ProfileTextView) view.findViewById(R.id.initials_view)).setText(item.getDisplayNameInitials());
            }
        }
        // Either the isTeam flag or a label of team, in any case, marks the row. Rows are
        // recycled, so the tag is hidden explicitly in the other case.
        if(item.isTeam() || (item.getLabel()!=null && item.getLabel().equalsIgnoreCase("team"))){
            ((TextView) view.findViewById(R.id.isTeam)).setText("TEAM");
            ((TextView) view.findViewById(R.id.isTeam)).setVisibility(View.VISIBLE);
        }else{
            ((TextView) view.findViewById(R.id.isTeam)).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getCount() {
        // mData can be null after publishResults stores null values, so the count falls back to
        // zero.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public KaRestResponse.SharedList getItem(int position) {
        return mData.get(position);
    }

    public KaRestResponse.SharedList getObject(int position) {
        return mData.get(position);
    }

    @Override
    public Filter getFilter() {
        // Returns a new filter on every call; all of them share querySeq through the outer
        // adapter.
        return new ContactsAutoSuggestionsFilter();
    }

    /**
     * Copies into a new list the holders whose label is empty or anything other than Team,
     * ignoring case. The input list is not changed.
     */
    private KaRestResponse.ContactList getOnlyContacts(KaRestResponse.ContactList list){
        KaRestResponse.ContactList datas = new KaRestResponse.ContactList();
        for (ContactsTeamsHolder contactsTeamsHolder: list){
            if(TextUtils.isEmpty(contactsTeamsHolder.getLabel()) || !contactsTeamsHolder.getLabel().equalsIgnoreCase("Team")){
                datas.add(contactsTeamsHolder);
            }
        }
        return datas;
    }

    private class ContactsAutoSuggestionsFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults filterResults = new FilterResults();
            querySeq++;
            if (prefix != null) {
                String query = prefix.toString();
                if (query.length() >= 2) {
                    getContacts(query);
                }else {
                    return filterResults;
                }
            }
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null results clear mData in place. Otherwise mData takes results.values, which is
            // null for short queries.
            if (results == null) {
                if (mData != null)
                    mData.clear();
            } else {
                mData = (ArrayList<KaRestResponse.SharedList>) results.values;
            }
            notifyDataSetChanged();
        }

        void getContacts(String query) {
            Log.d("IKIDO", "The query is " + query);
            // Captured per request. Example: jo is sent with seq 1, then joh bumps it to 2 and is
            // sent too. When the reply to jo arrives, 1 differs from 2 and that reply is dropped.
            final int seq = querySeq;
            GetContactsRequest getContactsRequest = new GetContactsRequest(accessToken, userId,
                    (modeOfUse == 0)? kId : teamId,
                    100, 0, query, (modeOfUse == 0), isAll,
                    new Callback<KaRestResponse.ContactList>() {
                        @Override
                        public void onResponse(Call<KaRestResponse.ContactList> call, Response<KaRestResponse.ContactList> response) {
                            // Only successful replies are checked against the sequence; error
                            // replies are reported even when they are stale.
                            if (response.isSuccessful()) {
                                if (seq != querySeq) {
                                    return;
                                }
                                KaRestResponse.ContactList contactsList = response.body();
                                if (contactsList != null){
                                    // Teams are stripped first when hidden, then entries equal to
                                    // ones in alreadyAdded and newlyAdded are removed.
                                    if(!isShowTeams){
                                        contactsList = getOnlyContacts(contactsList);
                                    }
                                    if (alreadyAdded != null && alreadyAdded.size() > 0){
                                        contactsList.removeAll(alreadyAdded);
                                    }
                                    if (newlyAdded != null && newlyAdded.size() > 0){
                                        contactsList.removeAll(newlyAdded);
                                    }
                                }
                                setData(contactsList);
                                // setData has already told the listener about emptiness; this
                                // redraws the dropdown.
                                notifyDataSetChanged();
                            } else {
                                showErrorToast(response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<KaRestResponse.ContactList> call, Throwable t) {
                            showErrorToast(t);
                        }
                    });
            getContactsRequest.loadDataFromNetwork();
        }

        public void showErrorToast(Throwable t) {
            // Only an unknown-host failure produces a toast; other failures stay silent.
            if (t instanceof UnknownHostException) {
                showToast("No Internet Connection. Please check your internet connection and try again.");
            }
        }

        protected final void showToast(String errorMesage) {
            // Null messages and the INVALID_ACCESS_TOKEN code are not shown.
            if (errorMesage != null && !errorMesage.equals("INVALID_ACCESS_TOKEN")) {
                ToastUtils.showToast(mContext, errorMesage);
            }
        }
        public void showErrorToast(ResponseBody errorBody) {
            String errorMesage;
            try {
                // Uses the first entry of the server's error list as the message. A null body, bad
                // JSON or an empty list throws, and the exception is only logged.
                KaRestResponse.KoreStringErrorResponse koreErrorResponse =
                        new Gson().fromJson(errorBody.charStream(), KaRestResponse.KoreStringErrorResponse.class);
                KaRestResponse.KoreStringError koreError = koreErrorResponse.errors.get(0);
                errorMesage = koreError.msg;

                showToast(errorMesage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    public void setOnMyAutoCompleteListener(MyAutoCompleteListener onMyAutoCompleteListener) {
        this.onMyAutoCompleteListener = onMyAutoCompleteListener;
    }
    /**
     * Lets the host show an empty state; setData calls it with true when no rows remain.
     */
    public interface MyAutoCompleteListener{
        void emptyView(boolean noResult);
    }
}
