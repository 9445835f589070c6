/*
 * Shows one meeting note read-only. It loads the note from the REST API by the id in the launching
 * intent, then fills the header with the title, time, owner badge and invitee summary, and renders
 * the HTML body in a rich editor with input turned off. Three things finish in any order: the
 * network fetch, options-menu creation and the editor's first load. populateData runs once both
 * the note and the menu exist, and populateComponentText runs once both the note and the editor
 * are ready. Attachment links in the body call back through a JavaScript bridge, which checks
 * storage permission, fetches a signed URL and opens a viewer chosen by file category. Tapping the
 * notes view lists the other notes of the same meeting; picking one returns its id and the screen
 * reloads.
 */
package com.cynovik.ai.koreassistant.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.utils.KaAttachmentDownloadUtils;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.TEditor;

import kore.botssdk.models.AttendiesBase;
import kore.botssdk.models.CalEventsTemplateModel;
import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.models.KoreComponentModel;
import kore.botssdk.models.MeetingDetailModel;
import kore.botssdk.models.MeetingDetails;
import kore.botssdk.models.WCalEventsTemplateModel;
import kore.botssdk.utils.AppPermissionsHelper;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.ProfileTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingNotesDetailsActivity extends KaAppCompatActivity {

    View notes_view;
    TextView meeting_title, time_view, tv_notes_name;
    ProfileTextView profile_name;
    /**
     * meetingId comes from the loaded note in populateData and is used by the notes_view click
     * request; until the note loads it is null.
     */
    MenuItem editMenu; MenuItem menuShare;  String meetingId;
    /**
     * Optional serializable "NOTES_DATA" extra. When present it supplies the time and the invitee
     * summary. When absent, populateData derives both from the loaded note.
     */
    WCalEventsTemplateModel modelData;
    /**
     * knId is the current note id and is replaced when another note is picked. compId holds the
     * attachment file name while a storage-permission request is pending.
     */
    private String knId, teamId, compId;
    private KnowledgeDetailModel knowledgeInfo;
    private TEditor descriptionWebView;
    /**
     * Set by the editor's initial-load listener; the body is written only once this flag is set
     * and knowledgeInfo is loaded.
     */
    boolean stateReady = false;
    private View activityRootView;
    private boolean showShare;
    /**
     * Attendees of the loaded note, with ids copied from its shared list; getAttendiesListData
     * falls back to this list when the intent carried no model.
     */
    List<CalEventsTemplateModel.Attendee> attendeesListAfterResolve;
    private TextView inviteesDesc;
    /**
     * Used for both the share launch and the attendee-search launch, so an OK result from either
     * one closes this screen.
     */
    private final int REQUEST_CODE_SHARE = 1515;

    private UserData userData;
    private AuthData authData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_notes_details);

        // resolveViews must come first, because resolveVariables writes to time_view and sets a
        // listener on notes_view.
        resolveViews();
        resolveVariables();
        if(modelData != null) {
            // Builds the summary from the attendee count: 3 attendees give "You and 2 others", 2
            // give "You and 1 other", 1 gives "You".
            int dataSize = modelData.getData().getAttendees().size();
            String otherStr = "";
            if (dataSize == 1) {
                otherStr = "";
            } else if (dataSize - 1 > 1) {
                otherStr = " and " + (dataSize - 1) + " others";
            } else {
                otherStr = " and " + (dataSize - 1) + " other";
            }
            String descStr = "You" + otherStr;
            inviteesDesc.setText(descStr);
            inviteesDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearchView();
                }
            });
        }
        setupActionBar();

        // The fetch is asynchronous; the header, menu and body are filled later by its callback.
        resolveKnowledge();
        // Registers the bridge that the rendered body calls when an attachment is tapped.
        attachJavaScriptInterface();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All three items start hidden, and populateData later shows edit and share according to
        // ownership.
        getMenuInflater().inflate(R.menu.meeting_task_menu, menu);
        MenuItem item = menu.findItem(R.id.done);
        item.setVisible(false);
        editMenu = menu.findItem(R.id.edit);
        menuShare = menu.findItem(R.id.share);
        editMenu.setVisible(false);
        menuShare.setVisible(false);
        // If the note arrived before the menu existed, resolveKnowledge skipped populateData, so
        // it runs here now that the items exist.
        if (knowledgeInfo != null) populateData(knowledgeInfo.getOwner() != null ? knowledgeInfo.getOwner().getEmailId() : null, knowledgeInfo);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {

            // Hands the note id, meeting id and original model to the creation screen. finish()
            // removes this screen, so back does not return to it.
            Intent intent = new Intent(getApplicationContext(), MeetingNotesCreationActivity.class);
            intent.putExtra("knowledgeId", knId);
            intent.putExtra("meeting_id", meetingId);
            intent.putExtra("NOTES_DATA", modelData);
            startActivity(intent);
            finish();

        } else if (item.getItemId() == R.id.share) {
            // Opens the share screen with the attendees and note id; an OK result closes this
            // screen in onActivityResult.
            Intent intent = new Intent(getApplicationContext(), KaShareMeetingActivity.class);
            intent.putExtra("Attendee", getAttendiesListData());
            intent.putExtra("meeting_notes_id", knId);
            intent.putExtra("navigation_from", "Share");
            startActivityForResult(intent, REQUEST_CODE_SHARE);
        }
        else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from share or attendee search closes this screen.
        if (requestCode == REQUEST_CODE_SHARE && resultCode == Activity.RESULT_OK) {
            finish();
        }
        // 545 is both the request code and the result code of the shared-notes list; the result
        // carries the chosen note id, and the note is fetched again under it.
        if(requestCode == 545 && resultCode == 545){
            knId = data.getStringExtra("knowledgeId");
            resolveKnowledge();
        }
    }

    /**
     * Returns the media file id of the last non-HTML component whose file name matches, or null
     * when nothing matches or there are no components. knowledgeInfo must already be loaded.
     */
    private String getCorrespondingFileId(String fileName) {
        String fileId = null;
        ArrayList<KoreComponentModel> componentModels = knowledgeInfo.getComponents();
        if (componentModels != null && componentModels.size() > 0) {
            for (KoreComponentModel componentModel : componentModels) {
                if (componentModel.getMediaType() != null && !componentModel.getMediaType().equals("html")) {
                    if (componentModel.getMediaFileName() != null && componentModel.getMediaFileName().equals(fileName)) {
                        fileId = componentModel.getMediafileId();
                    }
                }
            }
        }
        return fileId;
    }


    /**
     * "AndroidViewFunction" is the global name that page scripts use to reach the bridge.
     */
    public void attachJavaScriptInterface() {
        descriptionWebView.addJavascriptInterface(new KaJavaScriptInterface(this), "AndroidViewFunction");
    }

    /**
     * Only methods annotated with JavascriptInterface are callable from page scripts;
     * fetchAttachment acts through the outer activity rather than mContext.
     */
    public class KaJavaScriptInterface {
        Context mContext;

        KaJavaScriptInterface(Context c) {
            mContext = c;
        }


        /**
         * If storage permissions are held, the download starts at once. Otherwise the name is
         * parked in compId and request 3453 is raised, and onRequestPermissionsResult resumes the
         * download.
         */
        @JavascriptInterface
        public void fetchAttachment(final String fileName) {
            if (KaPermissionsHelper.hasPermission(MeetingNotesDetailsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                downloadAttachment(fileName);
            } else {
                compId = fileName;
                AppPermissionsHelper.requestForPermission(MeetingNotesDetailsActivity.this, 3453, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Maps the name to a file id, requests a signed media URL, then dispatches on the category
     * code from BitmapUtils. Codes not handled below do nothing.
     */
    private void downloadAttachment(final String fileName) {
        final String finalFileId = getCorrespondingFileId(fileName);
        if (finalFileId == null) {
            showToast("Unable to open file!");
            return;
        }
        showProgress("Please wait...", true);
        // Sends the auth header built by Utils.ah from the access token, with the user id, note id
        // and file id; the helper adds retries.
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getSignedMediaURL(Utils.ah(authData.getAccessToken()), userData.getId(), knId, finalFileId), new Callback<KaRestResponse.KaSignedMediaUrlResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.KaSignedMediaUrlResponse> call, Response<KaRestResponse.KaSignedMediaUrlResponse> response) {
                KaRestResponse.KaSignedMediaUrlResponse mediaUrlResponse = response.body();
                // The progress dialog is dismissed before the checks, so every path clears it.
                dismissProgress();
                if (!response.isSuccessful() || mediaUrlResponse == null) {
                    showToast("Unable to open file!");
                    return;
                }
                try {
                    String extn = BitmapUtils.getExtensionFromFileName(mediaUrlResponse.getFilename());
                    int attachmentType = BitmapUtils.categorisedAttachmentType(extn);
                    if (attachmentType == 105) {    // Image
                        Intent imgViewerIntent = new Intent(MeetingNotesDetailsActivity.this, KaImageViewerActivity.class);
                        imgViewerIntent.putExtra("fileName", mediaUrlResponse.getFilename());
                        imgViewerIntent.putExtra("fileId", finalFileId);
                        imgViewerIntent.putExtra("url", mediaUrlResponse.getMediaUrl());
                        imgViewerIntent.putExtra("userId", userData.getId());
                        imgViewerIntent.putExtra("accessToken", authData.getAccessToken());
                        startActivity(imgViewerIntent);
                    } else if (attachmentType == 106) { // Video file
                        Intent videoPlayBackIntent = new Intent(MeetingNotesDetailsActivity.this, KaVideoPlayBackActivity.class);
                        videoPlayBackIntent.putExtra("fileName", mediaUrlResponse.getFilename());
                        videoPlayBackIntent.putExtra("fileId", finalFileId);
                        videoPlayBackIntent.putExtra("url", mediaUrlResponse.getMediaUrl());
                        videoPlayBackIntent.putExtra("userId", userData.getId());
                        startActivity(videoPlayBackIntent);
                    } else if (attachmentType == 103 || attachmentType == 104 || attachmentType == 101 || attachmentType == 102) { // PDF, DOC, XLS, PPT files
                        try {
                            KaMediaUtils.updateExternalStorageState();
                            // Documents go to a per-user "docs" directory under the file id plus
                            // extension; for example, id "f1" with extension "pdf" is stored as
                            // "f1.pdf".
                            File baseDir = KaMediaUtils.setupDownloadsDir("docs", userData.getId());
                            String downloadPath = baseDir.getPath();
                            KaAttachmentDownloadUtils.showFileUsingUrl(MeetingNotesDetailsActivity.this, downloadPath,
                                    mediaUrlResponse.getMediaUrl(), finalFileId + "." + extn, extn, null, userData.getId(), finalFileId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("Unable to open file!");
                        }
                    } else if (attachmentType == 107) {    // Audio file
                        Intent audioPlayIntent = new Intent(MeetingNotesDetailsActivity.this, KaAudioPlayBackActivity.class);
                        audioPlayIntent.putExtra("fileName", mediaUrlResponse.getFilename());
                        audioPlayIntent.putExtra("fileId", finalFileId);
                        audioPlayIntent.putExtra("url", mediaUrlResponse.getMediaUrl());
                        audioPlayIntent.putExtra("userId", userData.getId());
                        startActivity(audioPlayIntent);
                    } else if (attachmentType == 113) {    // Text file
                        Intent showTextFileIntent = new Intent(MeetingNotesDetailsActivity.this, KaShowTextFileActivity.class);
                        showTextFileIntent.putExtra("url", mediaUrlResponse.getMediaUrl());
                        startActivity(showTextFileIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.KaSignedMediaUrlResponse> call, Throwable t) {
                dismissProgress();
                showErrorToast(t);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the current permission state instead of grantResults. On grant it downloads the
        // parked compId; otherwise it shows a toast and opens the app's settings page.
        if(requestCode==3453){
            boolean hasPermissions = KaPermissionsHelper.hasPermission(MeetingNotesDetailsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (hasPermissions) {
                downloadAttachment(compId);
            }else {
                Toast.makeText(getApplicationContext(),"Please grant storage permission!",Toast.LENGTH_LONG).show();
                AppPermissionsHelper.startInstalledAppDetailsActivity(this);
            }
        }
    }

    /**
     * Puts the user's own notes first under "MY NOTES", each flagged to show a header, and appends
     * the others under "SHARED WITH YOU" with only the first flagged. Own notes are inserted at
     * index 0, so they end up reversed: [mine A, other X, mine B] becomes [B, A, X]. Owner emails
     * are compared case-insensitively, and the passed models are modified in place.
     */
    public ArrayList<MeetingDetailModel> getSortedList(ArrayList<MeetingDetailModel> data){
        ArrayList<MeetingDetailModel> finalData = new ArrayList<>();
        boolean flagAdded=true;
        for(int j=0;j<data.size();j++){
            if(data.get(j).getOwner().getEmailId().equalsIgnoreCase(userData.getEmailId())){
                MeetingDetailModel model = data.get(j);
                model.setTempHeader("MY NOTES");
                model.setShowHeader(true);
                finalData.add(0,model);
            }else {
                MeetingDetailModel model = data.get(j);
                model.setTempHeader("SHARED WITH YOU");
                if(flagAdded){
                    model.setShowHeader(true);
                    flagAdded = false;
                }else
                    model.setShowHeader(false);
                finalData.add(model);
            }
        }

        return finalData;
    }

    private void resolveVariables(){
        knId = getIntent().getStringExtra("knowledgeId");
        showShare = getIntent().getBooleanExtra("show_share", false);
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
        // modelData stays null when the extra is absent, and the null checks in onCreate and
        // populateData rely on that.
        modelData = (WCalEventsTemplateModel) getIntent().getSerializableExtra("NOTES_DATA");
        if(modelData != null) {
            time_view.setText(DateUtils.getDateToDate(modelData.getData().getDuration().getStart(), modelData.getData().getDuration().getEnd()));
        }

        notes_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection check comes before any progress dialog or request, so offline
                // taps only show the popup.
                if(!NetworkUtility.isNetworkConnectionAvailable(MeetingNotesDetailsActivity.this)){
                    showPopUp("Message","No Internet Connection. Please check your internet connection and try again.");
                    return;
                }
                showProgress("Please wait...", false);
                // Requests the note titles for meetingId, which populateData assigns from the
                // loaded note.
                KaRestBuilder.getKaRestAPI().getMeetingNotesTitles(Utils.ah(authData.accessToken),userData.getId(),meetingId).enqueue(new Callback<ArrayList<MeetingDetailModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MeetingDetailModel>> call, Response<ArrayList<MeetingDetailModel>> response) {
                        dismissProgress();
                        if(response.isSuccessful() && response.body() != null){
                            if(response.body().size() > 0) {
                                Intent intent = new Intent(getApplicationContext(), KaMeetingNotesSharedUsersActivity.class);
                                intent.putExtra("data", getSortedList(response.body()));
                                // The chosen note comes back through onActivityResult under code
                                // 545.
                                startActivityForResult(intent, 545);
                            }else {
                                showPopUp("","No more meeting notes available");
                            }
                        }else{
                            dismissProgress();
                            showErrorToast(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MeetingDetailModel>> call, Throwable t) {
                        dismissProgress();
                        showErrorToast(t);
                    }
                });
            }
        });
    }


    /**
     * Does nothing without auth data. A successful response with a body stores the note; a
     * successful empty body shows a toast; an error response shows an error dialog; a network
     * failure also closes the screen. It is called again after another note is picked.
     */
    void resolveKnowledge() {

        if (authData == null)
            return;

        showProgress("Updating data", false);
        Call<KnowledgeDetailModel> call = KaRestBuilder.getKaRestAPI().getKnowledgeFullData(Utils.ah(authData.getAccessToken()), userData.getId(), knId,"meeting_notes");
        call.enqueue(new Callback<KnowledgeDetailModel>() {
            @Override
            public void onResponse(Call<KnowledgeDetailModel> call, Response<KnowledgeDetailModel> response) {

                dismissProgress();

                if (response.body() != null && response.isSuccessful()) {
                    knowledgeInfo = response.body();
                    // The menu items it sets may not exist yet; onCreateOptionsMenu fills them then.
                    if (menuShare != null) populateData(knowledgeInfo.getOwner() != null ? knowledgeInfo.getOwner().getEmailId() : null,knowledgeInfo);

                } else {
                    if (response.isSuccessful() && response.body() == null) {
                        showToast("Meeting notes not found!");
                    } else {
                        showErrorDialog(response.errorBody(), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<KnowledgeDetailModel> call, Throwable t) {
                dismissProgress();
                showErrorToast(t);
                finish();
            }
        });
    }



    /**
     * Prefers the attendees from the intent model, then the resolved attendees, and otherwise
     * returns null, which is still put into the launching intent.
     */
    public AttendiesBase getAttendiesListData() {
        if (modelData != null && modelData.getData() != null && modelData.getData().getAttendees() != null) {
            AttendiesBase attendiesBase = new AttendiesBase();
            attendiesBase.setAttendeeList(modelData.getData().getAttendees());
            return attendiesBase;
        }
        if(attendeesListAfterResolve != null) {
            AttendiesBase attendiesBase = new AttendiesBase();
            attendiesBase.setAttendeeList(attendeesListAfterResolve);
            return attendiesBase;
        }
        return null;
    }

    /**
     * Expects the menu items to exist: both callers make sure menuShare is set before calling. The
     * title and meetingId are set even when the owner is null.
     */
    void populateData(String ownerEmail,KnowledgeDetailModel model){

        if(model != null && model.getOwner() != null){

            notes_view.setVisibility(View.VISIBLE);

            // For each shared entry, the first attendee with the same email gets the entry's id if
            // that id is non-blank; these are the list's own attendee objects, and any exception
            // skips the rest.
            attendeesListAfterResolve = model.getAttendees();
            try {
                if (model.getSharedList() != null && model.getSharedList().size() > 0 && attendeesListAfterResolve != null && attendeesListAfterResolve.size() > 0) {
                    for (KnowledgeDetailModel.SharedList item : model.getSharedList()) {
                        for (CalEventsTemplateModel.Attendee attendee : attendeesListAfterResolve) {
                            if (item.getEmailId().equals(attendee.getEmail())) {
                                if (!StringUtils.isNullOrEmptyWithTrim(item.getId())) {
                                    attendee.setId(item.getId());
                                    break;
                                }
                            }
                        }
                    }
                }
            }catch (Exception exp){

            }

            if(showShare){
                menuShare.setVisible(true);
            }else {
                menuShare.setVisible(false);
            }
            // Compared case-insensitively; a null owner email fails the check and takes the
            // non-owner branch.
            if(userData.getEmailId().equalsIgnoreCase(ownerEmail)) {
                editMenu.setVisible(true);
                tv_notes_name.setText("My Notes");
                menuShare.setVisible(true);
                menuShare.setEnabled(true);
                if(menuShare.getIcon() != null)
                    menuShare.getIcon().setAlpha(255);
                editMenu.setTitle("Edit");
                editMenu.setEnabled(true);
            }
            else {

                // For non-owners the edit item stays visible but has a blank title and is
                // disabled, and the share icon is made fully transparent.
                editMenu.setVisible(true);

                menuShare.setVisible(false);
                menuShare.setEnabled(false);
                if(menuShare.getIcon() != null)
                    menuShare.getIcon().setAlpha(0);
                editMenu.setTitle("   ");
                editMenu.setEnabled(false);
                String owner="";
                try {

                    // The label uses the first name, otherwise the name; if reading them throws,
                    // it falls back to the email, shown as "<name>'s Notes".
                    if(model.getOwner().getfN() != null)
                        owner = model.getOwner().getfN();
                    else
                        owner = model.getOwner().getName();

                }catch (Exception e){
                    owner = model.getOwner().getEmailId();
                }
                tv_notes_name.setText(owner + "'s Notes");
            }

            // Only runs without an intent model. It uses "&", so 4 attendees give "You & 3
            // others".
            if(modelData == null && model.getAttendees() != null) {
                MeetingDetails meetingDetails = model.getMeetingDetails();
                if(meetingDetails != null) {
                    time_view.setText(DateUtils.getDateToDate(((long) meetingDetails.getStart()), ((long) meetingDetails.getEnd())));
                }

                int dataSize = model.getAttendees().size();
                String otherStr = "";
                if (dataSize == 1) {
                    otherStr = "";
                } else if (dataSize - 1 > 1) {
                    otherStr = " & " + (dataSize - 1) + " others";
                } else {
                    otherStr = " & " + (dataSize - 1) + " other";
                }
                String descStr = "You" + otherStr;
                inviteesDesc.setText(descStr);
                inviteesDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSearchView();
                    }
                });
            }


            // The badge shows the owner's initials. A null or unparsable color string makes
            // parseColor throw, and the badge falls back to the splash background color.
            profile_name.setCircle(true);
            profile_name.setText(model.getOwner().getInitials());
            try {
                int color = Color.parseColor(model.getOwner().getColor());
                profile_name.setColor(color);
            } catch (Exception e) {
                int bgColor = getResources().getColor(R.color.splash_background_color);
                profile_name.setColor(bgColor);
            }
        }

        meeting_title.setText(model.getTitle());
        meetingId = model.getmId();


        // If the editor is not ready yet, its load listener renders the body later.
        if(stateReady)
            populateComponentText();
    }

    /**
     * Reuses the share screen in search mode under the same request code, so an OK result closes
     * this screen as well.
     */
    public void startSearchView(){
        Intent intent = new Intent(getApplicationContext(), KaShareMeetingActivity.class);
        intent.putExtra("Attendee", getAttendiesListData());
        intent.putExtra("navigation_from", "Attendee Search");
        startActivityForResult(intent, REQUEST_CODE_SHARE);
    }

    void resolveViews() {
        notes_view = findViewById(R.id.notes_view);
        tv_notes_name = findViewById(R.id.tv_notes_name);
        profile_name = findViewById(R.id.profile_name);
        meeting_title = findViewById(R.id.meeting_title);
        time_view = findViewById(R.id.time_view);
        inviteesDesc = findViewById(R.id.meet_notes_detail_invitee_view_desc);
        activityRootView = findViewById(R.id.scroll_view);
        descriptionWebView = findViewById(R.id.teditor);
        // Sets up the editor as a read-only viewer: 18 px top padding, font size 15, input
        // disabled.
        descriptionWebView.setPadding(0, 18, 0, 0);

        descriptionWebView.setEditorFontSize(15);
        descriptionWebView.focusEditor();
        descriptionWebView.setInputEnabled(false);
        // Records readiness and renders the body if the note has already arrived, which covers the
        // case where the fetch finishes first.
        descriptionWebView.setOnInitialLoadListener(new TEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                stateReady = isReady;
                if (knowledgeInfo != null)
                    populateComponentText();
            }
        });


    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // The action bar title is cleared; the meeting title is shown in meeting_title instead.
        getSupportActionBar().setTitle("");
    }

    /**
     * Renders only the first component whose media type is blank, "text" or "html"; later ones are
     * ignored. Input is disabled again after setHtml. knowledgeInfo must be loaded.
     */
    void populateComponentText(){


        ArrayList<KoreComponentModel> componentModels = knowledgeInfo.getComponents();
        if (componentModels != null && componentModels.size() > 0) {
            for (KoreComponentModel componentModel : componentModels) {
                if (StringUtils.isNullOrEmptyWithTrim(componentModel.getMediaType()) || componentModel.getMediaType().equals("text") || componentModel.getMediaType().equals("html")) {
                    descriptionWebView.setHtml(componentModel.getComponentBody());
                    dismissProgress();
                    descriptionWebView.setInputEnabled(false);
                    break;
                }
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling.
        AppUtils.showHideVirtualKeyboard(MeetingNotesDetailsActivity.this, null, false);
        super.onBackPressed();
    }
}
