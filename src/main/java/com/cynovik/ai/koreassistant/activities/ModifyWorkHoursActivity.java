/*
 * Lets the user edit one weekday's working hours and returns the edited values as the activity
 * result. The intent supplies the hours as minutes-since-midnight extras, plus an availability
 * flag. onCreate copies the extras into selectedStart/selectedEnd and the startTime/endTime
 * arrays, and the time-picker callbacks then keep both forms in step. A switch marks the day
 * unavailable, which locks both time pickers. Two buttons choose whether the change applies to
 * this day only or to all days, and each hides a bottom panel. The panel reappears whenever a time
 * actually changes, until the single-day button has been pressed.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.utils.KoreLibDateUtils;

import kore.botssdk.utils.KaFontUtils;

public class ModifyWorkHoursActivity extends KaAppCompatActivity {

    String dayName;
    TextView selectedStartTime, selectedEndTime;
    View startTimeSelector, endTimeSelector, rootView, bottomView;
    /**
     * applyToAll becomes the "is_for_all" result; once actionTaken is true, time changes no longer
     * bring the bottom panel back.
     */
    private boolean applyToAll = false, actionTaken;

    int selectedStart, selectedEnd;
    SwitchCompat availableSwitch;

    /**
     * Split forms of selectedStart and selectedEnd; index 1 is read as the hour and index 2 as the
     * minute, both for display and as the picker's initial values.
     */
    int[] startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_workhours_view);
        // findViews must run before populateData, which writes into the found views;
        // setupActionBar follows populateData because the title uses dayName.
        findViews();
        populateData();
        setupActionBar();
        bindListeners();

        KaFontUtils.applyCustomFont(this, rootView);

    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(dayName + "s Work Hours");
    }

    private void populateData() {
        // Missing extras default to position 0 and to 0 minutes for both times.
        dayName = KaUtility.getDayByPosition(getIntent().getIntExtra("selected_date_position", 0));
        selectedStart = getIntent().getIntExtra("startTime", 0);
        selectedEnd = getIntent().getIntExtra("endTime", 0);

        startTime = KoreLibDateUtils.minsToDaysHrsAndMins(selectedStart);
        endTime = KoreLibDateUtils.minsToDaysHrsAndMins(selectedEnd);

        // Builds a zero-padded "HH:mm" string, e.g. 540 minutes gives hour 9, minute 0 and
        // "09:00", which is then converted to a 12-hour form for display.
        selectedStartTime.setText(KoreLibDateUtils.getParsedTimeWithAmPm(String.format("%02d:%02d", startTime[1], startTime[2])));
        selectedEndTime.setText(KoreLibDateUtils.getParsedTimeWithAmPm(String.format("%02d:%02d", endTime[1], endTime[2])));

        ((TextView) (findViewById(R.id.help_text_switch))).setText(String.format(getResources().getString(R.string.availability_hint), dayName));
        ((TextView) (findViewById(R.id.help_text))).setText(String.format(getResources().getString(R.string.adjust_hint_work), dayName));

        // The listener is attached before the initial setChecked so that an unavailable day starts
        // with both selectors dimmed to half opacity.
        availableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                startTimeSelector.setAlpha(state ? 0.5f : 1f);
                endTimeSelector.setAlpha(state ? 0.5f : 1f);
            }
        });
        // The switch being on means unavailable, so the "user_available" extra is inverted; a
        // missing extra counts as available.
        availableSwitch.setChecked(!(getIntent().getBooleanExtra("user_available", true)));

    }

    private void bindListeners() {
        startTimeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pickers open only while the day is available, i.e. the switch is off.
                if (!availableSwitch.isChecked())
                    showTimePickerDialog(true);
            }
        });

        endTimeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!availableSwitch.isChecked())
                    showTimePickerDialog(false);

            }
        });
    }

    private void findViews() {
        selectedStartTime = findViewById(R.id.selected_start_time);
        selectedEndTime = findViewById(R.id.selected_end_time);
        availableSwitch = findViewById(R.id.available_switch);
        rootView = findViewById(R.id.root_layout);
        bottomView = findViewById(R.id.bottom_view);
        startTimeSelector = findViewById(R.id.start_time_selector);
        endTimeSelector = findViewById(R.id.end_time_selector);

        // "Apply to all" sets applyToAll but leaves actionTaken false, so later time changes show
        // the bottom panel again.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyToAll = true;
                actionTaken = false;
                animateToBottom();
            }
        });

        // The single-day choice clears applyToAll and sets actionTaken, so later time changes no
        // longer reopen the panel.
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyToAll = false;
                actionTaken = true;
                animateToBottom();
            }
        });
    }

    /**
     * Opens a 12-hour picker seeded from startTime or endTime; on confirm it checks the order
     * against the other bound and stores the chosen minutes-since-midnight.
     */
    public void showTimePickerDialog(final boolean isStartTime) {

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {


                if (isStartTime) {

                    // Hour and minute become minutes since midnight, e.g. 8:45 gives 45 + 480 =
                    // 525. An equal start and end passes this check; only onBackPressed requires
                    // the start to be strictly before the end.
                    int min = i1 + (i * 60);
                    if (selectedEnd < min) {
                        showPopUp("Warning", "End time should be greater-than Start time");
                    } else {
                        selectedStart = min;
                        startTime = KoreLibDateUtils.minsToDaysHrsAndMins(selectedStart);
                        final String timeStr = KoreLibDateUtils.getParsedTimeStringFromInt(selectedStart);
                        // If the formatted time equals the text already shown, nothing further
                        // happens and the panel stays hidden; selectedStart and startTime have
                        // already been updated by then.
                        if (timeStr.equalsIgnoreCase(selectedStartTime.getText().toString().trim())) {
                            return;
                        }
                        selectedStartTime.setText(timeStr);
                        if (!actionTaken) showMessageOnSnackBar();
                    }

                } else {
                    int min = i1 + (i * 60);
                    if (min < selectedStart) {
                        showPopUp("Warning", "End time should be greater-than Start time");
                    } else {
                        selectedEnd = min;
                        endTime = KoreLibDateUtils.minsToDaysHrsAndMins(selectedEnd);
                        final String timeStr = KoreLibDateUtils.getParsedTimeStringFromInt(selectedEnd);
                        if (timeStr.equalsIgnoreCase(selectedEndTime.getText().toString().trim())) {
                            return;
                        }
                        selectedEndTime.setText(timeStr);
                        if (!actionTaken) showMessageOnSnackBar();
                    }
                }
            }
        }, isStartTime ? startTime[1] : endTime[1], isStartTime ? startTime[2] : endTime[2], false);

        timePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // A result is returned only while start is strictly before end; otherwise a warning
        // appears and the screen stays open, e.g. start 540 with end 540 is refused.
        if (selectedStart < selectedEnd) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("selected_date_position", getIntent().getIntExtra("selected_date_position", 0));
            resultIntent.putExtra("startTime", selectedStart);
            resultIntent.putExtra("endTime", selectedEnd);
            resultIntent.putExtra("user_available", !availableSwitch.isChecked());
            // Applying to all days is reported only when the day is marked available.
            resultIntent.putExtra("is_for_all", applyToAll && (!availableSwitch.isChecked()));
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            showPopUp("Warning", "End time should be greater-than Start time");
        }
    }

    private void showMessageOnSnackBar() {
        // Brings the bottom panel to translationY 0 over 350 ms.
        bottomView.animate().translationYBy(550).translationY(0).setDuration(350);
    }

    private void animateToBottom() {
        // Moves the bottom panel 550 pixels down from its laid-out position over 350 ms.
        bottomView.animate().translationYBy(0).translationY(550).setDuration(350);

    }
}
