/*
 * Lets the user draft a task: a title, a due date and then a time picked through chained dialogs,
 * and an assignee returned by ShareInfoActivity. The returned assignee fills the name, initials
 * badge and email views. The chosen moment lives in cYear, cMonth, cDay, cHour and CMinute,
 * mirrored in cal; validateTimeDate compares those fields with the current time, both right after
 * the time picker and again in validation. The Done menu item starts TaskCompletionActivity only
 * when validation returns an empty message; otherwise the messages go to showPopUp. Back sets
 * result code 9898 before finishing.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.utils.ToastUtils;

import java.util.Calendar;

import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.view.ProfileTextView;

public class KaAddTaskActivity extends KaAppCompatActivity implements View.OnClickListener
{
    private EditText edt_task_title;

    /**
     * Selected day of month; with cMonth and cYear it seeds the date picker and feeds
     * validateTimeDate.
     */
    private int cDay;

    /**
     * Zero-based month as used by Calendar, so January is 0.
     */
    private int cMonth;

    private int cYear;

    /**
     * Hour in 24-hour form (0 to 23), taken from HOUR_OF_DAY or from the time picker.
     */
    private int cHour;

    private int CMinute;

    private TextView tv_email;

    private TextView tv_date_view;

    /**
     * Holds the selected date and time for display; it is replaced by a fresh instance when a
     * picked time fails validation.
     */
    Calendar cal;

    private TextView tv_label, tv_label2;

    RelativeLayout layout_action;

    TextView tv_user_name;

    ProfileTextView user_profile_name;

    /**
     * Passed as the request code when opening the assignee picker; inside onActivityResult a
     * parameter of the same name hides this field.
     */
    private final int resultCode = 1345;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ka_add_task);
        setupActionBar();
        iniilizeViews();
    }

    @Override
    protected void setupActionBar()
    {
        super.setupActionBar();
        getSupportActionBar().setTitle("Add Task");
    }


    private void iniilizeViews()
    {
        tv_date_view = findViewById(R.id.tv_date_view);
        tv_date_view.setOnClickListener(this);
        edt_task_title = findViewById(R.id.edt_task_title);
        tv_email = findViewById(R.id.tv_email);
        cal = Calendar.getInstance();
        // The date label starts at the current moment until the user picks another.
        tv_date_view.setText(DateUtils.formattedDateInTask(cal.getTimeInMillis()));
        cMonth = cal.get(Calendar.MONTH);
        cDay = cal.get(Calendar.DAY_OF_MONTH);
        cYear = cal.get(Calendar.YEAR);

        cHour = cal.get(Calendar.HOUR_OF_DAY);
        CMinute = cal.get(Calendar.MINUTE);


        tv_label2 = findViewById(R.id.tv_label2);
        tv_label = findViewById(R.id.tv_label);

        tv_user_name = findViewById(R.id.tv_user_name);

        tv_email = findViewById(R.id.tv_email);
        layout_action = findViewById(R.id.layout_action);
        layout_action.setOnClickListener(this);

        user_profile_name = findViewById(R.id.user_profile_name);

        // setLetterSpacing exists only from API 21, so older devices keep default spacing.
        if (Build.VERSION.SDK_INT >= 21)
        {
            tv_label.setLetterSpacing(0.10f);
            tv_label2.setLetterSpacing(0.10f);
        }
    }

    /**
     * Opens a date picker seeded with the given date, then on confirmation a time picker, so a
     * time is always chosen after its date.
     */
    private void popUpDateAndTimePicker(int year, int month, int day)
    {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                cDay = dayOfMonth;
                cMonth = monthOfYear;
                cYear = year;
                // This three-argument set changes only the date and keeps cal's existing hour and
                // minute, so the label briefly shows the new day with the old time.
                cal.set(cYear, cMonth, cDay);
                tv_date_view.setText(DateUtils.formattedDateInTask(cal.getTimeInMillis()));
                TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        cHour = hourOfDay;
                        CMinute = minute;
                        // A past time on today's date fails the check. The date and time fields and
                        // cal are then reset to now.
                        if (validateTimeDate())
                        {
                            cal.set(cYear, cMonth, cDay, hourOfDay, minute);
                            tv_date_view.setText(DateUtils.formattedDateInTask(cal.getTimeInMillis()));
                        }
                        else
                        {
                            cal = Calendar.getInstance();
                            cMonth = cal.get(Calendar.MONTH);
                            cDay = cal.get(Calendar.DAY_OF_MONTH);
                            cYear = cal.get(Calendar.YEAR);
                            cHour = cal.get(Calendar.HOUR_OF_DAY);
                            CMinute = cal.get(Calendar.MINUTE);
                            tv_date_view.setText(DateUtils.formattedDateInTask(cal.getTimeInMillis()));
                            Toast.makeText(KaAddTaskActivity.this, "Time should't set to past", Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // The time picker is seeded from cal, and the false argument selects the 12-hour
                // AM/PM layout instead of the 24-hour one.
                TimePickerDialog dialog = new TimePickerDialog(KaAddTaskActivity.this, onTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);
                dialog.show();
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(KaAddTaskActivity.this, dateSetListener, year, month, day);
        try
        {
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Days before now cannot be picked, but an earlier hour on today's date still can;
            // validateTimeDate covers that case. If this throws, the exception message is shown as
            // a toast and the dialog still opens.
            datePicker.setMinDate(System.currentTimeMillis());
        }
        catch (Exception e)
        {
            ToastUtils.showToast(this, e.getMessage());
        }
        datePickerDialog.show();
    }

    /**
     * Fails only when the selected date is today and the selected hour:minute is before now. Any
     * other date passes. Example with now at 14:30: today 14:29 gives equal hours and 29 < 30, so
     * false; today 15:00 gives true; tomorrow 09:00 gives true because the date differs.
     */
    private boolean validateTimeDate()
    {
        boolean status = true;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        if (cYear == year && cMonth == month && cDay == date)
        {
            if (cHour < hours)
            {
                status = false;
            }
            else
            {
                if (cHour == hours)
                {
                    if (CMinute < minutes)
                    {
                        status = false;
                    }
                }
            }
        }

        return status;
    }

    @Override
    public void onClick(View view)
    {
        // Both checks run on every click; each matches one of the two views this activity
        // registered.
        if (view == tv_date_view)
        {
            // Reopens the picker at the currently selected date, not at today.
            popUpDateAndTimePicker(cYear, cMonth, cDay);
        }
        if (view == layout_action)
        {
            Intent shareScreenIntent = new Intent(this, ShareInfoActivity.class);
            shareScreenIntent.putExtra("SHARE_CONSTANT", "FROM_KA_ADD_TASK_ACTIVITY");
            // ShareInfoActivity's reply arrives in onActivityResult.
            startActivityForResult(shareScreenIntent, resultCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is handled, whatever the request and result codes are.
        if (data != null)
        {
            // The assignee comes back as a serialized ContactsTeamsHolder under the key "return
            // data".
            ContactsTeamsHolder cth = (ContactsTeamsHolder) data.getSerializableExtra("return data");

            // An empty display name hides the badge and the name. Because validation reads
            // tv_user_name's text, the assignee counts as set only after a contact with a
            // non-empty name has been returned.
            if (TextUtils.isEmpty(cth.getDisplayName()))
            {
                user_profile_name.setVisibility(View.GONE);
                tv_user_name.setVisibility(View.GONE);

            }
            else
            {
                user_profile_name.setVisibility(View.VISIBLE);
                tv_user_name.setVisibility(View.VISIBLE);

                user_profile_name.setText(StringUtils.getInitials(cth.getDisplayName()));
                tv_user_name.setText(cth.getDisplayName());
                try
                {
                    // If pfColor cannot be parsed as a colour, the badge falls back to
                    // splash_background_color.
                    user_profile_name.setColor(Color.parseColor(cth.getPfColor()));
                }
                catch (Exception e)
                {
                    user_profile_name.setColor(getResources().getColor(kore.botssdk.R.color.splash_background_color));
                }
            }
            // The email row shows only for a non-empty address; its text is set either way.
            tv_email.setVisibility(!TextUtils.isEmpty(cth.getEmailId()) ? View.VISIBLE : View.GONE);
            tv_email.setText(cth.getEmailId());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        // Relabels the shared menu's add item as "Done" for this screen.
        menu.findItem(R.id.add).setTitle("Done");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.add)
        {
            String valMessage = validation();
            // An empty string means every check in validation passed.
            if (valMessage.equalsIgnoreCase(""))
            {
                Intent taskCaompletionIntent = new Intent(this, TaskCompletionActivity.class);
                startActivity(taskCaompletionIntent);
            }
            else
            {
                showPopUp("", valMessage);
            }
        }

        else if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        // Returns true for every item, so selections are always treated as handled here.
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The result is set before the superclass finishes the activity, so the caller receives
        // 9898 on back or home.
        setResult(9898);
        super.onBackPressed();

    }

    /**
     * Adds one line per failed check, then trims away the trailing newline. Example: an empty
     * title and no assignee, with a valid time, gives "Task title info required\nAdd assignee info
     * required".
     */
    public String validation()
    {
        String valMessage = "";
        String taskTitle = edt_task_title.getText().toString().trim();
        String assignee = tv_user_name.getText().toString().trim();


        if (TextUtils.isEmpty(taskTitle))
        {
            valMessage = valMessage + "Task title info required\n";
        }
        if (TextUtils.isEmpty(assignee))
        {
            valMessage = valMessage + "Add assignee info required\n";
        }
        boolean valiadteDate = validateTimeDate();
        if (!valiadteDate)
        {
            valMessage = valMessage + "Time should't set to past";
        }

        valMessage = valMessage.trim();

        return valMessage;
    }


}
