/*
 * Shows the title and example sentences of one help resource, picked by the RESOURCE_ID extra. The
 * data comes from the first available source: the "utterance" and "kora_info_title" extras, then
 * the cached help data searched by id, then a server request. Tapping a sentence posts it as a
 * ShootUtteranceEvent and closes the screen. Of the ChildToActivityActions callbacks, only
 * pasteUtteranceToComposeBar does anything; all the others have empty bodies.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.UtteranceAdapter;
import com.cynovik.ai.koreassistant.listeners.ChildToActivityActions;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.BundleConstants;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.events.ShootUtteranceEvent;
import com.cynovik.korelib.managers.UserDataManager;

import java.util.ArrayList;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.PayloadInner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureDetailsActivity extends KaAppCompatActivity implements ChildToActivityActions {
    /**
     * Read from the intent in onCreate. It is used both to look up the resource and to construct
     * the adapter, so it may be null if the extra is absent.
     */
    private String resourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_features_layout);
        setupActionBar();
        getSupportActionBar().setTitle("");

        // setElevation exists only from API 21, and zero elevation removes the toolbar's shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getToolBar().setElevation(0);
        }

        resourceId = getIntent().getStringExtra(BundleConstants.RESOURCE_ID);

        // Extras take priority. When "utterance" is present, neither the cache nor the network is
        // consulted.
        if (!getIntent().hasExtra("utterance")) {
            checkResourceAvailability(resourceId);
        } else {
            populateData(getIntent().getStringExtra("kora_info_title"), getIntent().getStringArrayListExtra("utterance"));
        }
    }

    private void checkResourceAvailability(String id) {
        // The cached list is searched only when both the cache and its help part exist. If either
        // is null, the resource is fetched by id instead.
        if (KaUtility.getKoraHelpData() != null && KaUtility.getKoraHelpData().getHelp() != null) {
            for (FeatureUtteranceModel.FeatureModel helpResource : KaUtility.getKoraHelpData().getHelp().getResources()) {
                // The match ignores case, so an extra of "abc" finds a resource whose id is "ABC".
                // The first match wins.
                if (helpResource.getId().equalsIgnoreCase(id)) {
                    populateData(helpResource.getTitle(), helpResource.getUtterances());
                    return;
                }
            }
        } else {
            getData(id);
        }
    }

    /**
     * Builds a new adapter on each call, starting from an empty list, then fills it with setData.
     * The title gets a colon appended, so "Calendar" is shown as "Calendar:".
     */
    private void populateData(String title, ArrayList<String> utterances) {
        TextView titleTV = findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.list_view);
        UtteranceAdapter utterancesAdapter = new UtteranceAdapter(getLayoutInflater(), this, new ArrayList<>(), resourceId);
        utterancesAdapter.setChildToActivityActions(this);
        recyclerView.setAdapter(utterancesAdapter);
        utterancesAdapter.setData(utterances);
        utterancesAdapter.notifyDataSetChanged();
        titleTV.setText(String.format("%s:", title));
    }

    void getData(String id) {
        // This request passes only the user id and the resource id.
        Call<FeatureUtteranceModel.FeatureModel> featureUtteranceCall = KaRestBuilder.getKaRestAPI().getFeatureUtterancesQuery(UserDataManager.getUserData().getId(), id);
        KaRestAPIHelper.enqueueWithRetry(featureUtteranceCall, new Callback<FeatureUtteranceModel.FeatureModel>() {
            @Override
            public void onResponse(Call<FeatureUtteranceModel.FeatureModel> call, Response<FeatureUtteranceModel.FeatureModel> response) {
                // A success status with a null body would throw here, because body() is read twice
                // without a check.
                if (response.isSuccessful()) {
                    populateData(response.body().getTitle(), response.body().getUtterances());
                } else {
                    showErrorDialog(response.errorBody(), true);
                }
            }

            @Override
            public void onFailure(Call<FeatureUtteranceModel.FeatureModel> call, Throwable t) {
                // On a network failure the user sees a toast, any progress indicator is dismissed,
                // and the screen closes without content.
                showErrorToast(t);
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * A tapped sentence goes to the main screen's compose bar, which this screen uncovers.
     */
    @Override
    public void pasteUtteranceToComposeBar(String utterance) {
        ShootUtteranceEvent event = new ShootUtteranceEvent();
        event.setMessage(utterance);
        KoreEventCenter.post(event);
        finish();
    }

    /**
     * This and the following overrides are left empty, so those calls from the adapter have no
     * effect on this screen.
     */
    @Override
    public void handleSkillsFromChild(PayloadInner innerPayload, boolean loadingNewSkill, boolean isNewMessageSkillRequest) {
    }

    @Override
    public void setPlaceHolderText(String text) {
    }

    @Override
    public void shootUtterance(String message, String newMessageID, String oldMessageId, boolean unreadCountEnabled) {
    }

    @Override
    public void subscribeToParent(boolean subscribe) {
    }

    @Override
    public void setQuickRepliesIntoFooter(PayloadInner quickReplies) {
    }

    @Override
    public void sessionExpired(String message) {
    }

    @Override
    public void disableOrEnableButtons(boolean enableButtons) {
    }

    @Override
    public void doTheNeedFul() {
    }

    @Override
    public void setFormActionsIntoFooter(PayloadInner formActions) {
    }

    @Override
    public void toggleTypingStatusVisibility(boolean show, String iconUrl) {
    }
}
