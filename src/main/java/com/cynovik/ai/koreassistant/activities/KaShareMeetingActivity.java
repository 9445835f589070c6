package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.korelib.managers.UserDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kore.botssdk.models.AttendiesBase;
import kore.botssdk.models.CalEventsTemplateModel;
import kore.botssdk.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The attendees of a meeting (extra "Attendee"), those who have the notes checked (the notes'
 * shared list gives them their ids). With notes to share (extra "meeting_notes_id"), Done shares
 * them with the checked attendees and returns RESULT_OK.
 */
public class KaShareMeetingActivity extends KaAppCompatActivity {
    private List<CalEventsTemplateModel.Attendee> attendees = new ArrayList<>();
    private ListView list;
    private String notesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notesId = getIntent().getStringExtra("meeting_notes_id");
        AttendiesBase base = (AttendiesBase) getIntent().getSerializableExtra("Attendee");
        if (base != null && base.getAttendeeList() != null)
            attendees = base.getAttendeeList();
        ArrayList<String> emails = new ArrayList<>();
        for (CalEventsTemplateModel.Attendee attendee : attendees)
            emails.add(attendee.getEmail());
        list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, emails));
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < attendees.size(); i++)
            list.setItemChecked(i, attendees.get(i).getId() != null);
        list.setEnabled(notesId != null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.toolbar, root);
        root.addView(list);
        setContentView(root);
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meeting_task_menu, menu);
        menu.findItem(R.id.edit).setVisible(false);
        menu.findItem(R.id.share).setVisible(false);
        menu.findItem(R.id.done).setVisible(notesId != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.done)
            return super.onOptionsItemSelected(item);
        ArrayList<KaRestResponse.SharedList> users = new ArrayList<>();
        for (int i = 0; i < attendees.size(); i++)
            if (list.isItemChecked(i)) {
                KaRestResponse.SharedList user = new KaRestResponse.SharedList();
                user.setEmailId(attendees.get(i).getEmail());
                users.add(user);
            }
        HashMap<String, ArrayList<KaRestResponse.SharedList>> body = new HashMap<>();
        body.put("users", users);
        KaRestBuilder.getKaRestAPI().shareInfo(Utils.ah(UserDataManager.getAuthData().getAccessToken()), UserDataManager.getUserData().getId(), notesId, true, 1, body)
                .enqueue(new Callback<KaRestResponse.ShareResponse>() {
                    @Override
                    public void onResponse(Call<KaRestResponse.ShareResponse> call, Response<KaRestResponse.ShareResponse> response) {
                        if (response.isSuccessful()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showErrorToast(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<KaRestResponse.ShareResponse> call, Throwable t) {
                        showErrorToast(t);
                    }
                });
        return true;
    }
}
