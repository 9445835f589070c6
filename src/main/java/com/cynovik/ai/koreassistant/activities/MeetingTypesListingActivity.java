/*
 * Shows the user's web, phone and room meeting types in three auto-expanding lists, loaded from a
 * REST call that uses the access token and user id. The fetched MeetingTypeModel is the shared
 * state here: click handlers, delete guards, edit lookups and the set-default callback all read
 * it, and crudOperationSuccess changes its lists in place. Adding or editing opens an editor
 * activity for a result. When the editor returns, the lists are fetched again, and if the total
 * count is then exactly one, the returned id is made the default. Deleting goes through a default
 * guard, then a confirmation dialog, then the inherited CRUD call.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.MeetingTypesAdapter;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.models.BaseMeetingType;
import com.cynovik.ai.koreassistant.models.MeetingTypeModel;
import com.cynovik.ai.koreassistant.models.PhoneMeetingType;
import com.cynovik.ai.koreassistant.models.RoomMeetingType;
import com.cynovik.ai.koreassistant.models.WebMeetingType;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.net.SetAsDefaultRequest;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.AutoExpandListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing the adapter listeners sends each row's edit, delete and set-default actions back
 * here, together with the numeric meeting type code.
 */
public class MeetingTypesListingActivity extends MeetingTypesBaseActivity implements View.OnClickListener, MeetingTypesAdapter.WebMeetingsActionListener, MeetingTypesAdapter.TotalMeetingsListener {

