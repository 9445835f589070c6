/*
 * Collects a meeting's date window and time-of-day slot from two single-choice lists, seeded from
 * intent extras. Choosing Custom hands off to MeetingCustomDateSelectionActivity, and a confirmed
 * result is read back in onActivityResult. The choice lives in the position fields and in each
 * adapter's highlighted row, and select keeps those two in step. On back, days() picks the first
 * and last day and at() pins them to the slot's hours. The result is then returned to the caller.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.SimpleSelectableArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Picks when a requested meeting may happen: a date window (today, tomorrow, this week, next week
 * or a custom one from MeetingCustomDateSelectionActivity) and a time of day. Back returns the
 * positions and the window in ms: the dates from the first day at the time of day's start to the
 * last day at its end, the times on the first day.
 */
public class MeetingScheduleSelectionActivity extends KaAppCompatActivity {
    /**
     * Index of "Custom" in the date list. It is also the request code for the custom picker, so
     * one constant ties the row to its result.
     */
    private static final int CUSTOM_DATE = 4;
    /** Start and end hour of each time of day: any time, morning, afternoon, evening. */
    private static final int[][] HOURS = {{9, 18}, {9, 12}, {12, 15}, {15, 18}};

    /**
     * Index into the date list, 0 (Today) to 4 (Custom). days() switches on it.
     */
    private int selectedDatePosition;
    /**
     * Index into the time list and into HOURS, 0 to 3.
     */
    private int selectedTimePosition;
    /**
     * Bounds of the custom window in ms. They are sent to and read back from the custom picker,
     * and days() uses them only when the date position is not 0 to 3.
     */
    private long customDateFrom;
    private long customDateTo;
    private SimpleSelectableArrayAdapter dateAdapter;
    private SimpleSelectableArrayAdapter timeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_schedule_selection_layout);
        setupActionBar();
        getSupportActionBar().setTitle("Date and time");
        // Without extras, the date defaults to Tomorrow (1) and the time to any time (0).
        selectedDatePosition = getIntent().getIntExtra("selected_date_position", 1);
        selectedTimePosition = getIntent().getIntExtra("selected_time_position", 0);
        // Without extras, both custom bounds start as the current moment.
        customDateFrom = getIntent().getLongExtra("selected_custom_date_from", System.currentTimeMillis());
        customDateTo = getIntent().getLongExtra("selected_custom_date_to", customDateFrom);

        dateAdapter = new SimpleSelectableArrayAdapter(this, new ArrayList<>(Arrays.asList("Today", "Tomorrow", "This Week", "Next Week", "Custom")));
        dateAdapter.setSelectedPosition(selectedDatePosition);
        ListView dateList = findViewById(R.id.date_list);
        dateList.setAdapter(dateAdapter);
        dateList.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping Custom does not select it yet. It becomes selected only when the picker
            // returns RESULT_OK, so cancelling keeps the previous choice.
            if (position == CUSTOM_DATE) {
                Intent intent = new Intent(this, MeetingCustomDateSelectionActivity.class);
                intent.putExtra("selected_custom_date_from", customDateFrom);
                intent.putExtra("selected_custom_date_to", customDateTo);
                startActivityForResult(intent, CUSTOM_DATE);
            } else {
                select(position);
            }
        });

        timeAdapter = new SimpleSelectableArrayAdapter(this, new ArrayList<>(Arrays.asList(getString(R.string.any_time),
                getString(R.string.morning), getString(R.string.afternoon), getString(R.string.evening))));
        timeAdapter.setSelectedPosition(selectedTimePosition);
        ListView timeList = findViewById(R.id.time_list);
        timeList.setAdapter(timeAdapter);
        // The time list needs no picker: a tap records the position and moves the highlight.
        timeList.setOnItemClickListener((parent, view, position, id) -> {
            selectedTimePosition = position;
            timeAdapter.setSelectedPosition(position);
            timeAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Updates the field and the adapter's highlighted row together, then redraws, so the list
     * always shows the stored choice.
     */
    private void select(int datePosition) {
        selectedDatePosition = datePosition;
        dateAdapter.setSelectedPosition(datePosition);
        dateAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the state untouched. Missing extras fall
        // back to the current bounds.
        if (requestCode == CUSTOM_DATE && resultCode == RESULT_OK) {
            customDateFrom = data.getLongExtra("selected_custom_date_from", customDateFrom);
            customDateTo = data.getLongExtra("selected_custom_date_to", customDateTo);
            select(CUSTOM_DATE);
        }
    }

    /** The first and last day of the chosen window, at midnight. */
    private Calendar[] days() {
        // Both instances start at the current date and time, not at midnight. at() later
        // overwrites the hour, minute, second and millisecond.
        Calendar first = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        switch (selectedDatePosition) {
            case 0:
                break;
            case 1:
                first.add(Calendar.DATE, 1);
                last.add(Calendar.DATE, 1);
                break;
            // This week runs from today to the week's last day. last moves to the locale's first
            // weekday and then adds 6. For example, on a Wednesday with Sunday as first day, it
            // goes to Sunday and then on to Saturday.
            case 2:
                last.set(Calendar.DAY_OF_WEEK, last.getFirstDayOfWeek());
                last.add(Calendar.DATE, 6);
                break;
            // Next week starts 7 days after this week's first day and ends 6 days after that. For
            // example, with Sunday as first day, it runs from next Sunday to next Saturday.
            case 3:
                first.set(Calendar.DAY_OF_WEEK, first.getFirstDayOfWeek());
                first.add(Calendar.DATE, 7);
                last.setTimeInMillis(first.getTimeInMillis());
                last.add(Calendar.DATE, 6);
                break;
            // Reached only for the Custom position, 4, and uses the picker's bounds.
            default:
                first.setTimeInMillis(customDateFrom);
                last.setTimeInMillis(customDateTo);
        }
        return new Calendar[]{first, last};
    }

    private static long at(Calendar day, int hour) {
        // Works on a clone because days[0] is passed to at() three times, and changing it in place
        // would shift the later calls.
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    @Override
    public void onBackPressed() {
        Calendar[] days = days();
        // Looks up the slot's hours by time position. For example, afternoon (2) gives 12 to 15.
        int[] hours = HOURS[selectedTimePosition];
        Intent intent = new Intent();
        intent.putExtra("selected_date_position", selectedDatePosition);
        intent.putExtra("selected_time_position", selectedTimePosition);
        // The date window runs from the first day at the slot's start to the last day at its end.
        // For example, This week chosen on a Wednesday with morning gives Wednesday 09:00 to
        // Saturday 12:00.
        intent.putExtra("selected_custom_date_from", at(days[0], hours[0]));
        intent.putExtra("selected_custom_date_to", at(days[1], hours[1]));
        // The time window stays on the first day for both ends. In the same example it gives
        // Wednesday 09:00 to Wednesday 12:00.
        intent.putExtra("selected_custom_time_from", at(days[0], hours[0]));
        intent.putExtra("selected_custom_time_to", at(days[0], hours[1]));
        // Back always returns RESULT_OK, so leaving the screen confirms the current choice.
        // finish() closes the screen in place of super.onBackPressed().
        setResult(RESULT_OK, intent);
        finish();
    }
}
