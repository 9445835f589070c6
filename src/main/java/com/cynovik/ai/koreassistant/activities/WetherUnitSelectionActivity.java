/*
 * Shows two checkbox images for the user's weather unit setting and lets the user change it
 * through the profile service. The value lives in the shared KaUtility.userProfileModel: 0 ticks
 * neither box, 1 ticks img_celcius and 2 ticks img_fahrenheit. A click edits a copy of that model,
 * and updateModel sends the copy. Only a successful response installs the copy as the shared model
 * and redraws the boxes. A DateTimeEvent also triggers a redraw from the shared model.
 */
package com.cynovik.ai.koreassistant.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.events.DateTimeEvent;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.NetworkUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WetherUnitSelectionActivity extends KaAppCompatActivity {
    private  AuthData authData;
    private  UserData userData;
    ImageView img_celcius,img_fahrenheit;
    /**
     * Checked and unchecked drawables, loaded once in onCreate and reused by every setViews call.
     */
    private Drawable selectAll,empty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wether_unit_selection);
        img_celcius=(ImageView) findViewById(R.id.img_celcius);
        img_fahrenheit=(ImageView) findViewById(R.id.img_fahrenheit);
        fetchUserAndAuthInfo();
        // Without a loaded profile there is no unit to show, so the screen closes before
        // registering for events or attaching listeners.
        if (KaUtility.userProfileModel==null){
            finish();
            return;
        }
        KoreEventCenter.register(this);
        setupActionBar();
        selectAll = getResources().getDrawable(R.drawable.ic_checkbox_menu_on);
        empty=getResources().getDrawable(R.drawable.ic_checkbox_off);
        setViews(KaUtility.userProfileModel.getWeatherUnit());

        img_celcius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KaUserProfileModel userProfileModel = getNewReferencedUserModule();
                // Toggles value 1: if it is already selected the unit becomes 0, otherwise 1. A
                // click while 2 is set switches straight to 1.
                userProfileModel.setWeatherUnit(userProfileModel.getWeatherUnit() == 1 ? 0: 1);
                setActionCall(userProfileModel);
            }
        });

        img_fahrenheit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { KaUserProfileModel userProfileModel = getNewReferencedUserModule();
                // Same toggle for value 2: a current 2 becomes 0, while 0 or 1 becomes 2.
                userProfileModel.setWeatherUnit(userProfileModel.getWeatherUnit() == 2 ? 0: 2);
                setActionCall(userProfileModel);
            }
        });


    }
    /**
     * Redraws from the shared model rather than from the event, so it shows the value last
     * installed there.
     */
    public void onEventMainThread(DateTimeEvent event) {
        setViews(KaUtility.userProfileModel.getWeatherUnit());
    }

    private void fetchUserAndAuthInfo() {
        this.userData = UserDataManager.getUserData();
        this.authData = UserDataManager.getAuthData();
    }
    public void updateModel(final KaUserProfileModel userProfile) {
        // Offline, no request is sent, and the shared model and checkboxes keep the old value.
        if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
            showToast("No Internet Connection. Please check your internet connection and try again.");
        }else{
            new GetUserProfileRequest(this.authData.getAccessToken(), this.userData.getId(), userProfile,
                    new Callback<KaUserProfileModel>() {
                        @Override
                        public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                            if (response.isSuccessful()) {
                                // The edited copy replaces the shared model only here. On an error
                                // response or a failure the previous value stays shown.
                                KaUtility.userProfileModel = userProfile;
                                setViews(KaUtility.userProfileModel.getWeatherUnit());
                            } else {
                                showErrorToast(response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                            showErrorToast(t);
                        }
                    }
            ).loadDataFromNetwork();
        }
    }
    /**
     * Returns a copy so a click can edit without touching the shared model. If clone throws, the
     * shared instance itself is returned, and edits then apply to it directly.
     */
    public KaUserProfileModel getNewReferencedUserModule() {
        try {
            return  KaUtility.userProfileModel.clone() ;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return KaUtility.userProfileModel;
    }
    public void setActionCall(KaUserProfileModel newUserModel) {
        updateModel(newUserModel);
    }

    public void setViews(int weathUnit){
        // Any value other than 0, 1 or 2 leaves both images as they are.
        switch (weathUnit){
            case 0:
                img_celcius.setImageDrawable(empty);
                img_fahrenheit.setImageDrawable(empty);
                break;
            case 1:
                img_celcius.setImageDrawable(selectAll);
                img_fahrenheit.setImageDrawable(empty);
                break;
            case 2:
                img_celcius.setImageDrawable(empty);
                img_fahrenheit.setImageDrawable(selectAll);
                break;
        }
    }
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(getResources().getString(R.string.wether_unit));
    }

}
