/*
 * A settings hub that shows the preference rows allowed by the app-control flags and opens the
 * matching settings screen when a row is tapped. inItViews styles the two icons and chooses the
 * visible rows and the description text from the meetings and task flags. Each click method starts
 * one activity, three of them only when a network connection is available.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.applicationcontrol.ACMEngine;

import kore.botssdk.utils.NetworkUtility;

public class UserPreferencesActivity extends KaAppCompatActivity
{
    TextView skill_logo,meeting_logo;
    View meeting_layout;
    TextView tv_workdesc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_prefernces);
        inItViews();
        setupActionBar();
    }

    /**
     * The flags are compared to 1; any other value counts as off.
     */
    private void inItViews()
    {
        skill_logo = findViewById(R.id.skill_logo);
        meeting_logo = findViewById(R.id.meeting_logo);
        skill_logo.setTypeface(KaUtility.getTypeFaceObj(getApplicationContext()));
        skill_logo.setBackground(KaUtility.changeColorOfDrawable(getApplicationContext(), R.color.color_65db75));
        meeting_logo.setTypeface(KaUtility.getTypeFaceObj(getApplicationContext()));
        meeting_logo.setBackground(KaUtility.changeColorOfDrawable(getApplicationContext(), R.color.color_a17dea));
        meeting_layout = findViewById(R.id.meeting_layout);
        tv_workdesc = findViewById(R.id.tv_workdesc);
        // The meetings row is shown only when meetings are enabled.
        meeting_layout.setVisibility(ACMEngine.appControl.getENABLE_MEETINGS() == 1?View.VISIBLE:View.GONE);
        // Four-way choice of the description: both flags at 1 gives work_hour_descr, meetings
        // alone gives work_hour_descr_m, task alone gives work_hour_descr_t, and neither falls
        // back to kora_will_use_hint. For example, meetings 1 and task 0 picks work_hour_descr_m.
        if(ACMEngine.appControl.getENABLE_MEETINGS() == 1 && ACMEngine.appControl.getENABLE_TASK() == 1)
            tv_workdesc.setText(getResources().getString(R.string.work_hour_descr));
        else if(ACMEngine.appControl.getENABLE_MEETINGS() == 1)
            tv_workdesc.setText(getResources().getString(R.string.work_hour_descr_m));
        else if(ACMEngine.appControl.getENABLE_TASK() == 1)
            tv_workdesc.setText(getResources().getString(R.string.work_hour_descr_t));
        else
            tv_workdesc.setText(getResources().getString(R.string.kora_will_use_hint));
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("User Preferences");
    }

    /**
     * Nothing in this class calls these public click methods; each takes the tapped View, the form
     * Android requires for layout onClick handlers.
     */
    public void actionEmailIds(View view)
    {
        // When offline, the screen is not opened and a toast explains why.
        if (NetworkUtility.isNetworkConnectionAvailable (getApplicationContext ()))
        {
            Intent intent = new Intent(getApplicationContext(),ActionEmailsActivity.class);
            startActivity(intent);
        } else {
            showToast("No Internet Connection. Please check your internet connection and try again.");
        }
    }

    public void actionWorkHorsClick(View view)
    {
        if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext()))
        {
            Intent intent = new Intent(getApplicationContext(),WorkHoursActivity.class);
            startActivity(intent);
        } else {
            showToast("No Internet Connection. Please check your internet connection and try again.");
        }
    }

    public void actionMeetingTypeClick(View view)
    {
        if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext()))
        {
            Intent intent = new Intent(getApplicationContext(),MeetingTypesListingActivity.class);
            startActivity(intent);
        } else {
            showToast("No Internet Connection. Please check your internet connection and try again.");
        }
    }

    /**
     * Unlike the other click methods, this one opens its screen without a network check.
     */
    public void searchSkillAction(View view)
    {
        Intent intent = new Intent(getApplicationContext(),SearchSkillActivity.class);
        startActivity(intent);
    }
}
