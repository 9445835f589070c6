/*
 * Lets the user pick a profile color from a list. The choice goes back to the caller as the
 * "selected_color" extra with RESULT_OK, or RESULT_CANCELED is returned when the up button is
 * used. The starting color comes from the same extra in the launching intent. The list is built
 * from KaUtility's cached color models; if that cache is null or empty, the colors are fetched,
 * cached and pushed into the adapter. The Done item starts disabled and is enabled only when the
 * picked color differs, ignoring case, from the starting one. A banner tracks connectivity through
 * NetworkConnectivityEvent between register in onCreate and unregister in onDestroy.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.UserProfileColorSelectAdapter;
import com.cynovik.ai.koreassistant.models.ColorModel;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.CollectionUtils;

import java.util.ArrayList;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ColorSelectionActivity extends KaAppCompatActivity implements AdapterView.OnItemClickListener {

    private UserProfileColorSelectAdapter mColorListAdapter;
    private MenuItem menuDone;
    private String mProfColor, oldColor;
    private UserData userData;
    private AuthData authData;
    View internet_strip;

    /**
     * Event-bus callback: the banner is hidden while connected and shown when offline.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent ev) {
        if (ev != null) {

            internet_strip.setVisibility(ev.isNetworkConnectivity() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KoreEventCenter.unregister(this);
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile_edit_color_select);

        internet_strip = findViewById(R.id.internet_strip);
        KoreEventCenter.register(this);
        // Sets the banner once from the current state; later changes arrive through onEvent.
        internet_strip.setVisibility(Utils.isNetworkAvailable(ColorSelectionActivity.this) ? View.GONE : View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oldColor = bundle.getString("selected_color");
            // The selection starts at the incoming color, so the adapter can mark it and Done can
            // compare against it.
            mProfColor = oldColor;
        }
        setupActionBar();
        // The adapter must exist before getColorListRequest, because the response callback updates
        // mColorListAdapter.
        showColorPalette();
        // Loads the auth and user data that getColorListRequest needs for its token and user id,
        // so it has to run before the request.
        fetchUserAndAuthInfo();

        if(CollectionUtils.isNullOrEmpty(KaUtility.getColorModels())) {
            getColorListRequest();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter moves its selection mark to the tapped row and returns that row's color.
        mProfColor = mColorListAdapter.updateProfColorSelection(position);
        // Done is disabled only when a starting color exists and matches the pick ignoring case.
        // For example, starting "#AA00CC" and picking "#aa00cc" keeps it off. With no starting
        // color, any pick enables it.
        if(!TextUtils.isEmpty(oldColor) && oldColor.toLowerCase().equals(mProfColor.toLowerCase()))
            menuDone.setEnabled(false);
        else
            menuDone.setEnabled(true);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        Toolbar toolBar = getToolBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Toolbar elevation is only settable on API 21 and above; older devices keep the
            // default.
            toolBar.setElevation(8 * DP1);
        }

        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Select Color");
        toolBar.setTitleTextColor(getResources().getColor(R.color.color_1a1a1a));
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meeting_task_menu, menu);
        menuDone = menu.findItem(R.id.done);
        // Starts disabled so returning without a new choice goes through the up button as a
        // cancel.
        menuDone.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After finishing, Done falls through to the superclass result, while the home branch
        // returns true itself.
        if (id == R.id.done) {
            Intent intent = new Intent();
            intent.putExtra("selected_color", mProfColor);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }
    private void getColorListRequest() {
        Call<ArrayList<ColorModel>> call = KaRestBuilder.getKaRestAPI().getColors(Utils.ah(authData.getAccessToken()), userData.getId());
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<ArrayList<ColorModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ColorModel>> call, Response<ArrayList<ColorModel>> response) {
                if (response.isSuccessful()) {
                    ArrayList<ColorModel> list = response.body();
                    // The list is cached in KaUtility, so later openings with a non-empty cache
                    // skip this request.
                    KaUtility.setColorModels(list);
                    mColorListAdapter.updateColorPalette(list);
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ColorModel>> call, Throwable t) {
                showErrorToast(t);
            }
        });
    }
    private void showColorPalette() {
        ListView colorListView = (ListView)findViewById(R.id.color_select_lv);
        colorListView.setOnItemClickListener(this);
        mColorListAdapter = new UserProfileColorSelectAdapter(this, mProfColor, KaUtility.getColorModels());
        colorListView.setAdapter(mColorListAdapter);
    }
}
