/*
 * Lets the user add or edit a web meeting type, made of a title and free-text details that must
 * contain a URL, and returns the saved id to the caller. onCreate binds the views and prefills
 * them from an optional JSON extra. It then sets the bar title and reads the default flag and the
 * name-to-id map. The add menu item validates the input, blocks names already taken by another
 * meeting type and calls the inherited doCRUDOnWebMeetingType. crudOperationSuccess then returns
 * RESULT_OK and finishes.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.BaseMeetingType;
import com.cynovik.ai.koreassistant.models.WebMeetingType;
import com.cynovik.ai.koreassistant.utils.AppUtils;

import java.util.HashMap;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;

public class AddWebMeetingTypeActivity extends MeetingTypesBaseActivity {

    private EditText meetingTitle, meetingDetails;
    /**
     * Overwritten in onCreate with the "name_id_map" extra, which maps lowercased names to ids.
     */
    private HashMap<String, String> nameIdMap = new HashMap<>();
    /**
     * Set only in edit mode; it decides the bar title and menu label and lets an edited type keep
     * its own name.
     */
    private String meetingTypeId;
    private MenuItem menuItem;
    private boolean makeItDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_web_meeting_type);

        findViews();

        if (getIntent().hasExtra("meeting_type_info")) {
            Gson gson = new Gson();
            WebMeetingType meetingType = gson.fromJson(getIntent().getStringExtra("meeting_type_info"), WebMeetingType.class);
            meetingTitle.setText(meetingType.getName());
            // Puts the cursor at the end of the prefilled title.
            meetingTitle.setSelection(meetingTitle.getText().length());
            meetingDetails.setText(meetingType.getDetails());
            meetingTypeId = meetingType.getId();
            // The menu may not exist yet here; onCreateOptionsMenu sets the same label when
            // meetingTypeId is known.
            if (menuItem != null) {
                menuItem.setTitle("Done");
            }
        }
        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
        // Called after meetingTypeId is set, so the title reads "Edit Web Meeting" for an existing
        // type.
        setupActionBar();
        makeItDefault = getIntent().getBooleanExtra("make_it_default", false);
        nameIdMap = (HashMap<String, String>) getIntent().getSerializableExtra("name_id_map");
        getAuthAndUserInfo();
    }

    private void findViews() {
        meetingTitle = findViewById(R.id.meeting_title);
        meetingDetails = findViewById(R.id.meeting_details);
        // Assigns the inherited rootView to the scroll container.
        rootView = findViewById(R.id.content_scroller);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(meetingTypeId == null ? "Add Web Meeting" : "Edit Web Meeting");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        menuItem = menu.findItem(R.id.add);
        menuItem.setIcon(null);
        if (meetingTypeId != null) {
            menuItem.setTitle("Done");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                AppUtils.showHideVirtualKeyboard(this, null, false);
                // Title and details must both be non-blank, and the details must contain a URL as
                // judged by AppUtils.hasUrlInDetails, before the duplicate check runs.
                if (StringUtils.isNullOrEmptyWithTrim(meetingTitle.getText()) || StringUtils.isNullOrEmptyWithTrim(meetingDetails.getText())) {
                    showMessageOnSnackBar("Please provide valid details");
                } else if (!AppUtils.hasUrlInDetails(meetingDetails.getText().toString())) {
                    showMessageOnSnackBar("Please provide web meeting URL in details");
                } else {
                    // A name found in the map is accepted only when its id matches the one being
                    // edited, ignoring case. While adding, meetingTypeId is null, so any match is
                    // rejected.
                    String existingId = nameIdMap.get(meetingTitle.getText().toString().trim().toLowerCase());
                    if (existingId != null && !existingId.equalsIgnoreCase(meetingTypeId)) {
                        showMessageOnSnackBar("Meeting Type with the similar name already exist, please try with different name");
                    } else {
                        WebMeetingType meetingType = new WebMeetingType();
                        meetingType.setName(meetingTitle.getText().toString().trim());
                        meetingType.setDetails(meetingDetails.getText().toString().trim());
                        // Trimmed values and meetingTypeId go to the base class;
                        // crudOperationSuccess follows on success.
                        doCRUDOnWebMeetingType(meetingType, meetingTypeId);
                    }
                }
                break;
            default:
                // Any other item, such as home, closes through onBackPressed so the keyboard is
                // hidden.
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void crudOperationSuccess(int requestCode, String result, BaseMeetingType meetingType) {
        // Returns the default flag and the saved id to the caller, then finishes.
        Intent intent = new Intent();
        intent.putExtra("make_it_default", makeItDefault);
        intent.putExtra("id", meetingType.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        Utils.showHideVirtualKeyboard(this, null, false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Utils.showHideVirtualKeyboard(this, null, false);
        super.onBackPressed();
    }
}
