/*
 * Lets the user add or edit a phone-number meeting type and hands the saved id back to the
 * activity that started it. onCreate fills the form from an optional JSON extra and reads the
 * name-to-id map and the default flag from the intent. The add menu item validates the fields and
 * rejects a name already used by another meeting type. It then calls the inherited
 * doCRUDOnPhoneMeetingType, and success arrives through crudOperationSuccess, which returns the
 * result and closes the screen. meetingTypeId marks edit mode and drives the bar title, the menu
 * label and the duplicate-name check.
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
import com.cynovik.ai.koreassistant.models.PhoneMeetingType;
import com.cynovik.ai.koreassistant.utils.AppUtils;

import java.util.HashMap;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;

public class AddPhoneMeetingActivity extends MeetingTypesBaseActivity {

    private EditText phoneTitle, number, extn;
    private MenuItem menuItem;
    /**
     * Trimmed, lowercased meeting type names mapped to their ids, from the "name_id_map" extra;
     * read only by the duplicate-name check.
     */
    private HashMap<String, String> nameIdMap;
    /**
     * Id of the meeting type being edited; stays null when adding.
     */
    private String meetingTypeId;
    private boolean makeItDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_meeting);

        phoneTitle = findViewById(R.id.phone_title);
        number = findViewById(R.id.phone_number);
        extn = findViewById(R.id.ext_number);
        rootView = findViewById(R.id.root_view);

        if (getIntent().hasExtra("meeting_type_info")) {
            Gson gson = new Gson();
            // Edit mode: the extra holds the existing meeting type as JSON, which Gson parses into
            // a PhoneMeetingType.
            PhoneMeetingType phoneMeetingType = gson.fromJson(getIntent().getStringExtra("meeting_type_info"), PhoneMeetingType.class);
            phoneTitle.setText(phoneMeetingType.getName());
            // Puts the cursor at the end of the prefilled name.
            phoneTitle.setSelection(phoneTitle.getText().length());
            number.setText(phoneMeetingType.getNumber());
            extn.setText(phoneMeetingType.getExtn());
            meetingTypeId = phoneMeetingType.getId();
            // The menu may not exist yet at this point, so onCreateOptionsMenu also applies the
            // "Done" label whenever meetingTypeId is set.
            if (menuItem != null) {
                menuItem.setTitle("Done");
            }
        }

        nameIdMap = (HashMap<String, String>) getIntent().getSerializableExtra("name_id_map");
        makeItDefault = getIntent().getBooleanExtra("make_it_default", false);
        // Runs after meetingTypeId is read, so the title says "Edit" rather than "Add" for an
        // existing type.
        setupActionBar();
        KaFontUtils.applyCustomFont(this, rootView);
        getAuthAndUserInfo();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(meetingTypeId == null ? "Add Phone Number" : "Edit Phone Number");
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
                // Checks run in order: name and number must both be non-blank, then the number
                // must pass Utils.isPhoneNo. The extension is optional and not checked.
                if (StringUtils.isNullOrEmptyWithTrim(phoneTitle.getText()) || StringUtils.isNullOrEmptyWithTrim(number.getText())) {
                    showMessageOnSnackBar("Please provide valid details");
                } else if (!Utils.isPhoneNo(number.getText().toString())) {
                    showMessageOnSnackBar("Please provide valid phone number");
                } else {
                    // Duplicate check on the trimmed, lowercased name. Editing "Office" with id a1
                    // against the map {office: a1} finds a1, which equals meetingTypeId, so saving
                    // goes ahead. Adding a new "office" also finds a1, but meetingTypeId is null
                    // and equalsIgnoreCase(null) is false, so it is rejected.
                    String existingId = nameIdMap.get(phoneTitle.getText().toString().trim().toLowerCase());
                    if (existingId != null && !existingId.equalsIgnoreCase(meetingTypeId)) {
                        showMessageOnSnackBar("Meeting Type with the similar  name already exist, please try with different name");
                    } else {
                        PhoneMeetingType meetingType = new PhoneMeetingType();
                        meetingType.setName(phoneTitle.getText().toString().trim());
                        meetingType.setNumber(number.getText().toString().trim());
                        meetingType.setExtn(extn.getText().toString().trim());
                        // Sends the trimmed values with meetingTypeId, which is null when adding;
                        // success comes back through crudOperationSuccess.
                        doCRUDOnPhoneMeetingType(meetingType, meetingTypeId);
                    }
                }
                break;
            default:
                // Any other item, such as the home button, goes through onBackPressed so the
                // keyboard is hidden first.
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void crudOperationSuccess(int requestCode, String result, BaseMeetingType meetingType) {
        // Returns the make-it-default flag received at start together with the saved type's id,
        // then finishes so the caller gets RESULT_OK.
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
