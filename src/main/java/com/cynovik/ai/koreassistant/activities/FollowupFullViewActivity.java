/*
 * Shows the follow-up status of a meeting request and lets the user cancel it, send a reminder or
 * book a slot. The model comes as JSON in the "data" extra or, failing that, is fetched using the
 * "mId" extra. prepareModel stores it in a field, fills the header, enables the cancel button only
 * while some slot has not ended, and adds one FollowupIndividualSlotView per row: each slot, then
 * non-responders, then decliners. createMeetingAction, getCancelMeetingData and isCancelEnable
 * read that stored model, so prepareModel must run first. Each network call shows a progress
 * indicator, dismisses it on reply, and finishes the activity on transport failure.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.CreateMeetingRequest;
import com.cynovik.ai.koreassistant.models.FollowupResolveResponse;
import com.cynovik.ai.koreassistant.models.MeetingCreateEvent;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.views.FollowupIndividualSlotView;
import com.cynovik.korelib.managers.UserDataManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kore.botssdk.models.Invitee;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowupFullViewActivity extends KaAppCompatActivity {

    LinearLayout view_container;
    TextView title;
    Button action_button;
    TextView tv_respondents;
    View buttoncontainer;
    /**
     * Model set by prepareModel and read afterwards by createMeetingAction, getCancelMeetingData
     * and isCancelEnable; it is null until prepareModel runs.
     */
    FollowupResolveResponse followupResolveResponse;
    /**
     * Meeting request id from the "mId" extra, passed to the fetch, delete and reminder calls.
     */
    String mId;
    String data;
    /**
     * Invitee email addresses gathered by prepareEmailIds and sent as attendees when a meeting is
     * created; the list is only appended to, never cleared.
     */
    List<String>emailIds=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_full_view);
        setupActionBar();
        mId=getIntent().getStringExtra("mId");
        data=getIntent().getStringExtra("data");
        view_container=(LinearLayout)findViewById(R.id.view_container);
        view_container.removeAllViews();
        title=(TextView)findViewById(R.id.title);
        action_button=(Button)findViewById(R.id.action_button);
        tv_respondents=(TextView)findViewById(R.id.tv_respondents);
        buttoncontainer=(View)findViewById(R.id.buttoncontainer);
        try {
            // This local variable shadows the field, which is set inside prepareModel instead.
            // Gson returns null for a null string, so a missing "data" extra makes prepareModel
            // throw at its first dereference, and control reaches the catch below.
            FollowupResolveResponse followupResolveResponse=new Gson().fromJson(data,FollowupResolveResponse.class);
            prepareModel(followupResolveResponse);
        }catch (Exception e){
            // passed data missing or unusable, load it from the server instead
            getData();
        }

        // A null button argument selects the cancel confirmation rather than the reminder one.
        action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFollowupDialog(null);
            }
        });
    }


    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("");
    }

    /**
     * Books the given slot as a meeting, copying title, id, type and description from the stored
     * model and using emailIds as attendees. A successful reply with a body opens the details
     * screen for the new event id and closes this one. An unsuccessful reply keeps this screen
     * open and shows the server error.
     */
    public void createMeetingAction(FollowupResolveResponse.Slot slot){
        CreateMeetingRequest request=new CreateMeetingRequest();
        request.setTitle(followupResolveResponse.getTitle());
        request.setmId(followupResolveResponse.getId());
        request.setStartTime(slot.getStart());
        request.setEndTime(slot.getEnd());
        request.setMeetingType(followupResolveResponse.getMeetingType());
        request.setMeetingTypeValue(followupResolveResponse.getMeetingTypeValue());
        request.setAttendees(getEmailIds());
        request.setDescription(followupResolveResponse.getDescription());
        showProgress("",false);
        Call<MeetingCreateEvent>call= KaRestBuilder.getKaRestAPI().createMeetingEvent(UserDataManager.getUserData().getId(),Utils.ah(UserDataManager.getAuthData().getAccessToken()),request);
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<MeetingCreateEvent>() {
            @Override
            public void onResponse(Call<MeetingCreateEvent> call, Response<MeetingCreateEvent> response) {
                dismissProgress();
                if (response.isSuccessful() && response.body() != null) {
                   Intent intent=new Intent(FollowupFullViewActivity.this,ViewMeetingDetailsActivity.class);
                   intent.putExtra("createmeeting",true);
                   intent.putExtra("showToast",true);
                   intent.putExtra("eId",response.body().getEventId());
                   startActivity(intent);
                   finish();
                } else {
                    showErrorDialog(response.errorBody(), true);
                }
            }

            @Override
            public void onFailure(Call<MeetingCreateEvent> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
                finish();
            }
        });
    }



    /**
     * Deletes the request identified by mId once the user confirms in showFollowupDialog. A
     * successful reply with a body continues to the cancellation summary through
     * getCancelMeetingData.
     */
    public void meetingDaleteAction(){
        showProgress("",false);
        Call<ResponseBody> call = KaRestBuilder.getKaRestAPI().getMeetingRequestDelete(UserDataManager.getUserData().getId(), Utils.ah(UserDataManager.getAuthData().getAccessToken()),mId);
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful() && response.body() != null) {
                    getCancelMeetingData();

                } else {
                    showErrorDialog(response.errorBody(), true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * Asks the server to remind the invitees of mId. Unlike the other calls, success only shows a
     * toast and leaves this screen open.
     */
    public void meetingReminderAction(){
        showProgress("",false);
        Call<ResponseBody> call = KaRestBuilder.getKaRestAPI().getMeetingRequestReminder(UserDataManager.getUserData().getId(), Utils.ah(UserDataManager.getAuthData().getAccessToken()),mId);
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful() && response.body() != null) {
                    KaUtility.showToastMessageMeeting(FollowupFullViewActivity.this,"Reminder sent to invitees who did not respond");

                } else {
                    showErrorDialog(response.errorBody(), true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * Fallback loader used when the intent data cannot be shown. A good reply goes through the
     * same prepareModel path as local data.
     */
    public void getData(){
        showProgress("",false);
        Call<FollowupResolveResponse> call = KaRestBuilder.getKaRestAPI().getMeetingPreviewResolve(UserDataManager.getUserData().getId(), Utils.ah(UserDataManager.getAuthData().getAccessToken()),mId);
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<FollowupResolveResponse>() {
            @Override
            public void onResponse(Call<FollowupResolveResponse> call, Response<FollowupResolveResponse> response) {
                dismissProgress();
                if (response.isSuccessful() && response.body() != null) {
                    prepareModel(response.body());

                } else {
                    showErrorDialog(response.errorBody(), true);
                }
            }

            @Override
            public void onFailure(Call<FollowupResolveResponse> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
                finish();
            }
        });
    }


    /**
     * Builds the screen from a model and stores it for the other actions. Rows are first collected
     * as DataModel entries and turned into views only at the end, so each view gets its list index
     * as its id.
     */
    public void prepareModel(final FollowupResolveResponse followupResolveResponse){
        buttoncontainer.setVisibility(View.VISIBLE);
        this.followupResolveResponse=followupResolveResponse;
        title.setText(followupResolveResponse.getTitle());
        // The two counts come before the first string, so numeric counts are summed first: 3
        // responses and 1 decline among 6 invitees read "4 out of 6 people responded". The invitee
        // list must be non-null here and in the map loop below.
        tv_respondents.setText(followupResolveResponse.getRespondCount()+followupResolveResponse.getDeclinedCount()+" out of "+followupResolveResponse.getInvitees().size()+" people responded");

        List<FollowupResolveResponse.DataModel>dataModelList=new ArrayList<>();
        // A null slot list disables the button, just as the loop below allows null slots.
        if(isCancelEnable()){

            action_button.setAlpha(1.0f);
            action_button.setEnabled(true);

        }else {
            action_button.setAlpha(0.5f);
            action_button.setEnabled(false);
        }


        // Invitee lookup by id that is handed to every row view; an invitee with a duplicate id
        // replaces the earlier one.
        HashMap<String,Invitee>mInviteeUserData=new HashMap<>();
        for(Invitee invitee:followupResolveResponse.getInvitees()){
            mInviteeUserData.put(invitee.getId(),invitee);
        }
        if(followupResolveResponse!=null){
            if(followupResolveResponse.getSlots()!=null){
                for(FollowupResolveResponse.Slot slot:followupResolveResponse.getSlots()){
                    FollowupResolveResponse.DataModel dataModel=new FollowupResolveResponse.DataModel();
                    // Times are upper-cased here but lower-cased in the cancellation summary.
                    String start=DateUtils.getTimeInAmPm(slot.getStart()).toUpperCase();
                    String end=DateUtils.getTimeInAmPm(slot.getEnd()).toUpperCase();
                    dataModel.setTitle(MessageFormat.format("{0} {1} - {2}", DateUtils.getFollowUpSlotsDay(slot.getStart()), start,end));
                    dataModel.setCurrentSlot(slot);
                    // The count is taken before "owner" is appended below, so a slot accepted by
                    // two invitees shows 2 while its list holds three entries.
                    dataModel.setCount(slot.getAl()!=null?slot.getAl().size():0);
                    dataModel.setButton(FollowupResolveResponse.FollowupButton.SCHEDULE);
                    // When the slot already has a list, "owner" is added to that same list object,
                    // so running prepareModel twice on one model appends it twice.
                    List<String>al=slot.getAl()!=null?slot.getAl():new ArrayList<String>();
                    al.add("owner");
                    dataModel.setAl(al);
                    dataModel.setOrganiserDate(followupResolveResponse.getOwner());
                    dataModelList.add(dataModel);
                }
            }

            // The non-responders row carries every slot and the REMIND button, and it is added
            // only when the list is non-empty.
            if(followupResolveResponse.getPendindU()!=null && followupResolveResponse.getPendindU().size()>0){
                FollowupResolveResponse.DataModel dataModel=new FollowupResolveResponse.DataModel();
                dataModel.setTitle("Invitees who did not respond");
                dataModel.setSlots(followupResolveResponse.getSlots());
                dataModel.setCount(followupResolveResponse.getPendindU().size());
                dataModel.setAl(followupResolveResponse.getPendindU());
                dataModel.setButton(FollowupResolveResponse.FollowupButton.REMIND);
                dataModelList.add(dataModel);
            }

            // The decliners row has no button and likewise appears only when its list is
            // non-empty.
            if(followupResolveResponse.getDeclinedU()!=null && followupResolveResponse.getDeclinedU().size()>0){
                FollowupResolveResponse.DataModel dataModel=new FollowupResolveResponse.DataModel();
                dataModel.setTitle("Invitees who declined");
                dataModel.setCount(followupResolveResponse.getDeclinedU().size());
                dataModel.setButton(FollowupResolveResponse.FollowupButton.NO_BUTTON);
                dataModel.setAl(followupResolveResponse.getDeclinedU());
                dataModelList.add(dataModel);
            }
            // Runs after the field is set because prepareEmailIds reads the stored model; each
            // call adds the same addresses again.
            prepareEmailIds();
            for(int i=0;i<dataModelList.size();i++){
                FollowupIndividualSlotView followupIndividualSlotView=new FollowupIndividualSlotView(this);
                followupIndividualSlotView.setId(i);
                followupIndividualSlotView.setData(mInviteeUserData,dataModelList.get(i));
                view_container.addView(followupIndividualSlotView);
            }
        }

    }

    private void prepareEmailIds(){
        if(followupResolveResponse.getInvitees()!=null){
            for(Invitee invitee:followupResolveResponse.getInvitees()){
                emailIds.add(invitee.getEmailId());
            }
        }
    }

    public List<String>getEmailIds(){
        return emailIds;
    }

    /**
     * Formats every slot as one line ending in a newline, passes the title and that text to
     * FollowupMeetingCancel, then closes this screen. The stored model must have a non-null slot
     * list.
     */
    public void getCancelMeetingData(){
        String title=followupResolveResponse.getTitle();
        String slots="";
        for(FollowupResolveResponse.Slot slot:followupResolveResponse.getSlots()){
            String start=DateUtils.getTimeInAmPm(slot.getStart()).toLowerCase();
            String end=DateUtils.getTimeInAmPm(slot.getEnd()).toLowerCase();
            String str=  MessageFormat.format("{0} {1} - {2}", DateUtils.getFollowUpSlotsDay(slot.getStart()), start, end);
            slots+=str+"\n";;
        }

        Intent mIntcancelMetting = new Intent(getApplicationContext(),FollowupMeetingCancel.class);
        mIntcancelMetting.putExtra("title",title);
        mIntcancelMetting.putExtra("slot",slots);
        startActivity(mIntcancelMetting);
        finish();
    }


    /**
     * Only whether button is null matters. Null asks the user to confirm cancelling and runs
     * meetingDaleteAction; any other value asks about a reminder and runs meetingReminderAction.
     * The dialog is not cancelable, so back presses do not dismiss it and one of its two buttons
     * must be pressed.
     */
    public void showFollowupDialog(final FollowupResolveResponse.FollowupButton button){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        if(button!=null) {
            builder1.setTitle("Send a meeting reminder?");
        }
        builder1.setMessage(button==null?"Are you sure you want to cancel?":"Click yes to remind your invitees to respond to your meeting request.");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(button==null){
                            meetingDaleteAction();
                        }else {
                            meetingReminderAction();
                        }
                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * True when at least one slot ends at or after the current epoch time in milliseconds. For
     * example, a slot ending in an hour enables the button, but a request whose slots all ended
     * yesterday does not.
     */
    public boolean isCancelEnable(){
        if(followupResolveResponse.getSlots()==null){
            return false;
        }
        for(FollowupResolveResponse.Slot slot:followupResolveResponse.getSlots()){
            if(slot.getEnd()>=System.currentTimeMillis()){
                return true;
            }
        }
        return false;
    }
}
