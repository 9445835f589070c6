/*
 * Shows the user's weekly work hours and work time zone and lets each be changed. onCreate fetches
 * the profile with getProfileAndPopulateData(false), which stores it in kaUserProfileModel and
 * builds the list. Tapping a day opens ModifyWorkHoursActivity under request 678, and tapping the
 * zone row opens TimeZoneListingActivity under request 213. onActivityResult writes the returned
 * values into kaUserProfileModel, then getProfileAndPopulateData(true) sends the whole model and
 * refreshes the views from it. The "is_on_boarding" extra switches the title and decides which
 * header, hint and next button are shown.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.WorkHoursAdapter;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.WorkHoursModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.net.UnknownHostException;
import java.util.TimeZone;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkHoursActivity extends KaAppCompatActivity implements View.OnClickListener {

    private UserData userData;
    private AuthData authData;
    TextView homeType;
    WorkHoursAdapter workHoursAdapter;
    ListView workHoursListView;

    /**
     * Read once from the intent in onCreate, before setupActionBar and customizeUi, which both
     * depend on it.
     */
    private boolean isOnBoarding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_hours_layout);
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
        isOnBoarding = getIntent().getBooleanExtra("is_on_boarding", false);
        setupActionBar();
        findViews();
        getProfileAndPopulateData(false);
        bindListeners();
        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
        customizeUi();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * In onboarding the hint and next button replace the header and the time-zone row, so the zone
     * cannot be changed from this screen in that mode.
     */
    private void customizeUi() {
        findViewById(R.id.meeting_hint).setVisibility(isOnBoarding ? View.VISIBLE : View.GONE);
        findViewById(R.id.meeting_header).setVisibility(isOnBoarding ? View.GONE : View.VISIBLE);
        findViewById(R.id.home_zone).setVisibility(isOnBoarding ? View.GONE : View.VISIBLE);
        findViewById(R.id.meeting_header).setVisibility(isOnBoarding ? View.GONE : View.VISIBLE);
        findViewById(R.id.next_button).setVisibility(isOnBoarding ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.meeting_header)).setText("Work Hours");
        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkHoursActivity.this, KoraMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("init_required", true);
                // The next button opens the main screen and ends this one with RESULT_OK.
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(isOnBoarding ? "Setup Work Hours" : "Work Hours & Time Zone");
    }

    /**
     * Shared working copy of the profile. It is set by the first fetch, edited in place by
     * onActivityResult and sent as it stands on each update.
     */
    private KaUserProfileModel kaUserProfileModel;
    /**
     * Zone from the last successful request. onActivityResult compares against it to skip a
     * request when the same zone is picked again.
     */
    private String currentTimeZone = null;

    /**
     * With isUpdate false the request carries no model, and the response becomes the working copy.
     * With true it carries kaUserProfileModel, and the views refresh from that local model, not
     * from the response body.
     */
    void getProfileAndPopulateData(final boolean isUpdate) {
        showProgress("", false);
        new GetUserProfileRequest(this.authData.getAccessToken(), this.userData.getId(), isUpdate ? kaUserProfileModel : null,
                new Callback<KaUserProfileModel>() {
                    @Override
                    public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                        dismissProgress();
                        if (response.isSuccessful()) {
                            if (!isUpdate) {
                                kaUserProfileModel = response.body();
                                currentTimeZone = kaUserProfileModel.getWorkTimeZone();
                                // populateData needs kaUserProfileModel set first, because it
                                // builds the adapter and the zone label from it.
                                populateData();
                            } else {
                                // Updated only after a successful response, so a failed update
                                // keeps the old zone for the duplicate check.
                                currentTimeZone = kaUserProfileModel.getWorkTimeZone();
                                homeType.setText(kaUserProfileModel.getWorkTimeZone());
                                workHoursAdapter.setData(kaUserProfileModel.getWorkHours());
                                workHoursAdapter.notifyDataSetChanged();
                            }

                        } else {
                            showErrorToast(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                        dismissProgress();
                        if (t instanceof UnknownHostException) {
                            showToast("No Internet Connection. Please check your internet connection and try again.");
                            // With no profile from the first fetch the screen has nothing to show,
                            // so it closes. A failed update leaves the screen open with the edited
                            // values.
                            if (!isUpdate)
                                finish();
                        } else {
                            showErrorToast(t);
                        }
                    }
                }
        ).loadDataFromNetwork();
    }

    private void bindListeners() {
        findViewById(R.id.home_zone).setOnClickListener(this);
    }

    private void populateData() {

        workHoursAdapter = new WorkHoursAdapter(WorkHoursActivity.this, kaUserProfileModel.getWorkHours());
        workHoursListView.setAdapter(workHoursAdapter);
        workHoursAdapter.notifyDataSetChanged();
        workHoursListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's current values seed the editor. Its position is sent along so
                // the result can be written back to the same day.
                WorkHoursModel workHoursModel = (WorkHoursModel) kaUserProfileModel.getWorkHours().get(position);
                Intent intent = new Intent(WorkHoursActivity.this, ModifyWorkHoursActivity.class);
                intent.putExtra("selected_date_position", position);
                intent.putExtra("startTime", workHoursModel.getStart());
                intent.putExtra("endTime", workHoursModel.getEnd());
                intent.putExtra("user_available", workHoursModel.isUa());
                startActivityForResult(intent, 678);
            }
        });
        homeType.setText(kaUserProfileModel.getWorkTimeZone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent changes nothing, whichever screen returned it.
        if (data != null) {
            if (requestCode == 213) {
                String timezone = data.getStringExtra("timezonename");
                if (StringUtils.isNullOrEmpty(timezone))
                    return;

                if (kaUserProfileModel == null)
                    kaUserProfileModel = new KaUserProfileModel();

                // Picking the zone already in use, compared case-insensitively, returns without a
                // network call. Any other zone is stored along with its city name and the device's
                // default zone ID.
                if (!StringUtils.isNullOrEmpty(currentTimeZone)) {
                    if (currentTimeZone.equalsIgnoreCase(timezone)) {
                        return;
                    } else {
                        kaUserProfileModel.setWorkTimeZone(timezone);
                        kaUserProfileModel.setTempWorkTimeZone(TimeZone.getDefault().getID());
                        kaUserProfileModel.setWorkTimeZoneCity(data.getStringExtra("timezone_city_name"));
                    }
                } else {
                    kaUserProfileModel.setWorkTimeZone(timezone);
                    kaUserProfileModel.setTempWorkTimeZone(TimeZone.getDefault().getID());
                    kaUserProfileModel.setWorkTimeZoneCity(data.getStringExtra("timezone_city_name"));
                }
                getProfileAndPopulateData(true);
            } else {
                // Any request code other than 213 is treated as a work-hours edit. Without
                // "is_for_all", only the day at "selected_date_position" (default 0) changes. With
                // it, every day gets the new start and end, but only the selected day gets the
                // availability flag. Example: seven days, position 2, start 540 and end 1020 give
                // all seven days those times, while only index 2 takes "user_available".
                if (!data.getBooleanExtra("is_for_all", false)) {
                    WorkHoursModel workHoursModel = (WorkHoursModel) kaUserProfileModel.getWorkHours().get(data.getIntExtra("selected_date_position", 0));
                    workHoursModel.setEnd(data.getIntExtra("endTime", 0));
                    workHoursModel.setStart(data.getIntExtra("startTime", 0));
                    workHoursModel.setUa(data.getBooleanExtra("user_available", true));
                } else {
                    for (int i = 0; i < kaUserProfileModel.getWorkHours().size(); i++) {
                        WorkHoursModel workHoursModel = (WorkHoursModel) kaUserProfileModel.getWorkHours().get(i);
                        workHoursModel.setEnd(data.getIntExtra("endTime", 0));
                        workHoursModel.setStart(data.getIntExtra("startTime", 0));
                        if (i == data.getIntExtra("selected_date_position", 0))
                            workHoursModel.setUa(data.getBooleanExtra("user_available", true));
                    }
                }
                getProfileAndPopulateData(true);
            }
        }
    }

    private void findViews() {
        homeType = (TextView) findViewById(R.id.home_type);
        workHoursListView = (ListView) findViewById(R.id.work_hours_list);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_zone) {
            if (kaUserProfileModel == null)
                return;
            if (NetworkUtility.isNetworkConnectionAvailable(this)) {
                Intent intent = new Intent(this, TimeZoneListingActivity.class);
                intent.putExtra("timezone_id", kaUserProfileModel.getWorkTimeZone());
                intent.putExtra("timezone_city", kaUserProfileModel.getWorkTimeZoneCity());
                // The chosen zone comes back through onActivityResult under request code 213.
                startActivityForResult(intent, 213);
            } else {
                showToast("No Internet Connection. Please check your internet connection and try again.");
            }
        }
    }
}
