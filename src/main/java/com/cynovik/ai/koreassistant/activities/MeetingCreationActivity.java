/*
 * Collects a meeting request (title, participants, date window, time of day and duration) and
 * hands it back to the caller as a Gson JSON payload plus a readable summary. Participants live in
 * usersIdMap (id to privilege value), while koreContactHashSet caches their resolved contact
 * details, first from local lookup and then from ResolveContactsManager, whose callback refreshes
 * the adapter. Date, time and duration are picked in child activities started for results 222 and
 * 523, and participants come back under request 569. onCreate must find views and load user data
 * before initListView, which reads userData, and before the defaults, which write into the found
 * views.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.MeetingParticipantsAdapter;
import com.cynovik.ai.koreassistant.listeners.PrivilegeChangeListener;
import com.cynovik.ai.koreassistant.managers.ResolveContactsManager;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.models.MeetingModel;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.KoreContact;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLibDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;

public class MeetingCreationActivity extends KaAppCompatActivity implements View.OnClickListener, ResolveContactsManager.ResolvedContactsCallBack, PrivilegeChangeListener {
    private AuthData authData;
    private UserData userData;
    HashMap<String, ContactsTeamsHolder> koreContactHashSet = new HashMap<>();
    HashMap<String, Integer> usersIdMap = new HashMap<>();
    EditText meetingName;
    TextView meetingTypeView;
    LinearLayout addUserLayout;
    ListView usersListView;
    MeetingParticipantsAdapter meetingParticipantsAdapter;
    private ResolveContactsManager resolveContactsManager;
    LinearLayout dateTimeSelectorLayout;
    TextView selectedDateView;
    TextView selectedDurationView;
    LinearLayout durationSelectorLayout;
    /**
     * Position fields index the labels in getSelectedDateText and getSelectedTimeText; the custom*
     * fields hold epoch millis, and 0 means unset, which isValidPayLoad rejects.
     */
    int selectedDatePosition = 0;
    int selectedTimePosition = 0;
    int selectedDurationPosition = 1;
    /**
     * Duration in minutes; position 1 and 30 are also the fallbacks used when the duration result
     * lacks its extras.
     */
    int selectedDuration = 30;
    long customDateFrom;
    long customTimeFrom;
    long customDateTo;
    long customTimeTo;
    TextView helpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_request_layout);
        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
        setupActionBar();
        findViews();
        fetchUserAndAuthInfo();
        initListView();
        setListeners();
        generateDefaultDateTimeAndDurations();
    }


    private void initListView() {
        // Optional list of pre-selected user ids; each enters the map with privilege 0, shown as
        // "R" in the summary.
        ArrayList<String> usersIds = getIntent().getStringArrayListExtra("INFO_SHARE");
        meetingParticipantsAdapter = new MeetingParticipantsAdapter(this, userData.getId());
        meetingParticipantsAdapter.setPrivilegeChangeListener(this);
        meetingParticipantsAdapter.setModeOfUse(0);
        usersListView.setAdapter(meetingParticipantsAdapter);
        if (usersIds != null && usersIds.size() > 0) {
            for (String id : usersIds) {
                usersIdMap.put(id, 0);
            }
        }
        // The manager needs this activity as its callback target and the access token, so authData
        // must already be loaded.
        resolveContactsManager = new ResolveContactsManager(this, this, authData.getAccessToken());
        resolveUsers();
    }

    /**
     * Defaults to tomorrow 09:00 to 18:00 with "Tomorrow" and any time selected; date and time
     * fields share the same millis, so both ranges start equal.
     */
    private void generateDefaultDateTimeAndDurations() {
        Calendar startTimeCalender_Day2 = Calendar.getInstance();
        startTimeCalender_Day2.set(Calendar.HOUR_OF_DAY, 9);
        startTimeCalender_Day2.set(Calendar.MINUTE, 0);
        startTimeCalender_Day2.set(Calendar.SECOND, 0);
        startTimeCalender_Day2.set(Calendar.MILLISECOND, 0);
        // Adding the day after setting the clock fields keeps 09:00, e.g. today 15:20 becomes
        // tomorrow 09:00:00.000.
        startTimeCalender_Day2.add(Calendar.DATE, 1);
        customDateFrom = startTimeCalender_Day2.getTimeInMillis();
        customTimeFrom = startTimeCalender_Day2.getTimeInMillis();

        Calendar endTimeCalender_Day2 = Calendar.getInstance();
        endTimeCalender_Day2.set(Calendar.HOUR_OF_DAY, 18);
        endTimeCalender_Day2.set(Calendar.MINUTE, 0);
        endTimeCalender_Day2.set(Calendar.SECOND, 0);
        endTimeCalender_Day2.set(Calendar.MILLISECOND, 0);
        endTimeCalender_Day2.add(Calendar.DATE, 1);
        customDateTo = endTimeCalender_Day2.getTimeInMillis();
        customTimeTo = endTimeCalender_Day2.getTimeInMillis();
        selectedDatePosition = 1;
        selectedTimePosition = 0;
        populateSelectedView();
        selectedDurationView.setText(getSelectedDurationText());
        populateHintText();
    }

    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        menu.findItem(R.id.add).setTitle("Done");
        menu.findItem(R.id.add).setIcon(null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the home button, goes through onBackPressed and returns the
        // discard result.
        if (item.getItemId() == R.id.add) {
            // Invalid input leaves the screen open; isValidPayLoad has already shown a toast.
            if (isValidPayLoad()) {
                Gson gson = new Gson();
                MeetingModel payLoad = preparePayloadToSubmit();
                Intent intent = new Intent();
                intent.putExtra("payload", gson.toJson(payLoad));
                intent.putExtra("message", getMessage(payLoad));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            onBackPressed();
        }
        return true;
    }

    String getMessage(MeetingModel meetingModel) {
        String fromDate = KoreLibDateUtils.getDateinDayFormat(customDateFrom);
        String toDate = KoreLibDateUtils.getDateinDayFormat(customDateTo);
        // Same-day ranges read " On <day>", multi-day ranges read "Between <from> to <to>".
        String when = (fromDate.equalsIgnoreCase(toDate)) ? " On " + fromDate : "Between " + fromDate + " to " + toDate;
        String meetingDetails = "Create a meeting request with these options..\n\n";
        meetingDetails = meetingDetails + "<b>" + meetingModel.getTitle() + "</b>" + "\n";
        meetingDetails = meetingDetails + "Type: " + meetingModel.getType() + "\n";
        meetingDetails = meetingDetails + "When:" + when + "\n";
        // Example: any time for 30 minutes reads "<any_time> for 30 mins ".
        String time = getSelectedTimeText() + " for " + getSelectedDurationText().toLowerCase();
        meetingDetails = meetingDetails + "Time: " + time + "\n";
        meetingDetails = meetingDetails + "Invitees: " + getInviteesText();
        return meetingDetails;
    }

    /**
     * Lists at most three participants with their role letter, then counts the rest; e.g. five
     * participants give " A (R), B (O), C (R) and 2 more".
     */
    private String getInviteesText() {
        StringBuilder invitees = new StringBuilder();
        int count = 0;
        for (Map.Entry<String, Integer> stringIntegerEntry : usersIdMap.entrySet()) {
            // Privilege 0 maps to "R"; every other value maps to "O".
            String role = (stringIntegerEntry.getValue() == 0) ? "R" : "O";
            invitees.append(", ");
            ContactsTeamsHolder contact = koreContactHashSet.get(stringIntegerEntry.getKey());
            invitees.append(contact != null ? contact.getDisplayName() : stringIntegerEntry.getKey());
            invitees.append(" (");
            invitees.append(role);
            invitees.append(")");
            count++;
            if (count == 3) {
                break;
            }
        }
        if (usersIdMap.size() > 3) {
            invitees.append(" and ");
            invitees.append(usersIdMap.size() - count);
            invitees.append(" more");
        }
        // Dropping the first character removes the leading comma but keeps the space after it.
        return invitees.substring(1);
    }

    private boolean isValidPayLoad() {
        if (StringUtils.isNullOrEmptyWithTrim(meetingName.getText().toString())) {
            showToast("Meeting title is required");
            return false;
        }
        if (usersIdMap.size() == 0) {
            showToast("Meeting participants are required ");
            return false;
        }

        // Any range value of 0 counts as unset; a schedule result missing its extras stores 0 and
        // fails here.
        if (customDateFrom == 0 || customDateTo == 0 || customTimeFrom == 0 || customTimeTo == 0) {
            showToast("Please Select the date and time to create the meeting");
            return false;
        }
        if (selectedDuration == 0) {
            showToast("please select the duration for this meeting");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("message", "Discard");
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(R.string.meeting_request);
    }

    void findViews() {
        meetingName = findViewById(R.id.meeting_name);
        meetingTypeView = findViewById(R.id.meeting_type);
        addUserLayout = findViewById(R.id.add_user_layout);
        usersListView = findViewById(R.id.added_people_list);
        dateTimeSelectorLayout = findViewById(R.id.date_time_selector);
        selectedDateView = findViewById(R.id.selected_date);
        selectedDurationView = findViewById(R.id.selected_duration);
        helpText = findViewById(R.id.help_text);
        durationSelectorLayout = findViewById(R.id.duration_selection_layout);
    }


    /**
     * Gives the adapter both maps and rebuilds its user list from the current ids, so removed
     * participants disappear even though their contacts stay cached.
     */
    void updateAdapter() {
        meetingParticipantsAdapter.setKoreContactsMap(koreContactHashSet);
        meetingParticipantsAdapter.setIdMap(usersIdMap);
        meetingParticipantsAdapter.setUsers(new ArrayList<>(usersIdMap.keySet()));
        meetingParticipantsAdapter.notifyDataSetChanged();
    }

    void setListeners() {
        addUserLayout.setOnClickListener(this);
        dateTimeSelectorLayout.setOnClickListener(this);
        durationSelectorLayout.setOnClickListener(this);
    }

    void populateHintText() {
        String fromDate = KoreLibDateUtils.getDateinDayFormat(customDateFrom);
        String toDate = KoreLibDateUtils.getDateinDayFormat(customDateTo);
        if (!fromDate.equalsIgnoreCase(toDate)) {
            String helpText = String.format(getString(R.string.meeting_duration_hint), getSelectedDurationText(), getSelectedTimeText().toLowerCase()
                    , fromDate, toDate);
            this.helpText.setText(helpText);
        } else {
            String helpText = String.format(getString(R.string.meeting_duration_normal_hint), getSelectedDurationText(), getSelectedTimeText().toLowerCase()
                    , fromDate);
            this.helpText.setText(helpText);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_user_layout) {
            Bundle bundle = new Bundle();
            // Passes the live participant map, privileges included, so the chooser can start from
            // the current selection.
            bundle.putSerializable("INFO_SHARE", usersIdMap);
            bundle.putInt("mode_of_use", 2);
            KaUtility.launchShareActivity(this, bundle);
        } else if (view.getId() == R.id.date_time_selector) {
            Intent intent = new Intent(this, MeetingScheduleSelectionActivity.class);
            intent.putExtra("selected_time_position", selectedTimePosition);
            intent.putExtra("selected_date_position", selectedDatePosition);
            intent.putExtra("selected_custom_date_from", customDateFrom);
            intent.putExtra("selected_custom_date_to", customDateTo);
            intent.putExtra("selected_custom_time_from", customTimeFrom);
            intent.putExtra("selected_custom_time_to", customTimeTo);
            startActivityForResult(intent, 222);
        } else if (view.getId() == R.id.duration_selection_layout) {
            Intent intent = new Intent(this, MeetingDurationSelectionActivity.class);
            intent.putExtra("selected_duration", selectedDuration);
            intent.putExtra("selected_duration_position", selectedDurationPosition);
            startActivityForResult(intent, 523);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 569) {
            // Replaces the whole participant map, then resolves any ids not yet cached.
            usersIdMap = (HashMap<String, Integer>) data.getSerializableExtra("payload");
            resolveUsers();
        } else if (resultCode == RESULT_OK && requestCode == 222) {
            // A missing date position falls to -1, which getSelectedDateText labels "Custom ".
            selectedDatePosition = data.getIntExtra("selected_date_position", -1);
            selectedTimePosition = data.getIntExtra("selected_time_position", 0);
            customDateFrom = data.getLongExtra("selected_custom_date_from", 0);
            customDateTo = data.getLongExtra("selected_custom_date_to", 0);
            customTimeFrom = data.getLongExtra("selected_custom_time_from", 0);
            customTimeTo = data.getLongExtra("selected_custom_time_to", 0);
            populateSelectedView();
            populateHintText();
        } else if (resultCode == RESULT_OK && requestCode == 523) {
            selectedDurationPosition = data.getIntExtra("selected_duration_position", 1);
            selectedDuration = data.getIntExtra("selected_duration", 30);
            selectedDurationView.setText(getSelectedDurationText());
            populateHintText();
        }
    }

    void populateSelectedView() {
        // Produces "<time> ,<date>", e.g. "<any_time> ,Tomorrow" for the defaults.
        selectedDateView.setText(String.format("%s ,%s", getSelectedTimeText(), getSelectedDateText()));
    }

    String getSelectedDateText() {
        switch (selectedDatePosition) {
            case 0:
                return "Today";
            case 1:
                return "Tomorrow";
            case 2:
                return "This Week";
            case 3:
                return "Next Week";
            default:
                return "Custom ";
        }
    }

    String getSelectedTimeText() {
        switch (selectedTimePosition) {
            case 0:
                return getString(R.string.any_time);
            case 1:
                return getString(R.string.morning);
            case 2:
                return getString(R.string.afternoon);
            case 3:
                return getString(R.string.evening);
            default:
                return getString(R.string.any_time);
        }
    }

    String getSelectedDurationText() {
        // Up to 60 minutes prints plain minutes; longer durations use indexes 1 and 2 of the split
        // result as hours and minutes, e.g. 90 gives "1 hr 30 mins ".
        if (selectedDuration <= 60) {
            return selectedDuration + " mins ";
        } else {
            int[] duration = KoreLibDateUtils.minsToDaysHrsAndMins(selectedDuration);
            return duration[1] + " hr " + duration[2] + " mins ";
        }
    }

    private MeetingModel preparePayloadToSubmit() {
        MeetingModel payload = new MeetingModel();
        payload.setTitle(meetingName.getText().toString());
        payload.setDuration(selectedDuration);
        payload.setType(getResources().getString(R.string.web_meeting_webex));
        // when holds the date range and slot holds the time range, each taken from its own pair of
        // custom fields.
        MeetingModel.StartEndUtcTimeModel whenModel = payload.new StartEndUtcTimeModel();
        whenModel.setEndtime(customDateTo);
        whenModel.setStarttime(customDateFrom);
        payload.setWhen(whenModel);
        MeetingModel.StartEndUtcTimeModel whenSlot = payload.new StartEndUtcTimeModel();
        whenSlot.setEndtime(customTimeTo);
        whenSlot.setStarttime(customTimeFrom);
        payload.setSlot(whenSlot);
        ArrayList<HashMap<String, Object>> invitees = new ArrayList<>();
        for (Map.Entry<String, ContactsTeamsHolder> contactsTeamsHolderEntry : koreContactHashSet.entrySet()) {
            // Resolved contacts are kept after removal; only current participants are invited
            if (!usersIdMap.containsKey(contactsTeamsHolderEntry.getKey())) {
                continue;
            }
            HashMap<String, Object> invitee = new HashMap<>();
            invitee.put("id", contactsTeamsHolderEntry.getKey());
            invitee.put("name", contactsTeamsHolderEntry.getValue().getDisplayName());
            invitee.put("emailId", contactsTeamsHolderEntry.getValue().getEmailId());
            invitees.add(invitee);
        }
        payload.setInvitees(invitees);
        return payload;
    }

    /**
     * Resolves from locally held contacts first; only ids still missing afterwards go to the
     * network lookup, whose answer arrives in updateResolvedContacts.
     */
    private void resolveUsers() {
        ArrayList<String> unresolvedIds = new ArrayList<>(usersIdMap.keySet());
        HashMap<String, ContactsTeamsHolder> corpusContacts = KaUtility.getContactsTeamsHoldersByIds(unresolvedIds);
        koreContactHashSet.putAll(corpusContacts);
        unresolvedIds.removeAll(koreContactHashSet.keySet());
        // With everything cached no request is made and the list refreshes at once.
        if (unresolvedIds.size() == 0) {
            updateAdapter();
            return;
        }
        resolveContactsManager.resolveContacts(unresolvedIds);
    }

    @Override
    public void updateResolvedContacts(KaRestResponse.UsersList usersList, Throwable error) {
        if (usersList != null && usersList.size() > 0) {
            for (KoreContact user : usersList) {
                koreContactHashSet.put(user.getId(), KaUtility.convertToCTHModel(user));
            }
        } else if (error != null) {
            showErrorToast(error);
        }
        updateAdapter();
    }

    @Override
    public void changePrivilege(Object data, int privileges, int nodeMode) {
        if (data instanceof ContactsTeamsHolder) {
            if (privileges == -1) {
                usersIdMap.remove(((ContactsTeamsHolder) data).getId());
            } else {
                usersIdMap.put(((ContactsTeamsHolder) data).getId(), privileges);
            }
            updateAdapter();
        }
    }
}
