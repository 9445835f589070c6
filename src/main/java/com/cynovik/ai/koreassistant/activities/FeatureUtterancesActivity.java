/*
 * Lists the available help features under a title. The data is taken from the help model cached in
 * KaUtility, or fetched from the server and cached when it is missing. The views and adapter are
 * created before any data arrives, and populateData then fills the title and the adapter's list.
 * Network failure shows a toast and closes the screen.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.FeaturesAdapter;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;
import com.cynovik.ai.koreassistant.models.KoraHelpModel;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;

import java.util.ArrayList;

import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureUtterancesActivity extends KaAppCompatActivity {

    private TextView title;
    /**
     * Created empty in findViews and refilled with setData whenever populateData runs.
     */
    private FeaturesAdapter featuresAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, before the layout and views are set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_features_layout);

        // Has to run before populateData, because the cached branch fills title and
        // featuresAdapter synchronously and both would otherwise still be null.
        findViews();

        // A missing cache, or a cache whose help part is null, triggers a fetch.
        if (KaUtility.getKoraHelpData() == null || KaUtility.getKoraHelpData().getHelp() == null) {
            getData();
        } else {
            populateData(KaUtility.getKoraHelpData().getHelp());
        }

        // Action bar setup comes after the data branch. The close icon replaces the up arrow, and
        // the first screen in this group overrides onOptionsItemSelected to close on any menu
        // item.
        setupActionBar();
        getSupportActionBar().setTitle("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getToolBar().setElevation(0);
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
    }

    private void findViews() {
        title = findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.list_view);
        featuresAdapter = new FeaturesAdapter(getLayoutInflater(), this, new ArrayList<>());
        recyclerView.setAdapter(featuresAdapter);
        featuresAdapter.notifyDataSetChanged();
    }

    void getData() {
        // The request carries the user id and the Utils.ah value of the access token. Missing user
        // or auth data throws here, before anything is queued.
        Call<KoraHelpModel> featureUtteranceCall = KaRestBuilder.getKaRestAPI().getFeatureUtterances(UserDataManager.getUserData().getId(),Utils.ah(UserDataManager.getAuthData().getAccessToken()));
        KaRestAPIHelper.enqueueWithRetry(featureUtteranceCall, new Callback<KoraHelpModel>() {
            @Override
            public void onResponse(Call<KoraHelpModel> call, Response<KoraHelpModel> response) {
                // The body is stored through KaUtility before display, so a later open of this
                // screen takes the cached branch instead of calling again.
                if (response.isSuccessful() && response.body() != null) {
                    KaUtility.setKoraHelpModel(response.body());
                    populateData(response.body().getHelp());
                } else {
                    // An error status, or a success with no body, shows an error dialog and leaves
                    // the list empty.
                    showErrorDialog(response.errorBody(), true);
                }
            }

            @Override
            public void onFailure(Call<KoraHelpModel> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * Replaces the adapter's whole list with the model's resources, then refreshes. It expects
     * findViews to have run already.
     */
    void populateData(FeatureUtteranceModel featureUtteranceModel) {
        title.setText(featureUtteranceModel.getTitle());
        featuresAdapter.setData(featureUtteranceModel.getResources());
        featuresAdapter.notifyDataSetChanged();
    }
}
