/*
 * Shows a profile's per-day work hours as a list, with a time-zone label, and sends edits of both
 * back through profile requests. init fills the label from the device zone and starts a profile
 * fetch. On the first successful fetch, populateData wires the list and the label to open editor
 * screens with request codes 678 and 213. The hosting activity must pass those results to
 * updateData, which edits the stored profile in place and calls getProfileAndPopulateData in
 * update mode to send it and refresh the list. currentTimeZone and isTimeZoneUpdated carry the
 * chosen zone between these calls and updateTimezoneToServer.
 */
package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.ai.koreassistant.activities.ModifyWorkHoursActivity;
import com.cynovik.ai.koreassistant.activities.TimeZoneListingActivity;
import com.cynovik.ai.koreassistant.adapters.WorkHoursAdapter;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.WorkHoursModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.TimeZoneModel;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.TimeZone;

import kore.botssdk.application.AppControl;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.view.AutoExpandListView;
import kore.botssdk.view.viewUtils.LayoutUtils;
import kore.botssdk.view.viewUtils.MeasureUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingHoursListingView extends ViewGroup {

    private TextView hintView;
    private AutoExpandListView autoExpandListView;
    private View meetingLayout;
    private WorkHoursAdapter workHoursAdapter;
    /**
     * Scale factor multiplied into the 18-unit extra height in onMeasure and the 6-unit top offset
     * in onLayout.
     */
    float dp1;
    private TextView txtTimeZone;
    private UserData userData;
    private AuthData authData;
    /**
     * Profile stored by the first successful fetch; updateData edits it in place and the update
     * requests receive it, so it must be non-null before either runs.
     */
    private KaUserProfileModel kaUserProfileModel;
    /**
     * Zone name the label last took from a fetch result or a fallback.
     */
    private String currentTimeZone = null;
    /**
     * Launches the editor screens for results; it must be set through setKaAppCompatActivity
     * before the user taps a day or the label.
     */
    private KaAppCompatActivity kaAppCompatActivity;
    /**
     * Set once an update fetch confirms a stored work zone; after that, updateTimezoneToServer
     * returns at once.
     */
    private boolean isTimeZoneUpdated = false;
    public MeetingHoursListingView(Context context) {
        super(context);
        init();
    }

    public MeetingHoursListingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeetingHoursListingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is attached under this view, so its root becomes a child placed by onLayout; the
     * label starts on the corrected device zone so it has a value even if the fetch below fails.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.meeting_hours_listing_view, this, true);

        autoExpandListView = rootView.findViewById(R.id.work_hours_list);
        meetingLayout = rootView.findViewById(R.id.root_view);
        hintView = rootView.findViewById(R.id.meeting_hint);
        txtTimeZone = rootView.findViewById(R.id.home_type);
        txtTimeZone.setText(DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID()));
        currentTimeZone = DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID());

        KaFontUtils.applyCustomFont(getContext(), rootView);
        // The token and user id read here are used by every profile request this view makes.
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();

        // Read-mode fetch: no profile is passed, and on success the response body becomes
        // kaUserProfileModel.
        getProfileAndPopulateData(false, false);

    }


    /**
     * The content is measured at full screen width with an unspecified height so it reports its
     * natural height, and that height plus padding becomes this view's exact height. Example: top
     * padding 8, content 200 and bottom padding 8 give 216, then 18 × dp1 is added.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = MeasureSpec.makeMeasureSpec((int) AppControl.getInstance().getDimensionUtil().screenWidth, MeasureSpec.EXACTLY);
        int height = getPaddingTop();

        MeasureUtils.measure(meetingLayout, widthSpec, heightSpec);
        // Top padding was added when height was initialised; only the bottom padding is added here.
        height += meetingLayout.getMeasuredHeight() + getPaddingBottom();

        // Extra space is added only when the content has non-zero height, so an empty layout takes
        // just its padding.
        height = meetingLayout.getMeasuredHeight() == 0 ? height: (int) (height +  (18 * dp1));
        heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // Width follows the content's measured width, which the exact spec above asked to be the
        // screen width.
        widthSpec = MeasureSpec.makeMeasureSpec(meetingLayout.getMeasuredWidth(), MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    /**
     * In read mode no profile is passed; a successful body replaces kaUserProfileModel and
     * rebuilds the list. In update mode the locally edited profile is passed, the response body is
     * ignored, and the list refreshes from the local copy. Any failure or unsuccessful status puts
     * the label back on the corrected device zone.
     */
    public void getProfileAndPopulateData(boolean isUpdate, boolean isForTimeZone) {

        GetUserProfileRequest userProfileRequest = new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), isUpdate ? kaUserProfileModel : null, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                if (response.isSuccessful()) {
                    if (!isUpdate) {
                        kaUserProfileModel = response.body();
                        populateData();
                    } else {

                        // Only a time-zone update with a stored zone sets isTimeZoneUpdated; a
                        // work-hours update (isForTimeZone false) resets the label to the device
                        // zone even if the profile holds another zone.
                        if (isForTimeZone && kaUserProfileModel.getWorkTimeZone() != null) {
                            isTimeZoneUpdated = true;
                            txtTimeZone.setText(kaUserProfileModel.getWorkTimeZone());
                            currentTimeZone = kaUserProfileModel.getWorkTimeZone();
                        } else {
                            txtTimeZone.setText(DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID()));
                            currentTimeZone = DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID());
                        }
                        // The update path reuses the adapter built by populateData, so it relies
                        // on an earlier successful read fetch.
                        workHoursAdapter.setData(kaUserProfileModel.getWorkHours());
                        workHoursAdapter.notifyDataSetChanged();
                    }
                } else {
                    txtTimeZone.setText(DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID()));
                    currentTimeZone = DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID());
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                txtTimeZone.setText(DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID()));
                currentTimeZone = DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID());
            }
        });

        userProfileRequest.loadDataFromNetwork();
    }

    /**
     * Loads the zone list on an IO thread and handles it on the main thread. It matches the
     * label's zone against the list to find a city, then sends the profile carrying that zone,
     * ignoring the result and any error.
     */
    public void updateTimezoneToServer(){

        // A zone already confirmed by an update fetch is not sent again.
        if (isTimeZoneUpdated)
            return;

        Observable<ArrayList<TimeZoneModel>> timezoneObservable = UserDataManager.getTimeZoneList(getContext());
        timezoneObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<TimeZoneModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<TimeZoneModel> calendarTimeZoneModels) {
                        // Nothing is sent until a fetch has stored a profile.
                        if (kaUserProfileModel == null || calendarTimeZoneModels == null)
                            return;

                        // Both sides go through getCorrectedTimeZone and are compared ignoring
                        // case; the first match supplies the city, and cityName stays null if none
                        // matches.
                        String tempTimeZone = DateUtils.getCorrectedTimeZone(txtTimeZone.getText().toString());
                        String cityName = null;
                        for (int i = 0; i< calendarTimeZoneModels.size(); i++){
                            if (DateUtils.getCorrectedTimeZone(calendarTimeZoneModels.get(i).getTimeZoneName()).equalsIgnoreCase(tempTimeZone)){
                                cityName = calendarTimeZoneModels.get(i).getName();
                                break;
                            }
                        }
                        // The label text is stored as it is, uncorrected, as both the work and the
                        // temporary zone.
                        kaUserProfileModel.setWorkTimeZone(txtTimeZone.getText().toString());
                        kaUserProfileModel.setTempWorkTimeZone(txtTimeZone.getText().toString());
                        kaUserProfileModel.setWorkTimeZoneCity(cityName);

                        GetUserProfileRequest userProfileRequest = new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), kaUserProfileModel, new Callback<KaUserProfileModel>() {
                            @Override
                            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {

                            }

                            @Override
                            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {

                            }
                        });

                        userProfileRequest.loadDataFromNetwork();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * data must be non-null and kaUserProfileModel already loaded; request codes other than 678
     * and 213 change nothing.
     */
    public void updateData(Intent data, int requestCode) {
        switch (requestCode) {
            case 678:
                // Example: with five days, position 2 and is_for_all true, all five get the
                // returned start and end, but only index 2 gets the availability flag; with
                // is_for_all false only index 2 changes. Missing extras default to 0 for the times
                // and the position, and to true for availability.
                if (!data.getBooleanExtra("is_for_all", false)) {
                    WorkHoursModel workHoursModel = kaUserProfileModel.getWorkHours().get(data.getIntExtra("selected_date_position", 0));
                    workHoursModel.setEnd(data.getIntExtra("endTime", 0));
                    workHoursModel.setStart(data.getIntExtra("startTime", 0));
                    workHoursModel.setUa(data.getBooleanExtra("user_available", true));
                } else {
                    for (int i = 0; i < kaUserProfileModel.getWorkHours().size(); i++) {
                        WorkHoursModel workHoursModel = kaUserProfileModel.getWorkHours().get(i);
                        workHoursModel.setEnd(data.getIntExtra("endTime", 0));
                        workHoursModel.setStart(data.getIntExtra("startTime", 0));
                        if (i == data.getIntExtra("selected_date_position", 0)) {
                            workHoursModel.setUa(data.getBooleanExtra("user_available", true));
                        }
                    }
                }

                // Sends the edited hours and refreshes the list; with isForTimeZone false, a
                // successful response returns the label to the device zone.
                getProfileAndPopulateData(true, false);
                break;

            case 213:

                // A missing or empty pick leaves the profile and the label unchanged.
                String timeZoneStr = DateUtils.getCorrectedTimeZone(data.getStringExtra("timezonename"));
                if (StringUtils.isNullOrEmpty(timeZoneStr)){
                    return;
                }

                // Every branch stores the picked zone as the work zone, the raw device zone ID as
                // the temporary zone and the returned city name, so the result does not depend on
                // currentTimeZone.
                if (!StringUtils.isNullOrEmpty(currentTimeZone)) {
                    if (!currentTimeZone.equalsIgnoreCase(timeZoneStr)) {
                        kaUserProfileModel.setWorkTimeZone(timeZoneStr);
                        kaUserProfileModel.setTempWorkTimeZone(TimeZone.getDefault().getID());
                        kaUserProfileModel.setWorkTimeZoneCity(data.getStringExtra("timezone_city_name"));

                    } else {
                        kaUserProfileModel.setWorkTimeZone(timeZoneStr);
                        kaUserProfileModel.setTempWorkTimeZone(TimeZone.getDefault().getID());
                        kaUserProfileModel.setWorkTimeZoneCity(data.getStringExtra("timezone_city_name"));
                    }
                } else {
                    kaUserProfileModel.setWorkTimeZone(timeZoneStr);
                    kaUserProfileModel.setTempWorkTimeZone(TimeZone.getDefault().getID());
                    kaUserProfileModel.setWorkTimeZoneCity(data.getStringExtra("timezone_city_name"));
                }


                // With isForTimeZone true, a successful response shows the picked zone and sets
                // isTimeZoneUpdated.
                getProfileAndPopulateData(true, true);
                break;
        }
    }

    /**
     * Reads the stored profile's work hours, so it runs only after a successful read fetch.
     */
    private void populateData() {
        workHoursAdapter = new WorkHoursAdapter(getContext(), kaUserProfileModel.getWorkHours());
        autoExpandListView.setAdapter(workHoursAdapter);
        workHoursAdapter.notifyDataSetChanged();

        autoExpandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped day's current values seed the editor, and the position comes back in
                // the result so updateData can edit the same entry.
                WorkHoursModel workHoursModel = kaUserProfileModel.getWorkHours().get(position);

                Intent intent = new Intent(getContext(), ModifyWorkHoursActivity.class);
                intent.putExtra("selected_date_position", position);
                intent.putExtra("startTime", workHoursModel.getStart());
                intent.putExtra("endTime", workHoursModel.getEnd());
                intent.putExtra("user_available", workHoursModel.isUa());
                kaAppCompatActivity.startActivityForResult(intent, 678);
            }
        });
        txtTimeZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TimeZoneListingActivity.class);
                // The zone list receives the label's current text, and the pick comes back under
                // request code 213.
                intent.putExtra("timezone_id", txtTimeZone.getText());
                kaAppCompatActivity.startActivityForResult(intent, 213);
            }
        });

        // The label shows the fetched work zone, falling back to the device zone when none is
        // stored.
        String workTimeZone = kaUserProfileModel.getWorkTimeZone();
        // Whichever zone is chosen here also becomes currentTimeZone.
        currentTimeZone = StringUtils.isNullOrEmpty(workTimeZone) ? DateUtils.getCorrectedTimeZone(TimeZone.getDefault().getID()) : workTimeZone;
        txtTimeZone.setText(currentTimeZone);
    }


    /**
     * Children are stacked top to bottom at the left edge, starting 6 × dp1 down, each advancing
     * by its measured height; GONE children take no space, and the passed bounds are not used.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = getMeasuredWidth();

        int yPos = (int) (6 * dp1);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutUtils.layoutChild(child, 0, yPos);
                yPos += child.getMeasuredHeight();
            }
        }
    }

    /**
     * Must be called before any click handler set up in populateData fires.
     */
    public void setKaAppCompatActivity(KaAppCompatActivity kaAppCompatActivity) {
        this.kaAppCompatActivity = kaAppCompatActivity;
    }
}
