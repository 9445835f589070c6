/*
 * Shows one group of notification-preference switches, chosen by the SettingsEnum passed in the
 * intent, and sends each toggle to the server as a whole edited copy of the shared user profile.
 * onCreate checks that a profile and a group exist, then controlViewVisiblity shows the matching
 * layouts, sets each switch from the profile's NPrefs and attaches its listener. A listener clones
 * the profile through getNewReferencedUserModule, changes one flag on the copy and hands it to
 * updateModel. updateModel publishes the copy to KaUtility.userProfileModel only when the request
 * succeeds, and otherwise re-renders from the last accepted profile so the switch flips back. A
 * DateTimeEvent from KoreEventCenter re-renders the switches from the shared profile.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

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

public class SettingsNotification extends KaAppCompatActivity {

    /**
     * Group containers; only the ones chosen in controlViewVisiblity are set visible, and the rest
     * keep the visibility the layout gives them.
     */
    View meeting_notif_layout, knolwledge_notif_layout, teams_notif_layout,
            announnce_notif_layout, general_notif_layout;

    SwitchCompat meeting_switch, KNOWLEDGE_SHARE_switch, KNOWLEDGE_COMMENT_switch,
            KNOWLEDGE_UPDATE_switch, TEAM_MEM_LEFT_switch, ANNOUNCEMENT_COMMENT_switch,
            BUDDY_JOIN_switch;

    /**
     * Chooses which group is shown; it is read once in onCreate and reused by every re-render.
     */
    SettingsEnum myEnum;
    String title_name = "";

    /**
     * Last profile the server accepted, or the one loaded at start. Switches are always rendered
     * from it, so re-rendering undoes any change that was not accepted.
     */
    KaUserProfileModel userProfileModel;
    /**
     * Copy sent by the most recent request that has not answered yet, or null when none; it lets
     * back-to-back toggles build on each other.
     */
    private KaUserProfileModel pendingProfileModel;

    private UserData userData;
    private AuthData authData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification);
        // The access token and user id are read here because updateModel needs both for every
        // request.
        fetchUserAndAuthInfo();
        KoreEventCenter.register(this);
        myEnum = (SettingsEnum)getIntent().getSerializableExtra("enum_settings");
        title_name = getIntent().getStringExtra("title_name");
        userProfileModel = KaUtility.userProfileModel;
        // Without a profile or a group there is nothing to render, and switching on a null enum
        // would fail, so the screen closes at once.
        if (userProfileModel == null || myEnum == null) {
            finish();
            return;
        }
        // Every switch reads its state from NPrefs, so a profile without it also closes the
        // screen.
        if (userProfileModel.getNPrefs()==null){
            finish();
            return;
        }
        setupActionBar();
        findViews();
        controlViewVisiblity(myEnum);
    }


    private void fetchUserAndAuthInfo() {
        this.userData = UserDataManager.getUserData();
        this.authData = UserDataManager.getAuthData();
    }


    /**
     * Listeners are detached before re-rendering because setChecked would otherwise fire
     * onCheckedChanged and send an update for a value that came from the profile, not from the
     * user.
     */
    public void onEventMainThread(DateTimeEvent event) {
        userProfileModel = KaUtility.userProfileModel;
        meeting_switch.setOnCheckedChangeListener(null);
        KNOWLEDGE_SHARE_switch.setOnCheckedChangeListener(null);
        KNOWLEDGE_COMMENT_switch.setOnCheckedChangeListener(null);
        KNOWLEDGE_UPDATE_switch.setOnCheckedChangeListener(null);
        TEAM_MEM_LEFT_switch.setOnCheckedChangeListener(null);
        ANNOUNCEMENT_COMMENT_switch.setOnCheckedChangeListener(null);
        BUDDY_JOIN_switch.setOnCheckedChangeListener(null);
        controlViewVisiblity(myEnum);
    }

    /**
     * The caller has already edited the copy; switch_btn is the switch to put back if the change
     * cannot be saved.
     */
    public void updateModel(final KaUserProfileModel userProfile, final SwitchCompat switch_btn, boolean itm) {
        if (!NetworkUtility.isNetworkConnectionAvailable(SettingsNotification.this)) {
            showToast("No Internet Connection. Please check your internet connection and try again.");
            // Detach the listener so restoring the saved state does not trigger another update
            switch_btn.setOnCheckedChangeListener(null);
            // Re-renders from userProfileModel, which still holds the last accepted value, so the
            // switch returns to it.
            controlViewVisiblity(myEnum);
            return;
        }
        pendingProfileModel = userProfile;
        new GetUserProfileRequest(this.authData.getAccessToken(), this.userData.getId(), userProfile, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                // Clears the pending copy only if no later toggle has replaced it: after toggles A
                // then B, A's reply leaves B's copy pending, so the next clone still starts from
                // B.
                if (pendingProfileModel == userProfile) pendingProfileModel = null;
                // On success the sent copy becomes the accepted profile both here and in the
                // shared KaUtility field, which onCreate and the DateTimeEvent handler read.
                if (response.isSuccessful()){
                    KaUtility.userProfileModel=userProfile;
                    userProfileModel=userProfile;
                }else {
                    // A rejected update is undone the same way as an offline one: detach the
                    // listener, then re-render from the unchanged accepted profile.
                    switch_btn.setOnCheckedChangeListener(null);
                    controlViewVisiblity(myEnum);
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                if (pendingProfileModel == userProfile) pendingProfileModel = null;
                // A transport failure is undone the same way as a rejected response.
                switch_btn.setOnCheckedChangeListener(null);
                controlViewVisiblity(myEnum);
            }
        }).loadDataFromNetwork();
    }


    /**
     * Returns a clone so a toggle edits a copy and userProfileModel keeps the last server-accepted
     * state until the request succeeds. The copy is taken from the latest unanswered copy, if any.
     * If cloning throws, the source instance itself is returned and edited directly.
     */
    public KaUserProfileModel getNewReferencedUserModule() {
        KaUserProfileModel source = pendingProfileModel != null ? pendingProfileModel : userProfileModel;
        KaUserProfileModel userModelObj = source;
        try {
            userModelObj = source.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userModelObj;
    }

    /**
     * The parameter shadows the field; callers pass myEnum. Each case sets the checked state
     * before attaching its listener, so the initial setChecked sends no request, and a repeat call
     * replaces the listeners.
     */
    private void controlViewVisiblity(SettingsEnum myEnum) {
        switch (myEnum) {
            case Notif_Meetings:
                meeting_notif_layout.setVisibility(View.VISIBLE);
                meeting_switch.setChecked(userProfileModel.getNPrefs().getMEETINGREQRESPOND());
                meeting_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Every listener follows the same three steps: clone the profile, change
                        // one flag on the copy, send the copy along with its switch.
                        KaUserProfileModel userModelObj = getNewReferencedUserModule();
                        userModelObj.getNPrefs().setMEETINGREQRESPOND(isChecked);
                        updateModel(userModelObj, meeting_switch, isChecked);
                    }
                });
                break;

            case Notif_Knolwledge:
                knolwledge_notif_layout.setVisibility(View.VISIBLE);

                KNOWLEDGE_SHARE_switch.setChecked(userProfileModel.getNPrefs().getKNOWLEDGESHARE());
                KNOWLEDGE_SHARE_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        KaUserProfileModel userModelObj = getNewReferencedUserModule();
                        userModelObj.getNPrefs().setKNOWLEDGESHARE(isChecked);
                        updateModel(userModelObj, KNOWLEDGE_SHARE_switch, isChecked);
                    }
                });

                KNOWLEDGE_COMMENT_switch.setChecked(userProfileModel.getNPrefs().getKNOWLEDGECOMMENT());
                KNOWLEDGE_COMMENT_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        KaUserProfileModel userModelObj = getNewReferencedUserModule();
                        userModelObj.getNPrefs().setKNOWLEDGECOMMENT(isChecked);
                        updateModel(userModelObj, KNOWLEDGE_COMMENT_switch, isChecked);
                    }
                });
                KNOWLEDGE_UPDATE_switch.setChecked(userProfileModel.getNPrefs().getKNOWLEDGEUPDATE());
                KNOWLEDGE_UPDATE_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        KaUserProfileModel userModelObj = getNewReferencedUserModule();
                        userModelObj.getNPrefs().setKNOWLEDGEUPDATE(isChecked);
                        updateModel(userModelObj, KNOWLEDGE_UPDATE_switch, isChecked);
                    }
                });
                break;

            case Notif_Teams:
                teams_notif_layout.setVisibility(View.VISIBLE);
                TEAM_MEM_LEFT_switch.setChecked(userProfileModel.getNPrefs().getTEAMMEMLEFT());
                TEAM_MEM_LEFT_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        KaUserProfileModel userModelObj = getNewReferencedUserModule();
                        userModelObj.getNPrefs().setTEAMMEMLEFT(isChecked);
                        updateModel(userModelObj, TEAM_MEM_LEFT_switch, isChecked);
                    }
                });

                // The teams group also shows the general group and its buddy-join switch.
                general_notif_layout.setVisibility(View.VISIBLE);
                BUDDY_JOIN_switch.setChecked(userProfileModel.getNPrefs().getBUDDYJOIN());
                BUDDY_JOIN_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        KaUserProfileModel userModelObj = getNewReferencedUserModule();
                        userModelObj.getNPrefs().setBUDDYJOIN(isChecked);
                        updateModel(userModelObj, BUDDY_JOIN_switch, isChecked);
                    }
                });
                break;

            case Notif_Announcements:
                announnce_notif_layout.setVisibility(View.VISIBLE);
                ANNOUNCEMENT_COMMENT_switch.setChecked(userProfileModel.getNPrefs().getANNOUNCEMENTCOMMENT());
                ANNOUNCEMENT_COMMENT_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        KaUserProfileModel userModelObj = getNewReferencedUserModule();
                        userModelObj.getNPrefs().setANNOUNCEMENTCOMMENT(isChecked);
                        updateModel(userModelObj, ANNOUNCEMENT_COMMENT_switch, isChecked);
                    }
                });
                break;
        }

    }

    /**
     * Binds every layout and switch whichever group is shown, so the event handler can detach all
     * seven listeners.
     */
    private void findViews() {
        meeting_notif_layout = findViewById(R.id.meeting_notif_layout);
        knolwledge_notif_layout = findViewById(R.id.knolwledge_notif_layout);
        teams_notif_layout = findViewById(R.id.teams_notif_layout);
        announnce_notif_layout = findViewById(R.id.announnce_notif_layout);
        general_notif_layout = findViewById(R.id.general_notif_layout);

        meeting_switch = findViewById(R.id.meeting_switch);
        KNOWLEDGE_SHARE_switch = findViewById(R.id.k_shared_switch);
        KNOWLEDGE_COMMENT_switch = findViewById(R.id.k_cmnt_folow_switch);
        KNOWLEDGE_UPDATE_switch = findViewById(R.id.k_art_folow_switch);
        TEAM_MEM_LEFT_switch = findViewById(R.id.team_switch);
        ANNOUNCEMENT_COMMENT_switch = findViewById(R.id.announnce_switch);
        BUDDY_JOIN_switch = findViewById(R.id.general_switch);
    }


    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // Title comes from the intent extra; it is empty when the extra is absent.
        getSupportActionBar().setTitle(title_name==null?"":title_name);
    }


}
