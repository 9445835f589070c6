/*
 * Lets the user pick a meeting duration in minutes, either from four fixed list entries or from a
 * custom hour and minute picker, and hands it back to the caller when back is pressed. State lives
 * in selectedPosition and selectedDuration: a list index from 0 to 3 maps to a fixed duration, and
 * -1 marks a custom value taken from the picker. Starting values come from the launching intent,
 * so onCreate has to find views and read extras before populateData uses them. Reflection turns
 * the minute spinner into five-minute steps, and if that fails the picker keeps single-minute
 * steps.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.SimpleSelectableArrayAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class MeetingDurationSelectionActivity extends KaAppCompatActivity {
    ListView listView;
    TimePicker timePicker;
    LinearLayout customView;
    ImageView imageView;
    boolean isPickerAvailable;

    ArrayList<String> fixedDurations = new ArrayList<>(Arrays.asList(
            "15 mins",
            "30 mins",
            "1 hr",
            "1 hr 30 mins"
    ));

    /**
     * Index into fixedDurations, or -1 when the duration comes from the time picker.
     */
    int selectedPosition = 0;
    int selectedDuration = 15;
    private SimpleSelectableArrayAdapter simpleSelectableArrayAdapterForDuration;

    private NumberPicker minutePicker;
    private ArrayList<String> displayedValues;
    /**
     * Both the spinner's maximum and its label count derive from this; with 5 the spinner holds
     * indices 0 to 11 labelled 00 to 55.
     */
    private int TIME_PICKER_INTERVAL = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duration_selection_layout);
        setupActionBar();
        findViews();
        extractBundleValues();
        // Runs after findViews has set timePicker and before populateData, which reads
        // isPickerAvailable to convert minutes.
        setTimePickerInterval(timePicker);
        populateData();
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Duration");
    }

    private void setTimePickerInterval(TimePicker timePicker) {
        try {
            // The minute spinner of the platform TimePicker is only reachable through its internal id
            Class<?> classForid = Class.forName("com.android.internal.R$id");
            Field field = classForid.getField("minute");
            minutePicker = (NumberPicker) timePicker
                    .findViewById(field.getInt(null));

            minutePicker.setMinValue(0);
            // The spinner value becomes an index rather than a minute count, so minute 35 is shown
            // at index 7.
            minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            displayedValues = new ArrayList<>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
            isPickerAvailable = true;
            minutePicker.setWrapSelectorWheel(true);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the picker keeps plain minutes, and the false flag makes every
            // conversion use a factor of 1 instead of the interval.
            isPickerAvailable = false;
        }
    }

    private void populateData() {
        simpleSelectableArrayAdapterForDuration = new SimpleSelectableArrayAdapter(this, fixedDurations);
        listView.setAdapter(simpleSelectableArrayAdapterForDuration);
        simpleSelectableArrayAdapterForDuration.setSelectedPosition(selectedPosition);
        // Restores a custom duration, for example 95 minutes gives hour 1 and minute 35, which
        // becomes spinner index 7 when the stepped picker is available.
        if(selectedPosition == -1) {
            imageView.setVisibility(View.VISIBLE);
            int hours = selectedDuration/60;
            int minutes = (selectedDuration-(hours*60));
            timePicker.setCurrentHour(hours);
            timePicker.setCurrentMinute(isPickerAvailable?minutes/TIME_PICKER_INTERVAL:minutes);
            timePicker.setVisibility(View.VISIBLE);
        }
        simpleSelectableArrayAdapterForDuration.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a fixed entry hides the custom picker and resets selectedDuration from
                // the new position.
                selectedPosition = i;
                simpleSelectableArrayAdapterForDuration.setSelectedPosition(selectedPosition);
                simpleSelectableArrayAdapterForDuration.notifyDataSetChanged();
                imageView.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                generateSelectedDuration();
            }
        });
    }

    private void extractBundleValues() {
        selectedPosition = getIntent().getIntExtra("selected_duration_position", 0);
        selectedDuration = getIntent().getIntExtra("selected_duration", 15);
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.duration_list);
        timePicker = (TimePicker) findViewById(R.id.timePicker1);
        imageView = findViewById(R.id.custom_image);
        customView = findViewById(R.id.custom_view);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(timeChangedListener);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the picker to 0:00 only when no custom value is active. The listener is
                // detached during the reset so that it does not fire onTimeChanged and record a
                // custom duration of zero.
                if(selectedPosition != -1) {
                    timePicker.setOnTimeChangedListener(null);
                    timePicker.setVisibility(View.VISIBLE);
                    timePicker.setCurrentHour(0);
                    timePicker.setCurrentMinute(0);
                    timePicker.setOnTimeChangedListener(timeChangedListener);
                }
            }
        });

    }
    TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // The minute argument is a spinner index when stepping is active, for example hour 1
            // with index 6 gives 60 + 30 = 90 minutes.
            selectedDuration = (hourOfDay*60) + ((isPickerAvailable?TIME_PICKER_INTERVAL:1)*minute);
            // Any change on the picker clears the list selection and marks the duration as custom.
            selectedPosition = -1;
            simpleSelectableArrayAdapterForDuration.setSelectedPosition(selectedPosition);
            simpleSelectableArrayAdapterForDuration.notifyDataSetChanged();
            imageView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onBackPressed() {
        // Uses the same extra keys that extractBundleValues reads, so the caller can pass the
        // result back in to reopen the screen in the same state.
        Intent intent = new Intent();
        intent.putExtra("selected_duration_position", selectedPosition);
        intent.putExtra("selected_duration", selectedDuration);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void generateSelectedDuration() {
        // The cases follow the order of fixedDurations, and any other index falls back to 15
        // minutes.
        switch (selectedPosition) {
            case 0:
                selectedDuration = 15;
                break;
            case 1:
                selectedDuration = 30;
                break;
            case 2:
                selectedDuration = 60;
                break;
            case 3:
                selectedDuration = 90;
                break;
            default:
                selectedDuration = 15;
                break;
        }
    }
}
