/*
 * Shows the app preference rows (reset onboarding, a row that opens WetherUnitSelectionActivity,
 * and a speaker toggle), all backed by the shared profile in KaUtility.userProfileModel. onCreate
 * copies that shared profile and closes the screen at once if it is null. Toggling the speaker
 * switch clones the profile, sets the flag on the copy and sends the copy through
 * GetUserProfileRequest with the stored access token and user id. The shared and local references
 * are replaced by the copy only on a successful response. With no network, an unsuccessful
 * response or a failure, reset() re-reads the shared profile to put the switch back, and a
 * DateTimeEvent triggers the same re-read.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.events.DateTimeEvent;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SettingsEnum;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.NetworkUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppPreferencesActivity extends KaAppCompatActivity
{
    View reset_layout;
    TextView img_reset;
    View wether_layout;
    TextView img_wether;
    TextView img_speaker;
    SwitchCompat speaker_switch;
    private UserData userData;
    private AuthData authData;
    KaUserProfileModel userProfileModel;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_preferences);
        setupActionBar();
        // Snapshot of the shared profile; it is read before the null check below because
        // everything after depends on it.
        userProfileModel =  KaUtility.userProfileModel;
        fetchUserAndAuthInfo();
        // With no profile there is nothing to show or clone, so the activity finishes before
        // registering for events or touching any view.
        if(userProfileModel==null) {
            finish();
            return;
        }

        KoreEventCenter.register(this);

        reset_layout = findViewById(R.id.reset_layout);
        img_reset = findViewById(R.id.img_reset);
        img_speaker = findViewById(R.id.img_speaker);

        img_wether = findViewById(R.id.img_wether);
        wether_layout = findViewById(R.id.wether_layout);
        speaker_switch = findViewById(R.id.speaker_switch);
        //wether
        img_wether.setTypeface(KaUtility.getTypeFaceObj(getApplicationContext()));
        img_wether.setBackground(KaUtility.changeColorOfDrawable(getApplicationContext(), R.color.fd6545));

        speaker_switch.setChecked(userProfileModel.getSpeakerIcon() != null ? userProfileModel.getSpeakerIcon() : true);
        img_speaker.setTypeface(KaUtility.getTypeFaceObj(getApplicationContext()));
        img_speaker.setBackground(KaUtility.changeColorOfDrawable(getApplicationContext(), R.color.color_fc70a5));
        //reset
        img_reset.setTypeface(KaUtility.getTypeFaceObj(getApplicationContext()));
        img_reset.setBackground(KaUtility.changeColorOfDrawable(getApplicationContext(), R.color.color_538dff));
        reset_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KaUtility.settingsNavigationAction(SettingsEnum.ResetOnboarding, AppPreferencesActivity.this);
            }
        });
        // The listener is attached only after the initial setChecked above, so drawing the stored
        // state does not send an update request.
        speaker_switch.setOnCheckedChangeListener(onCheckedChangeListener);
        wether_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WetherUnitSelectionActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Shared by onCreate and reset(), which detaches and reattaches this same instance around
     * programmatic changes.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Works on a copy so the shared profile keeps the old flag until the server accepts
            // the change; reset() relies on that old value to revert.
            KaUserProfileModel userModule = getNewReferencedUserModule();
            userModule.setSpeakerIcon(b);
            updateModel(userModule, speaker_switch, b);
        }
    };

    public void onEventMainThread(DateTimeEvent ev) {
        userProfileModel =  KaUtility.userProfileModel;
        reset();
    }

    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    /**
     * Returns a clone of the current profile. If cloning throws CloneNotSupportedException, it
     * falls back to the same instance, so the caller's edits then change the live profile
     * directly.
     */
    public KaUserProfileModel getNewReferencedUserModule()
    {
        try {
            return userProfileModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userProfileModel;
    }

    public void reset()
    {
        // Detaching first keeps the setChecked below from firing onCheckedChangeListener, which
        // would otherwise send another update and could loop on repeated failures.
        speaker_switch.setOnCheckedChangeListener(null);
        // Speaker defaults to on when the profile has no value
        speaker_switch.setChecked(KaUtility.userProfileModel.getSpeakerIcon() != null ? KaUtility.userProfileModel.getSpeakerIcon() : true);
        speaker_switch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Only userProfile is used to build the request; the switch is restored through reset() rather
     * than through compat or state.
     */
    public void updateModel(KaUserProfileModel userProfile, SwitchCompat compat, boolean state)
    {
        // The network check comes before building the request, and the switch is reverted at once
        // because the new value was never sent.
        if(!NetworkUtility.isNetworkConnectionAvailable(this)){
            showToast("No Internet Connection. Please check your internet connection and try again.");
            reset();
            return;
        }
        GetUserProfileRequest updateUserProfileRequest = new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), userProfile,
                new Callback<KaUserProfileModel>() {
                    @Override
                    public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                        if (response.isSuccessful()) {
                            // Both references are updated because reset() reads
                            // KaUtility.userProfileModel while later toggles clone the local
                            // field.
                            KaUtility.userProfileModel = userProfile;
                            userProfileModel = userProfile;
                        } else {
                            // A non-2xx reply leaves the shared profile unchanged, so reset() puts
                            // the switch back to the stored value.
                            reset();
                        }
                    }

                    @Override
                    public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                        reset();
                    }
                });
        updateUserProfileRequest.loadDataFromNetwork();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(R.string.app_prefecrences_label);
    }


}
