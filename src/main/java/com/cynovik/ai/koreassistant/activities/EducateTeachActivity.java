/*
 * Walks the user through a paged set of training screens and, after the last page, records on the
 * server that teaching has started. The continue button moves forward one page at a time until
 * index 3. Past that point it either closes the screen or calls updateTeachStatus, depending on
 * the flag from KaUtility.isTeachInitiated. updateTeachStatus always hands off to the teach
 * activity and closes this screen, whether the request succeeds or fails. Back steps one page at a
 * time and leaves only from the first page.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.StaticTrainPagerAdapter;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.HashMap;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EducateTeachActivity extends KaAppCompatActivity {

    private TextView nextButton;
    private ViewPager viewPager;
    /**
     * Held so that onBackPressed can ask the pager to rebind after it steps back a page.
     */
    private StaticTrainPagerAdapter staticTrainPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.educate_teach_activity);
        setupActionBar();
        findViews();
        setListeners();

        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow, simply closes the screen without touching
        // the teach flag.
        finish();
        return true;
    }

    private void setListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages advance while the index is below 3. For example, on page 2 a tap shows
                // page 3, and the next tap on page 3 falls through to the else branch.
                if (viewPager.getCurrentItem() < 3) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    // When the flag is already set, the last tap just closes the screen. Otherwise
                    // the status is sent first and the callback does the closing.
                    if (!KaUtility.isTeachInitiated()) {
                        updateTeachStatus();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    private void findViews() {
        nextButton = findViewById(R.id.continue_button);
        viewPager = findViewById(R.id.viewpager);
        staticTrainPagerAdapter = new StaticTrainPagerAdapter(this);
        viewPager.setAdapter(staticTrainPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Train Kora");
    }

    @Override
    public void onBackPressed() {
        // On page 0 the normal back behaviour ends the activity. On any later page, back shows the
        // previous page, so from page 3 it takes three presses to reach page 0.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            staticTrainPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a map holding isTeachInitiated=true with the user id and the Utils.ah value of the
     * access token. If user or auth data is null, the resulting exception is caught and printed,
     * no request goes out, and the screen stays open.
     */
    protected void updateTeachStatus(){
        try {
            UserData userData = UserDataManager.getUserData();
            AuthData authData = UserDataManager.getAuthData();
            HashMap<String, Boolean> map = new HashMap<>();
            map.put("isTeachInitiated", true);
            Call<KaRestResponse.KaCheckOnBoardingResponse> kaResponseCall =
                    KaRestBuilder.getKaRestAPI().isUserOnboarded(Utils.ah(authData.getAccessToken()), userData.getId(), map);
            KaRestAPIHelper.enqueueWithRetry(kaResponseCall, new Callback<KaRestResponse.KaCheckOnBoardingResponse>() {
                @Override
                public void onResponse(Call<KaRestResponse.KaCheckOnBoardingResponse> call, Response<KaRestResponse.KaCheckOnBoardingResponse> response) {
                    // The flag is stored both in memory and in shared preferences only on a
                    // success status code.
                    if (response.isSuccessful()) {
                        KaUtility.setIsTeachInitiated(true);
                        SharedPreferenceUtils.getInstance(EducateTeachActivity.this).putKeyValue("is_teach_initiated", true);
                    }
                    // The teach activity starts even on an error status code, and it receives the
                    // same extras this activity was started with.
                    KaUtility.launchTeachActivity(EducateTeachActivity.this, getIntent().getExtras());
                    finish();
                }

                @Override
                public void onFailure(Call<KaRestResponse.KaCheckOnBoardingResponse> call, Throwable e) {
                    // A network failure also moves the user on, but the flag stays unset, so a
                    // later visit will send the request again.
                    KaUtility.launchTeachActivity(EducateTeachActivity.this, getIntent().getExtras());
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
