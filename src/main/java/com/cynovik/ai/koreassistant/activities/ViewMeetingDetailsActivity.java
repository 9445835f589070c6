/*
 * Loads one calendar event by id, using the user's access token and id, then fills five text views
 * and builds a row of actions. On a successful, non-empty response the first event is shown and
 * kept in a field. Other responses show an error dialog, and a network failure shows a toast and
 * closes the screen. startMeetingNotes works only after a load has succeeded, since it reads the
 * kept event.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.MeetingDialActionsAdapter;
import com.cynovik.ai.koreassistant.models.MeetingActionModels;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.korelib.managers.UserDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import kore.botssdk.models.CalEventsTemplateModel;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One calendar event's details (title, time, place, attendees, description), loaded by its event
 * id ("eId"). "showToast" says the meeting was just scheduled.
 */
public class ViewMeetingDetailsActivity extends KaAppCompatActivity {
    private TextView titleView, timeView, whereView, attendeesView, descriptionView;
    /**
     * Set only in show(), so it stays null until a load succeeds. startMeetingNotes depends on
     * that.
     */
    private CalEventsTemplateModel meeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_meeting_details_layout);
        setupActionBar();
        getSupportActionBar().setTitle(R.string.meeting_details_lbl);
        titleView = findViewById(R.id.meeting_title_view);
        timeView = findViewById(R.id.meeting_time_view);
        whereView = findViewById(R.id.meeting_where_view);
        attendeesView = findViewById(R.id.meeting_attendees_view);
        descriptionView = findViewById(R.id.meeting_description_view);
        // The toast is raised before loading starts, so it appears while the progress indicator is
        // up.
        if (getIntent().getBooleanExtra("showToast", false))
            showToast("Meeting scheduled");
        loadMeeting(getIntent().getStringExtra("eId"));
    }

    private void loadMeeting(String eventId) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("eventId", eventId);
        // Sends the device's default time zone id along with the event id in the request body.
        body.put("timeZone", TimeZone.getDefault().getID());
        // Both callbacks dismiss this progress indicator, so it never stays up after the call
        // ends.
        showProgress("Please wait ...", false);
        // The access token goes through Utils.ah before it is used as the auth argument. The user
        // id comes from UserDataManager.
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getMeetingDetail(Utils.ah(UserDataManager.getAuthData().getAccessToken()),
                UserDataManager.getUserData().getId(), body), new Callback<List<CalEventsTemplateModel>>() {
            @Override
            public void onResponse(Call<List<CalEventsTemplateModel>> call, Response<List<CalEventsTemplateModel>> response) {
                dismissProgress();
                // A null body or an empty list counts as a failure, and only the first element is
                // ever shown. For a successful but empty response Retrofit's errorBody() is null,
                // so the dialog receives null.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty())
                    show(response.body().get(0));
                else
                    showErrorDialog(response.errorBody(), true);
            }

            @Override
            public void onFailure(Call<List<CalEventsTemplateModel>> call, Throwable t) {
                // A network failure shows the error and then closes the screen.
                dismissProgress();
                showErrorToast(t);
                finish();
            }
        });
    }

    private void show(CalEventsTemplateModel meeting) {
        this.meeting = meeting;
        titleView.setText(meeting.getTitle());
        // Joins the start's day label with the start and end times as "day start - end". Both
        // times come from the event's duration.
        timeView.setText(DateUtils.getFollowUpSlotsDay(meeting.getDuration().getStart()) + " "
                + DateUtils.getTimeInAmPm(meeting.getDuration().getStart()) + " - " + DateUtils.getTimeInAmPm(meeting.getDuration().getEnd()));
        whereView.setText(meeting.getWhere());
        List<String> names = new ArrayList<>();
        // An attendee with an empty name is listed by email. A null attendee list leaves the names
        // empty, so the join gives an empty string.
        if (meeting.getAttendees() != null)
            for (CalEventsTemplateModel.Attendee attendee : meeting.getAttendees())
                names.add(TextUtils.isEmpty(attendee.getName()) ? attendee.getEmail() : attendee.getName());
        attendeesView.setText(TextUtils.join(", ", names));
        descriptionView.setText(meeting.getDescription());
        // The actions the meeting offers: join its web link, dial its number, take notes.
        ArrayList<MeetingActionModels> actions = new ArrayList<>();
        // The join link is meetJoin when it is non-empty, else the where field. For example, an
        // empty meetJoin with a URL in where still yields a Join action.
        String link = TextUtils.isEmpty(meeting.getMeetJoin()) ? meeting.getWhere() : meeting.getMeetJoin();
        if (Utils.isWebURL(link))
            actions.add(new MeetingActionModels("Join", "join", R.color.splash_color, R.drawable.ic_join, "Join", link, null));
        // Dial appears only when where reads as a phone number. Actions are ordered Join, Dial,
        // Take notes, and Take notes is always added.
        if (Utils.isPhoneNo(meeting.getWhere()))
            actions.add(new MeetingActionModels("Dial", "dial", R.color.splash_color, R.drawable.ic_phone_icon, "Dial", meeting.getWhere(), null));
        actions.add(new MeetingActionModels("Take notes", "takenote", R.color.splash_color, R.drawable.take_note_icon, "TakeNote", null, null));
        MeetingDialActionsAdapter actionsAdapter = new MeetingDialActionsAdapter(this);
        actionsAdapter.setData(actions);
        ((RecyclerView) findViewById(R.id.meeting_actions_view)).setAdapter(actionsAdapter);
    }

    /**
     * Opens the notes of the loaded meeting (MeetingNotesCreationActivity).
     */
    public void startMeetingNotes() {
        // Does nothing until a load has succeeded.
        if (meeting == null)
            return;
        Intent intent = new Intent();
        // Targets the notes screen by its class name string and passes both the meeting id and the
        // event id.
        intent.setClassName(this, "com.cynovik.ai.koreassistant.activities.MeetingNotesCreationActivity");
        intent.putExtra("meeting_id", meeting.getmId());
        intent.putExtra("event_id", meeting.getEventId());
        startActivity(intent);
    }
}
