/*
 * Lets the user add or edit a room meeting type, made of a room name and an email address, and
 * returns the saved id to the caller. activityInit binds the fields and attaches a text watcher.
 * When a JSON extra is present, it also prefills the form in edit mode, and it reads the default
 * flag and the name-to-id map. The add menu item is kept disabled while either field is empty and
 * is disabled again during a submit. It is re-enabled when validation fails or when onAPIStatus
 * reports a failed call. On success, crudOperationSuccess sets RESULT_OK with the id and finishes.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.BaseMeetingType;
import com.cynovik.ai.koreassistant.models.RoomMeetingType;
import com.cynovik.ai.koreassistant.utils.AppUtils;

import java.util.HashMap;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;

public class AddRoomMeetingTypeActivity extends MeetingTypesBaseActivity {

    private EditText room_name_et, email_id_et;
    private MenuItem menuItem;
    private boolean makeItDefault;
    /**
     * Replaced in activityInit by the map from the "name_id_map" extra.
     */
    private HashMap<String, String> nameIdMap = new HashMap<>();
    /**
     * Null unless an existing meeting type was passed in; it selects the "Done" label and is sent
     * with the save request.
     */
    private String meetingTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_meeting_type);
        activityInit();
        setupActionBar();
        getAuthAndUserInfo();
    }

    private void activityInit() {
        room_name_et = findViewById(R.id.room_name_et);
        email_id_et = findViewById(R.id.email_id_et);
        room_name_et.addTextChangedListener(titleTextWatcher);
        email_id_et.addTextChangedListener(titleTextWatcher);

        if (getIntent().hasExtra("meeting_type_info")) {
            Gson gson = new Gson();
            RoomMeetingType meetingType = gson.fromJson(getIntent().getStringExtra("meeting_type_info"), RoomMeetingType.class);
            // Gson returns null for a null or empty JSON string, so the form is filled only when
            // parsing produced an object.
            if (meetingType != null) {
                room_name_et.setText(meetingType.getName());
                email_id_et.setText(meetingType.getEmail());
                meetingTypeId = meetingType.getId();
                // The menu may not exist yet here; onCreateOptionsMenu sets the same label once
                // meetingTypeId is known.
                if (menuItem != null) {
                    menuItem.setTitle("Done");
                    menuItem.setEnabled(true);
                }
            }
        }
        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
        makeItDefault = getIntent().getBooleanExtra("make_it_default", false);
        nameIdMap = (HashMap<String, String>) getIntent().getSerializableExtra("name_id_map");
    }

    /**
     * Enables the add item only while both fields hold at least one character. Whitespace counts
     * as text here, so blank input is caught later in onOptionsItemSelected. Calls made before the
     * menu exists, such as the prefill in activityInit, change nothing because menuItem is still
     * null.
     */
    TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String title = room_name_et.getText().toString();
            String email = email_id_et.getText().toString();

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(email)) {
                if (menuItem != null) {
                    menuItem.setEnabled(false);
                }
            } else {
                if (menuItem != null) {
                    menuItem.setEnabled(true);
                }
            }
        }
    };


    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        menuItem = menu.findItem(R.id.add);
        menuItem.setIcon(null);
        if (meetingTypeId != null) {
            menuItem.setTitle("Done");
        }
        // Starts disabled; the text watcher turns it on after the next edit that leaves both
        // fields filled.
        menuItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                // Disabled at once so a second tap cannot submit again while the request runs;
                // each validation failure below turns it back on.
                if (menuItem != null) {
                    menuItem.setEnabled(false);
                }
                AppUtils.showHideVirtualKeyboard(this, null, false);
                String title = room_name_et.getText().toString();
                String email = email_id_et.getText().toString();
                // The room name must be non-blank after trimming, and the email must match
                // Patterns.EMAIL_ADDRESS. The untrimmed strings are what gets saved.
                if (StringUtils.isNullOrEmptyWithTrim(title)) {
                    showMessageOnSnackBar("Please provide valid Room name");
                    if (menuItem != null) {
                        menuItem.setEnabled(true);
                    }
                } else if (!isValidEmail(email)) {
                    showMessageOnSnackBar("Please provide valid Email id");
                    if (menuItem != null) {
                        menuItem.setEnabled(true);
                    }
                } else {
                    String existingId = nameIdMap.get(title.trim().toLowerCase());
                    if (existingId != null && !existingId.equalsIgnoreCase(meetingTypeId)) {
                        showMessageOnSnackBar("Meeting Type with the similar name already exist, please try with different name");
                        if (menuItem != null) {
                            menuItem.setEnabled(true);
                        }
                        break;
                    }
                    RoomMeetingType meetingType = new RoomMeetingType();
                    meetingType.setName(title);
                    meetingType.setEmail(email);

                    // Hands the new values and meetingTypeId to the inherited
                    // doCRUDOnRoomMeetingType; a successful save arrives through
                    // crudOperationSuccess.
                    doCRUDOnRoomMeetingType(meetingType, meetingTypeId);
                }
                break;
            default:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onAPIStatus(boolean status) {
        super.onAPIStatus(status);
        // A false status re-enables the add item so the user can try again after a failed request.
        if (menuItem != null && !status) menuItem.setEnabled(true);
    }

    /**
     * Null gives false; otherwise the whole string must match Android's Patterns.EMAIL_ADDRESS.
     */
    private boolean isValidEmail(String email) {
        if (email == null) return false;
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void crudOperationSuccess(int requestCode, String result, BaseMeetingType meetingType) {
        // Sends back the default flag received at start and the saved id, then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("make_it_default", makeItDefault);
        intent.putExtra("id", meetingType.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard before the activity is torn down, and again on back below.
        Utils.showHideVirtualKeyboard(this, null, false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Utils.showHideVirtualKeyboard(this, null, false);
        super.onBackPressed();
    }
}
