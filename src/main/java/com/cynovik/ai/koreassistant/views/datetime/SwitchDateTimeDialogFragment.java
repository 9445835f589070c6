/*
 * newInstance stores the title and button labels in the fragment's arguments, so they survive the
 * system recreating the fragment. The limits, the default moment and the listener are plain fields
 * set before the dialog is shown, and a recreated fragment starts without them. onCreateDialog
 * builds a DatePicker and a TimePicker in code and seeds both from the default moment. It stacks
 * them in a vertical layout inside a ScrollView and wraps that in an AlertDialog. Either button
 * reads both pickers back into one Date through picked.
 */
package com.cynovik.ai.koreassistant.views.datetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and a time of day in one dialog: the calendar above the clock, with a positive
 * and a negative button that hand the picked moment to the listener.
 */
public class SwitchDateTimeDialogFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    private Date minimumDateTime;
    private Date maximumDateTime;
    /**
     * Defaults to the moment the fragment is created, so a dialog with no default set opens on
     * that moment.
     */
    private Date defaultDateTime = new Date();
    private OnButtonClickListener listener;

    /**
     * The arguments must be attached before the fragment is added; onCreateDialog reads them back
     * with getArguments.
     */
    public static SwitchDateTimeDialogFragment newInstance(String title, String positiveButton, String negativeButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(POSITIVE, positiveButton);
        args.putString(NEGATIVE, negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    /** The calendar is what the dialog shows first (it is above the clock). */
    public void startAtCalendarView() {
    }

    public void setMinimumDateTime(Date minimumDateTime) {
        this.minimumDateTime = minimumDateTime;
    }

    public void setMaximumDateTime(Date maximumDateTime) {
        this.maximumDateTime = maximumDateTime;
    }

    public void setDefaultDateTime(Date defaultDateTime) {
        this.defaultDateTime = defaultDateTime;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar splits the default Date into fields in the device's time zone. DatePicker
        // months are zero-based like Calendar.MONTH, so the month passes straight through.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(defaultDateTime);
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Each bound is optional, and null leaves that side open; the bounds are given in
        // milliseconds and limit only the calendar.
        if (minimumDateTime != null)
            datePicker.setMinDate(minimumDateTime.getTime());
        if (maximumDateTime != null)
            datePicker.setMaxDate(maximumDateTime.getTime());
        final TimePicker timePicker = new TimePicker(getActivity());
        // setHour takes 0 to 23 whatever the clock's 12- or 24-hour display, so HOUR_OF_DAY fits
        // directly.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(datePicker);
        pickers.addView(timePicker);
        // On a short screen the two stacked pickers can be taller than the dialog, so the
        // ScrollView keeps both reachable.
        ScrollView content = new ScrollView(getActivity());
        content.addView(pickers);
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(TITLE))
                .setView(content)
                .setPositiveButton(args.getString(POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener field is read at click time, so a listener set after the
                        // dialog is built is still called; with no listener, the button only
                        // closes the dialog.
                        if (listener != null)
                            listener.onPositiveButtonClick(picked(datePicker, timePicker));
                    }
                })
                .setNegativeButton(args.getString(NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button also reports the moment shown on the pickers, not
                        // the default.
                        if (listener != null)
                            listener.onNegativeButtonClick(picked(datePicker, timePicker));
                    }
                })
                .create();
    }

    /**
     * Builds the Date in the device's time zone from the picker fields, with seconds and
     * milliseconds zeroed. For example, month index 2, day 5 and 14:30 give the 5th of March at
     * 14:30:00.000 local time.
     */
    private static Date picked(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
