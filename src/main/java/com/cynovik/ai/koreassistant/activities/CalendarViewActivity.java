/*
 * Loads the user's meeting requests and splits them into two lists: requests whose owner id equals
 * the current user id go to the "by you" list, and all others go to the "to you" list. onCreate
 * must find the views and read the userId and accessToken extras before the fetch, because both
 * the request and the split use them. The call goes through KaRestAPIHelper.enqueueWithRetry with
 * the token passed through Utils.ah. Success, an error reply and a failure all end in
 * createAdapters. The last two pass null, so both empty views are shown.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.NotificationsRecyclerAdapter;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import java.util.ArrayList;
import java.util.List;

import kore.botssdk.models.MeetingRequestModel;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarViewActivity extends KaAppCompatActivity {

    private RecyclerView listToYou;
    private RecyclerView listByYou;
    private TextView emptyViewTY;
    private TextView emptyViewBY;
    private String accessToken;
    private String userId;
    private NotificationsRecyclerAdapter toYouAdapter;
    private NotificationsRecyclerAdapter byYouAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_view_layout);
        setupActionBar();
        findViews();
        extractBundles();
        getMeetingRequests();
    }

    /**
     * Expects the launching intent to carry extras; if it has none, getExtras() returns null and
     * this line throws.
     */
    private void extractBundles() {
        userId = getIntent().getExtras().getString("userId");
        accessToken = getIntent().getExtras().getString("accessToken");
    }

    private void findViews() {
        listToYou = findViewById(R.id.list_to_you);
        listByYou = findViewById(R.id.list_by_you);
        emptyViewTY = findViewById(R.id.emptyToYou);
        emptyViewBY = findViewById(R.id.emptyByYou);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Calendar");
    }

    private void getMeetingRequests() {
        // The progress dialog is dismissed in both callbacks, so it closes whatever the outcome.
        showProgress("Please wait ...", false);
        String prefixedToken = Utils.ah(accessToken);
        Call<KaRestResponse.MeetingsList> call = KaRestBuilder.getKaRestAPI().getMeetingsList(userId,prefixedToken);
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<KaRestResponse.MeetingsList>() {
            @Override
            public void onResponse(Call<KaRestResponse.MeetingsList> call, Response<KaRestResponse.MeetingsList> response) {
                dismissProgress();
                if (response != null && response.isSuccessful()) {
                    createAdapters(response.body());
                } else {
                    Toast.makeText(CalendarViewActivity.this, "Unable to load meeting requests", Toast.LENGTH_SHORT).show();
                    createAdapters(null);
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.MeetingsList> call, Throwable t) {
                dismissProgress();
                Toast.makeText(CalendarViewActivity.this, "Unable to load meeting requests", Toast.LENGTH_SHORT).show();
                createAdapters(null);
            }
        });
    }

    /**
     * Partitions the response and binds one adapter per side. Each list stays null until its first
     * entry, so null means "nothing on that side". For example, owners [me, other, me] give byYou
     * two entries and toYou one. A null or empty response leaves both lists null and shows both
     * empty views.
     */
    private void createAdapters(KaRestResponse.MeetingsList list) {
        List<MeetingRequestModel> toYou = null;
        List<MeetingRequestModel> byYou = null;

        if (list != null && !list.isEmpty()) {
            for (MeetingRequestModel model : list) {
                // Assumes every model has an owner with a non-null id; userId comes from the
                // intent extras.
                if (model.getOwner().getId().equals(userId)) {
                    if (byYou == null) byYou = new ArrayList<>();
                    byYou.add(model);
                } else {
                    if (toYou == null) toYou = new ArrayList<>();
                    toYou.add(model);
                }
            }
        }

        // When a side has no entries, only its empty view is shown and the RecyclerView's adapter
        // is left as it was.
        if (toYou != null) {
            emptyViewTY.setVisibility(View.GONE);
            toYouAdapter = new NotificationsRecyclerAdapter(this, null);
            // The cast holds because the lists above are always created as ArrayList.
            toYouAdapter.setData((ArrayList<MeetingRequestModel>) toYou, true);
            listToYou.setAdapter(toYouAdapter);
            toYouAdapter.notifyDataSetChanged();
        } else {
            emptyViewTY.setVisibility(View.VISIBLE);
        }

        if (byYou != null) {
            emptyViewBY.setVisibility(View.GONE);
            byYouAdapter = new NotificationsRecyclerAdapter(this, null);
            byYouAdapter.setData((ArrayList<MeetingRequestModel>) byYou, true);
            listByYou.setAdapter(byYouAdapter);
            byYouAdapter.notifyDataSetChanged();
        } else {
            emptyViewBY.setVisibility(View.VISIBLE);
        }
    }
}
