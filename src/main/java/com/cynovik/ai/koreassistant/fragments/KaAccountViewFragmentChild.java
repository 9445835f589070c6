/*
 * Shows the signed-in user's account screen. It reads the cached user and auth records, binds the
 * user record into the data-bound layout, and paints the colour views with the stored profile
 * colour or a fallback. Tapping the colour text opens a colour picker under request code 673. An
 * OK result sends the new colour to the server, and only an accepted request updates the views,
 * the cached user record and the shared bubble colour and posts a colour-change event. App-control
 * flags decide which rows are hidden, and each launch method opens its screen only when a network
 * connection is available.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.ActionEmailsActivity;
import com.cynovik.ai.koreassistant.activities.ColorSelectionActivity;
import com.cynovik.ai.koreassistant.activities.MeetingTypesListingActivity;
import com.cynovik.ai.koreassistant.activities.WorkHoursActivity;
import com.cynovik.ai.koreassistant.databinding.AccountViewLayoutBinding;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.korelib.applicationcontrol.ACMEngine;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.events.ProfileColorUpdateEvent;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KaAccountViewFragmentChild extends KaBaseFragment{

    /**
     * Both records are read on each view creation; userData is changed in place when a colour
     * update succeeds, and authData supplies that request's access token.
     */
    private UserData userData;
    private AuthData authData;

    /**
     * Kept as fields so the success callback in updateColor can repaint them after onCreateView
     * has returned.
     */
    View changeColorView;
    TextView txtChangeColor;
    TextView profileInit;



    public KaAccountViewFragmentChild()
    {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AccountViewLayoutBinding accountViewLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.account_view_layout, container, false);
        View view = accountViewLayoutBinding.getRoot();
        // Must run before the binding and getBColor, since both read userData.
        fetchUserAndAuthInfo();
        accountViewLayoutBinding.setProfileInfo(userData);
        accountViewLayoutBinding.setFragment(this);
        KaFontUtils.applyCustomFont(getActivity(),view.findViewById(R.id.rAccViewRootLayout));
        changeColorView = accountViewLayoutBinding.changeColor;
        txtChangeColor = accountViewLayoutBinding.txtColorChange;
        profileInit = accountViewLayoutBinding.profileInitials;
        accountViewLayoutBinding.changeColor.setBackgroundColor(getBColor());
        accountViewLayoutBinding.txtColorChange.setBackgroundColor(getBColor());
        accountViewLayoutBinding.txtColorChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(getActivity(), ColorSelectionActivity.class);
                // The current colour is passed so the picker can start from it; 673 must match the
                // code checked in onActivityResult.
                data.putExtra("selected_color",userData.getProfColour());
                getActivity().startActivityForResult(data,673);
            }
        });


        // With both features off, the meeting-types row, the action-emails row with its top and
        // bottom views, and the meeting hint are hidden. With knowledge on and meetings off, the
        // action-emails row and its bottom view stay. With meetings on, nothing is hidden.
        if(ACMEngine.appControl.getENABLE_KNOWLEDGE()==0 && ACMEngine.appControl.getENABLE_MEETINGS()==0) {
            accountViewLayoutBinding.meetingTypes.setVisibility(View.GONE);
            accountViewLayoutBinding.actionEmails.setVisibility(View.GONE);
            accountViewLayoutBinding.actionemailBottom.setVisibility(View.GONE);
            accountViewLayoutBinding.actionemailTop.setVisibility(View.GONE);
            accountViewLayoutBinding.meetingHintText.setVisibility(View.GONE);
        }else if(ACMEngine.appControl.getENABLE_KNOWLEDGE()!=0 && ACMEngine.appControl.getENABLE_MEETINGS()==0) {
            accountViewLayoutBinding.meetingTypes.setVisibility(View.GONE);
            accountViewLayoutBinding.meetingHintText.setVisibility(View.GONE);
            accountViewLayoutBinding.actionemailTop.setVisibility(View.GONE);
        }
        return view;
    }


    private void fetchUserAndAuthInfo( ) {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 673) {
            updateColor(data.getStringExtra("selected_color"));
        }
    }

    /**
     * The model carries only the colour. Progress is dismissed on every outcome, but local state
     * changes only on a successful response, so a failed or rejected request leaves the old colour
     * shown.
     */
    private void updateColor(String color) {
        KaUserProfileModel kaUserProfileModel = new KaUserProfileModel();
        kaUserProfileModel.setColor(color);
        showProgress();
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), kaUserProfileModel, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    SDKConfiguration.BubbleColors.setProfileColor(color);
                    // Must come before getDrawable below, which reads the colour from userData and
                    // not from its argument.
                    userData.setProfColour(color);
                    changeColorView.setBackgroundColor(Color.parseColor(color));
                    txtChangeColor.setBackgroundColor(Color.parseColor(color));
                    profileInit.setBackground(getDrawable(color));
                    // Persists the changed record; the posted event lets listeners for
                    // ProfileColorUpdateEvent repaint with the new colour.
                    UserDataManager.updateUserData(getActivity(), userData, null);
                    KoreEventCenter.post(new ProfileColorUpdateEvent(color));
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                    dismissProgress();
            }
        }).loadDataFromNetwork();
    }


    /**
     * For example "#FF0000" gives opaque red; any exception from parsing the stored value yields
     * the splash background colour instead.
     */
    private int getBColor(){
        try{
            return Color.parseColor(userData.getProfColour());
        }catch (Exception e){
            return getResources().getColor(R.color.splash_background_color);
        }
    }

    /**
     * Tints the circular-border drawable with userData's profile colour, falling back as getBColor
     * does; the color argument is not read.
     */
    public Drawable getDrawable(String color){
        KoreLogger.debugLog(LOG_TAG, "updateAccountViewUI()");
        GradientDrawable back = (GradientDrawable) getResources().getDrawable(R.drawable.circular_white_border);
        try
        {
            back.setColor(Color.parseColor(userData.getProfColour()));
        }catch (Exception e){
            back.setColor(getResources().getColor(R.color.splash_background_color));
        }
        return back;
    }


    /**
     * Each launch method takes a View to fit a click-handler signature, and shows a toast instead
     * of opening anything when offline.
     */
    public void launchMeetingTypes(View v)
    {
        if(!NetworkUtility.isNetworkConnectionAvailable(getActivity())) {
            showToast("No Internet Connection. Please check your internet connection and try again.");
            return;
        }
        Intent data = new Intent(getContext(), MeetingTypesListingActivity.class);
        startActivity(data);
    }

    public void launchWorkHours(View v)
    {
        if(!NetworkUtility.isNetworkConnectionAvailable(getActivity())) {
            showToast("No Internet Connection. Please check your internet connection and try again.");
            return;
        }
        Intent data = new Intent(getContext(), WorkHoursActivity.class);
        startActivity(data);
    }

    public void actionEmail(View v)
    {
        if(!NetworkUtility.isNetworkConnectionAvailable(getActivity())) {
            showToast("No Internet Connection. Please check your internet connection and try again.");
            return;
        }
        Intent data = new Intent(getContext(), ActionEmailsActivity.class);
        startActivity(data);
    }
}
