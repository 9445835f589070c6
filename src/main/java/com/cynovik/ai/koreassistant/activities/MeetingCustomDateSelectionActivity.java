/*
 * Lets the user pick a start and end date with two date pickers, one visible at a time, and
 * returns both as epoch millis when the screen is left with back. Initial values come from the
 * intent extras, defaulting to now, and must be read before findViews, which uses them to
 * initialise the pickers and their minimum dates. Changing the start moves the end forward when
 * the start passes it, and onBackPressed clamps the end once more before returning RESULT_OK.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.korelib.utils.KoreLibDateUtils;

import java.util.Calendar;

import kore.botssdk.utils.KaFontUtils;

public class MeetingCustomDateSelectionActivity extends KaAppCompatActivity {
    TextView selectedEndDateView;
    TextView selectedStartDateView;
    DatePicker startDatePicker;
    DatePicker endDatePicker;
    long startDate;
    long endDate;
    /**
     * Created at construction, so it holds the current time until findViews reuses it to decode
     * startDate and endDate.
     */
    Calendar calendar = Calendar.getInstance();


    DatePicker.OnDateChangedListener onDateChangedListenerStart = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // A fresh calendar keeps the current time of day; only year, month and day come from
            // the picker.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            startDate = calendar.getTimeInMillis();
            // Keeps end not before start, e.g. moving the start to the 12th while the end is the
            // 10th sets the end to the 12th and moves its picker.
            if (startDate > endDate) {
                endDate = startDate;
                selectedEndDateView.setText(KoreLibDateUtils.getDateinDayFormat(startDate));
                endDatePicker.updateDate(year, monthOfYear, dayOfMonth);
            }
            selectedStartDateView.setText(KoreLibDateUtils.getDateinDayFormat(startDate));
        }
    };

    DatePicker.OnDateChangedListener onDateChangedListenerEnd = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // No check against the start here; an earlier end is corrected in onBackPressed.
            endDate = calendar.getTimeInMillis();
            selectedEndDateView.setText(KoreLibDateUtils.getDateinDayFormat(endDate));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_custom_date_selection_layout);
        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
        extractBundle();
        findViews();
        bindListeners();
        setupActionBar();
    }

    private void extractBundle() {
        // Missing extras fall back to the construction time of calendar.
        startDate = getIntent().getLongExtra("selected_custom_date_from", calendar.getTimeInMillis());
        endDate = getIntent().getLongExtra("selected_custom_date_to", calendar.getTimeInMillis());
    }

    private void bindListeners() {
        findViewById(R.id.start_time_selector).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDatePicker.setVisibility(View.VISIBLE);
                endDatePicker.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.end_time_selection_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDatePicker.setVisibility(View.VISIBLE);
                startDatePicker.setVisibility(View.GONE);
                endDatePicker.setMinDate(0);
                // Applies the current start as the end picker's minimum, since the start may have
                // changed after findViews set it.
                endDatePicker.setMinDate(startDate);
            }
        });
    }

    void findViews() {
        selectedEndDateView = (TextView) findViewById(R.id.selected_end_time);
        selectedStartDateView = (TextView) findViewById(R.id.selected_start_time);
        startDatePicker = (DatePicker) findViewById(R.id.start_date_picker);
        endDatePicker = (DatePicker) findViewById(R.id.end_date_picker);
        endDatePicker.setMinDate(startDate);
        // Start dates before today cannot be picked.
        startDatePicker.setMinDate(calendar.getTimeInMillis());
        selectedStartDateView.setText(KoreLibDateUtils.getDateinDayFormat(startDate));
        selectedEndDateView.setText(KoreLibDateUtils.getDateinDayFormat(endDate));
        calendar.setTimeInMillis(startDate);
        startDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), onDateChangedListenerStart);
        calendar.setTimeInMillis(endDate);
        endDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), onDateChangedListenerEnd);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Custom");
    }

    @Override
    public void onBackPressed() {
        // Back is the only exit and always reports RESULT_OK; e.g. a start of the 10th and end of
        // the 8th both return the 10th.
        if (endDate < startDate) {
            endDate = startDate;
        }
        Intent intent = new Intent();
        intent.putExtra("selected_custom_date_from", startDate);
        intent.putExtra("selected_custom_date_to", endDate);
        setResult(RESULT_OK, intent);
        finish();
    }
}
