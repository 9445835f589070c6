/*
 * Shows whether notifications are paused by DND, lists DND time slots through DndAdapter, and lets
 * the user turn DND off. The state comes from the dndTill value in the notification prefs of the
 * shared profile KaUtility.userProfileModel. onCreate draws once from the cached profile, then
 * getProfileInfo fetches the profile, stores it in the shared field and redraws. Turning DND off
 * clones the profile, sets dndTill to 0 and sends the copy through GetUserProfileRequest; the
 * shared profile is replaced only on success. The reference time is KoreSystem's server time
 * unless it is -1, otherwise device time. DateTimeEvent redraws the panel and
 * NetworkConnectivityEvent toggles the offline banner.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.DndAdapter;
import com.cynovik.ai.koreassistant.events.DateTimeEvent;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.service.KoreSystem;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoNotDistrubActivity extends KaAppCompatActivity {
    View dnd_root_view;
    TextView tv_turnoff;
    TextView tv_time;
    View internet_strip;
    RecyclerView recycler_dnd_list;
    DndAdapter dndAdapter;
    RecyclerView.LayoutManager layoutManager;
    private UserData userData;
    private AuthData authData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_not_distrub);
        setupActionBar();
        // Must run before getProfileInfo, which reads authData and userData.
        fetchUserAndAuthInfo();
        // Views are looked up before registering, so event handlers never see null fields.
        findViews();
        KoreEventCenter.register(this);
        // Passes null as the profile, which this screen uses as a read; the returned body becomes
        // the shared profile.
        getProfileInfo();
        internet_strip.setVisibility(Utils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        dndAdapter = new DndAdapter(this, KaUtility.getDndTimeSlots(this));
        recycler_dnd_list.setAdapter(dndAdapter);
        // A value of -1 from KoreSystem means no server time is known, so device time is used
        // instead.
        updateUI(KoreSystem.getCurrentServerTimeInMillis() != -1 ? KoreSystem.getCurrentServerTimeInMillis() : KaUtility.getCurrentTimestamp());
        tv_turnoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a profile or its notification prefs there is nothing to clone or edit,
                // so the tap is ignored.
                if (KaUtility.userProfileModel == null || KaUtility.userProfileModel.getNPrefs() == null) return;
                KaUserProfileModel userModule = getNewReferencedUserModule();
                // Setting 0 hides the panel in updateUI: 0 is not -1, and any positive current
                // time is greater than 0.
                userModule.getNPrefs().setDndTill(0L);
                // false selects the "DND turned off" toast on success.
                updateModel(userModule, false);

            }
        });
    }
    private void getProfileInfo() {
        showProgress("", false);
        GetUserProfileRequest getUserProfileRequest = new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null,
                new Callback<KaUserProfileModel>() {
                    @Override
                    public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                        dismissProgress();
                        if (response.isSuccessful()) {
                            // A successful reply with no body keeps the cached profile and skips
                            // the redraw.
                            if(response.body() != null) {
                                KaUtility.userProfileModel = response.body();
                                updateUI(KoreSystem.getCurrentServerTimeInMillis() != -1 ? KoreSystem.getCurrentServerTimeInMillis() : KaUtility.getCurrentTimestamp());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                        dismissProgress();
                    }
                });
        getUserProfileRequest.loadDataFromNetwork();
    }
    public void onEventMainThread(DateTimeEvent ev) {
        if (ev != null) {
            updateUI(KoreSystem.getCurrentServerTimeInMillis() != -1 ? KoreSystem.getCurrentServerTimeInMillis() : KaUtility.getCurrentTimestamp());
        }
    }


    public void onEvent(NetworkEvents.NetworkConnectivityEvent ev) {
        if (ev != null) {

            internet_strip.setVisibility(ev.isNetworkConnectivity() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Chooses the panel state from dndTill. A value of -1 means paused until turned off. A current
     * time past dndTill hides the panel. A positive dndTill still ahead shows the formatted end
     * time. For example, with dndTill 5000 and now 4000 the panel shows; with now 6000 it hides;
     * with now equal to 5000 the inner else hides it. Any exception is swallowed and the view is
     * left as it was.
     */
    public void updateUI(long currentTimestamp) {
        try {
            if (KaUtility.userProfileModel == null || KaUtility.userProfileModel.getNPrefs() == null) return;
            if (KaUtility.userProfileModel.getNPrefs().getDndTill() == -1) {
                dnd_root_view.setVisibility(View.VISIBLE);
                tv_time.setText("Notification are paused until DND is turned off");
            } else if (currentTimestamp > KaUtility.userProfileModel.getNPrefs().getDndTill()) {
                dnd_root_view.setVisibility(View.GONE);
            } else if (KaUtility.userProfileModel.getNPrefs().getDndTill() > 0) {
                if (currentTimestamp < KaUtility.userProfileModel.getNPrefs().getDndTill()) {
                    dnd_root_view.setVisibility(View.VISIBLE);
                    tv_time.setText("Notifications are paused till " + DateUtils.getDNDDayDateTime(KaUtility.userProfileModel.getNPrefs().getDndTill()));
                } else
                    dnd_root_view.setVisibility(View.GONE);
            } else
                dnd_root_view.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Returns a clone of the shared profile; if cloning fails it returns the shared instance
     * itself, so edits then change it before the server replies.
     */
    public KaUserProfileModel getNewReferencedUserModule() {
        try {
            return KaUtility.userProfileModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return KaUtility.userProfileModel;
    }
    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }
    private void findViews() {
        internet_strip = findViewById(R.id.internet_strip);
        dnd_root_view = findViewById(R.id.dnd_root_view);
        tv_turnoff = (TextView) findViewById(R.id.tv_turnoff);
        tv_time = (TextView) findViewById(R.id.tv_time);
        recycler_dnd_list = (RecyclerView) findViewById(R.id.recycler_dnd_list);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration itemDecor = new DividerItemDecoration(recycler_dnd_list.getContext(), DividerItemDecoration.VERTICAL);
        recycler_dnd_list.addItemDecoration(itemDecor);
        recycler_dnd_list.setLayoutManager(layoutManager);
    }

    /**
     * Reloads the profile only when online; otherwise it shows the no-connection toast and does
     * nothing else.
     */
    public void showNetToast() {
        if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
            showToast("No Internet Connection. Please check your internet connection and try again.");
            return;
        }
        getProfileInfo();
    }

    /**
     * When offline it returns before the request. The shared profile is untouched as long as the
     * caller edited a clone.
     */
    public void updateModel(KaUserProfileModel userProfile, boolean isTurnedOn) {
        if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
            showToast("No Internet Connection. Please check your internet connection and try again.");
            return;
        }
        showProgress("", false);
        GetUserProfileRequest updateUserProfileRequest = new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), userProfile,
                new Callback<KaUserProfileModel>() {
                    @Override
                    public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                        dismissProgress();
                        if (response.isSuccessful()) {
                            // The copy is stored before the redraw, so updateUI reads the new
                            // dndTill.
                            KaUtility.userProfileModel = userProfile;
                            updateUI(KoreSystem.getCurrentServerTimeInMillis() != -1 ? KoreSystem.getCurrentServerTimeInMillis() : KaUtility.getCurrentTimestamp());
                            if (isTurnedOn)
                                ToastUtils.showToast(getApplicationContext(), "DND updated");
                            else
                                ToastUtils.showToast(getApplicationContext(), "DND turned off");
                        } else {
                            showErrorToast(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                        dismissProgress();
                        showErrorToast(t);
                    }
                });
        updateUserProfileRequest.loadDataFromNetwork();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Do Not Disturb");
    }

    /**
     * Always returns device time; it does not use the server-time preference applied elsewhere in
     * this class.
     */
    public long getTimeStamp() {
        return KaUtility.getCurrentTimestamp();
    }
}