    /**
     * These are created in populateData, and updateAdapters and setAsDefault dereference them, so
     * a populate pass must run before either of those.
     */
    private MeetingTypesAdapter webMeetingTypesAdapter, roomMeetingTypesAdapter, phoneMeetingTypesAdapter;
    private AutoExpandListView webListView, roomListView, phoneListView;
    View root_conferenceview;
    /**
     * This stays null until the first successful fetch, and onClick treats null as a reason to
     * retry the fetch instead of opening an editor.
     */
    private MeetingTypeModel meetingTypeModel;
    private Gson gson = new Gson();
    private TextView emptyWeb, emptyRoom, emptyPhone;
    private ReUsableListViewActionSheet roomActionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_types_listing);
        setupActionBar();
        // This must run before the fetch, because the response callback writes to the list views
        // and empty-state labels found here.
        findViewsAndSetUpListeners();
        // This runs before the fetch, which reads authInfo and userInfo for the token and the user
        // id.
        getAuthAndUserInfo();
        getMeetingsAndPopulateData(true, null);
        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
    }

    @Override
    protected void onRestart() {
        // The lists are fetched again with populateResults true, so coming back to this screen
        // builds new adapters instead of updating the old ones.
        getAuthAndUserInfo();
        getMeetingsAndPopulateData(true, null);
        super.onRestart();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(getString(R.string.meeting_location_lbl));
    }

    /**
     * This hook runs after a successful fetch has stored the new model, before the empty labels
     * and adapters are refreshed, so it sees the fresh counts.
     */
    private interface PopulateDataSuccessListener {
        void success();
    }

    /**
     * When populateResults is true, new adapters are built and attached. When it is false, only
     * new data goes into the existing adapters, which therefore must already exist.
     */
    void getMeetingsAndPopulateData(boolean populateResults, final PopulateDataSuccessListener populateDataSuccessListener) {
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getMeetingTypes(Utils.ah(authInfo.getAccessToken()), userInfo.getId()), new Callback<MeetingTypeModel>() {
            @Override
            public void onResponse(Call<MeetingTypeModel> call, Response<MeetingTypeModel> response) {
                if (response.isSuccessful()) {
                    meetingTypeModel = response.body();
                    // The listener runs before the views refresh, so something it starts, such as
                    // a set-default request, works against the model just stored.
                    if (populateDataSuccessListener != null)
                        populateDataSuccessListener.success();
                    toggleEmptyViews();
                    if (populateResults)
                        populateData();
                    else
                        updateAdapters();

                } else {
                    // A non-success response closes the screen after the toast, the same as a
                    // transport failure in onFailure.
                    showErrorToast(response.errorBody());
                    finish();
                }

            }

            @Override
            public void onFailure(Call<MeetingTypeModel> call, Throwable t) {
                showErrorToast(t);
                finish();
            }
        });
    }

    /**
     * The current model lists are swapped into the three existing adapters. It assumes
     * populateData has already run.
     */
    private void updateAdapters() {
        webMeetingTypesAdapter.setMeetingTypes(meetingTypeModel.getWeb());
        webMeetingTypesAdapter.notifyDataSetChanged();
        phoneMeetingTypesAdapter.setMeetingTypes(meetingTypeModel.getPhone());
        phoneMeetingTypesAdapter.notifyDataSetChanged();
        roomMeetingTypesAdapter.setMeetingTypes(meetingTypeModel.getRoom());
        roomMeetingTypesAdapter.notifyDataSetChanged();
    }

    private void populateData() {
        // Each adapter gets its list, that category's default id, and this activity as both
        // listeners. The setMeetingType codes follow the convention 0 phone, 1 web, 2 room.
        webMeetingTypesAdapter = new MeetingTypesAdapter(this, meetingTypeModel.getWeb(), meetingTypeModel.getDefaultWeb(), this, this);
        webListView.setAdapter(webMeetingTypesAdapter);
        webMeetingTypesAdapter.setMeetingType(1);
        webMeetingTypesAdapter.notifyDataSetChanged();

        phoneMeetingTypesAdapter = new MeetingTypesAdapter(this, meetingTypeModel.getPhone(), meetingTypeModel.getDefaultPhone(), this, this);
        phoneListView.setAdapter(phoneMeetingTypesAdapter);
        phoneMeetingTypesAdapter.setMeetingType(0);
        phoneMeetingTypesAdapter.notifyDataSetChanged();

        roomMeetingTypesAdapter = new MeetingTypesAdapter(this, meetingTypeModel.getRoom(), meetingTypeModel.getDefaultRoom(), this, this);
        roomListView.setAdapter(roomMeetingTypesAdapter);
        roomMeetingTypesAdapter.setMeetingType(2);
    }

    private void findViewsAndSetUpListeners() {
        findViewById(R.id.add_web).setOnClickListener(this);
        findViewById(R.id.add_phone).setOnClickListener(this);
        findViewById(R.id.conference_rooms_linear).setOnClickListener(this);
        webListView = (AutoExpandListView) findViewById(R.id.web_list);
        phoneListView = (AutoExpandListView) findViewById(R.id.phone_list);
        roomListView = (AutoExpandListView) findViewById(R.id.room_list);
        emptyWeb = (TextView) findViewById(R.id.empty_view_web);
        emptyPhone = (TextView) findViewById(R.id.empty_view_phone);
        emptyRoom = (TextView) findViewById(R.id.empty_view_room);
        root_conferenceview = findViewById(R.id.root_conferenceview);
    }


    @Override
    public void onClick(View v) {

        // With no model loaded yet, any tap only retries the fetch and opens nothing.
        if (meetingTypeModel == null) {
            getMeetingsAndPopulateData(true, null);
        } else if (v.getId() == R.id.add_web) {
            // Web and phone have a cap of five. For example, with 5 web entries the toast shows
            // and no editor starts. A null list counts as below the cap.
            if (meetingTypeModel.getWeb() != null && meetingTypeModel.getWeb().size() >= 5) {
                showToast("Maximum of 5 web meeting types reached.");
            } else {
                Intent intent = new Intent(this, AddWebMeetingTypeActivity.class);
                // The extra carries the existing entries as lowercased, trimmed names mapped to
                // their ids.
                intent.putExtra("name_id_map", getNameIdMap(meetingTypeModel.getWeb()));
                // make_it_default is true only when the web list is null or empty.
                intent.putExtra("make_it_default", (meetingTypeModel.getWeb() == null || meetingTypeModel.getWeb().size() == 0) ? true : false);
                // Request codes are 989 for web, 991 for phone and 965 for room, and
                // onActivityResult matches on them.
                startActivityForResult(intent, 989);
            }
        } else if (v.getId() == R.id.add_phone) {
            if (meetingTypeModel.getPhone() != null && meetingTypeModel.getPhone().size() >= 5) {
                showToast("Maximum of 5 phone  meeting types reached.");
            } else {
                Intent intent = new Intent(this, AddPhoneMeetingActivity.class);
                intent.putExtra("name_id_map", getNameIdMap(meetingTypeModel.getPhone()));
                intent.putExtra("make_it_default", (meetingTypeModel.getPhone() == null || meetingTypeModel.getPhone().size() == 0) ? true : false);
                startActivityForResult(intent, 991);
            }
        } else if (v.getId() == R.id.conference_rooms_linear) {
            // Rooms have no cap check and get no make_it_default extra.
            Intent intent = new Intent(this, AddRoomMeetingTypeActivity.class);
            intent.putExtra("name_id_map", getNameIdMap(meetingTypeModel.getRoom()));
            startActivityForResult(intent, 965);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only web and phone results with RESULT_OK are handled. A room result takes neither
        // branch here.
        if (requestCode == 989 && resultCode == RESULT_OK) {
            // populateResults is false, so the existing adapters are updated in place instead of
            // rebuilt.
            getMeetingsAndPopulateData(false, new PopulateDataSuccessListener() {
                @Override
                public void success() {
                    // The count covers phone, web and room together. For example, adding a first
                    // web entry while one phone entry exists gives 2, so no default is set.
                    if (getTotalMeetings() == 1) {
                        setAsDefault(data.getStringExtra("id"), 1);
                    }
                }
            });
        } else if (requestCode == 991 && resultCode == RESULT_OK) {
            getMeetingsAndPopulateData(false, new PopulateDataSuccessListener() {
                @Override
                public void success() {
                    if (getTotalMeetings() == 1) {
                        setAsDefault(data.getStringExtra("id"), 0);
                    }
                }
            });
        }
    }


    /**
     * Names are lowercased and trimmed before use as keys, so "Team Call " and "team call" collide
     * and the later entry's id wins. A null or empty list yields an empty map.
     */
    private HashMap<String, String> getNameIdMap(ArrayList<? extends BaseMeetingType> meetingTypes) {
        HashMap<String, String> nameIdMap = new HashMap<>();
        if (meetingTypes != null && meetingTypes.size() > 0) {
            for (BaseMeetingType baseMeetingType : meetingTypes) {
                nameIdMap.put(baseMeetingType.getName().toLowerCase().trim(), baseMeetingType.getId());
            }
        }
        return nameIdMap;
    }

    //MeetingType 0 , 1, 2 for phone, web and room

    @Override
    public void editDetails(String meetingId, int meetingType) {
        // Editing sends the chosen entry as Gson JSON in meeting_type_info, and each case reuses
        // its add request code so the return path is the same as for adding. An id not found in
        // the list is looked up as null.
        switch (meetingType) {
            case 0:
                Intent intent = new Intent(this, AddPhoneMeetingActivity.class);
                intent.putExtra("name_id_map", getNameIdMap(meetingTypeModel.getPhone()));
                intent.putExtra("meeting_type_info", gson.toJson(getPhoneMeetingTypeById(meetingId)));
                startActivityForResult(intent, 991);
                break;

            case 1:
                intent = new Intent(this, AddWebMeetingTypeActivity.class);
                intent.putExtra("meeting_type_info", gson.toJson(getWebMeetingTypeById(meetingId)));
                intent.putExtra("name_id_map", getNameIdMap(meetingTypeModel.getWeb()));
                startActivityForResult(intent, 989);
                break;

            case 2:
                intent = new Intent(this, AddRoomMeetingTypeActivity.class);
                intent.putExtra("meeting_type_info", gson.toJson(getRoomMeetingTypeById(meetingId)));
                intent.putExtra("name_id_map", getNameIdMap(meetingTypeModel.getRoom()));
                startActivityForResult(intent, 965);
                break;
        }
    }

    @Override
    public void deleteMeetingType(String id, final int meetingType) {
        // Each case first checks the default guard. A code outside 0 to 2 does nothing.
        switch (meetingType) {
            case 0:
                if (canDeletePhoneMeeting(id))
                    conformationDialog(id, meetingType);
                else
                    defaultDialog();
                break;

            case 1:
                if (canDeleteWebMeeting(id))
                    conformationDialog(id, meetingType);
                else
                    defaultDialog();
                break;

            case 2:
                if (canDeleteRoomMeeting(id))
                    conformationDialog(id, meetingType);
                else
                    defaultDialog();
                break;
        }
    }

    /**
     * This dialog only informs the user; its single button closes it without deleting anything.
     */
    private void defaultDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        alertDialog.setTitle("Deleting Default Meeting Type");
        alertDialog.setMessage("Meeting type that you are trying to delete is set as default, please change the default Meeting Type before deleting this.");
        alertDialog.setNegativeButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * On "Yes", the inherited CRUD method for that category runs with a null body and the id. A
     * successful result comes back through crudOperationSuccess.
     */
    private void conformationDialog(final String id, final int meetingType) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        alertDialog.setTitle("Delete Meeting Type ?");
        alertDialog.setMessage("Are you sure you want to delete this meeting type ?");
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (meetingType) {
                            case 0:
                                doCRUDOnPhoneMeetingType(null, id);
                                break;

                            case 1:
                                doCRUDOnWebMeetingType(null, id);
                                break;

                            case 2:
                                doCRUDOnRoomMeetingType(null, id);
                                break;
                        }
                        dialog.dismiss();
                    }
                });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }


    /**
     * Deletion is allowed when the entry is the only web entry, or when its id is not the default
     * (compared ignoring case). For example, with 3 entries and default "a", deleting "a" returns
     * false. The list and the default id are dereferenced, so both must be non-null.
     */
    private boolean canDeleteWebMeeting(String id) {
        return meetingTypeModel.getWeb().size() == 1 || !meetingTypeModel.getDefaultWeb().equalsIgnoreCase(id);
    }

    /**
     * This follows the same rule for phone: the sole entry or a non-default id can be deleted.
     */
    private boolean canDeletePhoneMeeting(String id) {
        return meetingTypeModel.getPhone().size() == 1 || !meetingTypeModel.getDefaultPhone().equalsIgnoreCase(id);
    }

    /**
     * This follows the same rule for rooms.
     */
    private boolean canDeleteRoomMeeting(String id) {
        return meetingTypeModel.getRoom().size() == 1 || !meetingTypeModel.getDefaultRoom().equalsIgnoreCase(id);
    }

    @Override
    public void setAsDefault(final String id, int meetingType) {
        // The request carries the token, user id, chosen id and category code. loadDataFromNetwork
        // on the next statement sends it.
        SetAsDefaultRequest setAsDefaultRequest = new SetAsDefaultRequest(authInfo.getAccessToken(), userInfo.getId(), id, meetingType, new Callback<KaRestResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse> call, Response<KaRestResponse> response) {
                if (response.isSuccessful()) {
                    showToast("Success !!!");
                    // On success, the id is stored in the model with setPreset and marked as
                    // default in the web and phone adapters, which are then redrawn.
                    meetingTypeModel.setPreset(id);
                    webMeetingTypesAdapter.setDefaultMeetingType(id);
                    webMeetingTypesAdapter.notifyDataSetChanged();
                    phoneMeetingTypesAdapter.setDefaultMeetingType(id);
                    phoneMeetingTypesAdapter.notifyDataSetChanged();
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse> call, Throwable t) {
                showErrorToast(t);
            }
        });
        setAsDefaultRequest.loadDataFromNetwork();
    }

    /**
     * This is a linear scan that matches ids ignoring case. It returns null when nothing matches,
     * and ArrayList.remove(null) then removes nothing from a list without null elements.
     */
    private WebMeetingType getWebMeetingTypeById(String id) {

        for (WebMeetingType webMeetingType : meetingTypeModel.getWeb()) {
            if (webMeetingType.getId().equalsIgnoreCase(id))
                return webMeetingType;
        }
        return null;
    }

    private RoomMeetingType getRoomMeetingTypeById(String id) {
        for (RoomMeetingType roomMeetingType : meetingTypeModel.getRoom()) {
            if (roomMeetingType.getId().equalsIgnoreCase(id))
                return roomMeetingType;
        }
        return null;
    }


    private PhoneMeetingType getPhoneMeetingTypeById(String id) {
        for (PhoneMeetingType phoneMeetingType : meetingTypeModel.getPhone()) {
            if (phoneMeetingType.getId().equalsIgnoreCase(id))
                return phoneMeetingType;
        }
        return null;
    }

    /**
     * A section's empty label shows when its list is null or has no entries, and hides otherwise.
     */
    private void toggleEmptyViews() {
        emptyWeb.setVisibility(meetingTypeModel.getWeb() != null && meetingTypeModel.getWeb().size() > 0 ? View.GONE : View.VISIBLE);
        emptyPhone.setVisibility(meetingTypeModel.getPhone() != null && meetingTypeModel.getPhone().size() > 0 ? View.GONE : View.VISIBLE);
        emptyRoom.setVisibility(meetingTypeModel.getRoom() != null && meetingTypeModel.getRoom().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void crudOperationSuccess(int meetingType, String id, BaseMeetingType baseMeetingType) {
        switch (meetingType) {
            case 0:
                meetingTypeModel.getPhone().remove(getPhoneMeetingTypeById(id));
                break;

            case 1:
                meetingTypeModel.getWeb().remove(getWebMeetingTypeById(id));
                break;

            case 2:
                meetingTypeModel.getRoom().remove(getRoomMeetingTypeById(id));
                break;
        }
        toggleEmptyViews();
        updateAdapters();
    }

    @Override
    public int getTotalMeetings() {
        if (meetingTypeModel != null) {
            try {
                // Counts phone, web and room entries. A null list counts as zero entries, and any
                // other exception falls back to 0.
                return (meetingTypeModel.getPhone() != null ? meetingTypeModel.getPhone().size() : 0)
                        + (meetingTypeModel.getWeb() != null ? meetingTypeModel.getWeb().size() : 0)
                        + (meetingTypeModel.getRoom() != null ? meetingTypeModel.getRoom().size() : 0);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }
}
