/*
 * Runs a meeting-notes editor: the user writes rich text in a web-based editor, attaches photos,
 * videos or files, and the note is saved to the server as a knowledge item of type
 * "meeting_notes". onCreate reads the meeting from intent extras, then either loads an existing
 * note by "knowledgeId" or asks the server for a draft, which leads to loading that draft or
 * fetching the meeting's details. The editor's JavaScript calls back through MyJavaScriptInterface
 * to report the note's HTML description, the link tokens still in the text, link-unfurl requests
 * and autosave triggers. Upload acknowledgements arrive on messagesMediaUploadAcknowledgeHandler,
 * which adds each file as a component in kaComponentModels and inserts a tag into the editor.
 * createNotes builds the save payload from the title, description, kaComponentModels and the
 * finished previews in tokenSourceSet, and createKnowledge posts it.
 */
package com.cynovik.ai.koreassistant.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.AttachmentOptionsAdapter;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.FreemiumData;
import com.cynovik.ai.koreassistant.models.FreemiumType;
import com.cynovik.ai.koreassistant.models.limits.Attachment;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.ai.koreassistant.views.Freemium;
import com.cynovik.korefileuploadsdk.core.KoreWorker;
import com.cynovik.korefileuploadsdk.core.UploadBulkFile;
import com.cynovik.korelib.events.OnTokenExpired;
import com.cynovik.korelib.exceptions.NoExternalStorageException;
import com.cynovik.korelib.exceptions.NoWriteAccessException;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;
import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import jp.wasabeef.richeditor.TEditor;

import kore.botssdk.application.AppControl;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.AttendiesBase;
import kore.botssdk.models.CalEventsTemplateModel;
import kore.botssdk.models.CalenderEventData;
import kore.botssdk.models.CreateMeetingNotesResponse;
import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.models.KoreComponentModel;
import kore.botssdk.models.LinkPreviewModel;
import kore.botssdk.models.MeetingDetails;
import kore.botssdk.models.MeetingDraftResponse;
import kore.botssdk.models.WCalEventsTemplateModel;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.BundleUtils;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.viewUtils.DimensionUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingNotesCreationActivity extends KaAppCompatActivity {

    /**
     * Request codes for onActivityResult, which branches on them: camera 443, image 444, video
     * pick 445, video capture 446 and file 448, with 447 unused. REQ_LAUNCHER 785 marks a return
     * from an external browser, after which the editor gets focus back.
     */
    static final int REQ_CAMERA = 443;
    static final int REQ_IMAGE = REQ_CAMERA + 1;
    static final int REQ_VIDEO = REQ_CAMERA + 2;
    static final int REQ_VIDEO_CAPTURE = REQ_CAMERA + 3;
    static final int REQ_FILE = REQ_CAMERA + 5;
    static final int REQ_LAUNCHER = 785;
    ViewGroup activityRootView;
    AttachmentOptionsAdapter adapter;
    /**
     * Attendees of the note as returned by the knowledge or meeting-detail calls.
     * getAttendiesListData falls back to this list when modelData has no attendees.
     */
    List<CalEventsTemplateModel.Attendee> attendeesListAfterResolve;
    /**
     * The meeting this note belongs to. It comes from the "NOTES_DATA" extra, or dataFormation
     * builds it from a meeting-detail response; it stays null when the screen was opened by
     * knowledge id alone.
     */
    WCalEventsTemplateModel modelData;
    /**
     * event_id identifies the calendar event for the draft lookup. mId is the meeting id passed to
     * the draft, knowledge and create calls; resolveKnowledge replaces it with the id the server
     * returns.
     */
    String event_id, mId;
    MenuItem menuDone;
    private ScrollView contentScroller;
    private TEditor mEditor;
    private ImageButton boldView, italicView, unOrderedListView, orderedListView, underlineView, action_cameraCapture;
    private TextView inviteesDesc, time_view, autosave_tv;
    private LinearLayout markUpMenu;
    private EditText edt_title;
    private int normalColor;
    private int splashColor;
    /**
     * True once the title or the editor body changes. onBackPressed uses it to decide whether an
     * existing note needs saving; it is cleared after each programmatic load so that filling
     * fields from the server does not count as an edit.
     */
    private boolean isEdited;

    private Uri cameraVideoUri1;
    /**
     * Static running total of bytes uploaded. onCreate resets it to 0, each successful upload
     * acknowledgement adds its size, and each new UploadBulkFile task receives the current total
     * along with the per-file maximum.
     */
    private static long totalFileSize;
    private Attachment attachment;
    private TextInputEditText textToDisplay;
    private TextInputLayout displayParent;
    private TextInputEditText linkView;
    private TextInputLayout linkParent;
    Dialog bottomSheetDialog;
    private String reqTextToDisplay;
    private ReUsableListViewActionSheet listViewActionSheet;
    private RelativeLayout kaAdOfflineModeMsgView;
    // Photo upload state
    private int compressQualityInt = 100;
    private String mCurrentPhotoPath;
    private ImageView toolbar_progress_gif;
    /**
     * Link tokens that the editor reports as still present in the text. getLinkPreviews sends only
     * previews whose token is in this list, so links the user deleted are left out of the save.
     */
    private ArrayList<String> linkTokens;
    String imageUrl;
    /**
     * False while the title was last set programmatically (tagged "customTag").
     * autoPopulateImageAndTitle only overwrites the title while this is false, so a title the user
     * typed is kept.
     */
    boolean userEnteredManually = false;
    /**
     * Row picked in the attachment sheet, -1 until a row is chosen. It is stored before the editor
     * is asked for its attachment count, and getAttachmentCount then launches this mode.
     */
    private int position = -1;
    /**
     * Maps each link token to its preview JSON. An empty string marks a preview that is still
     * being fetched. The JavaScript bridge, the crawler callback and the save path all use this
     * map, so each access is wrapped in a synchronized block.
     */
    private HashMap<String, String> tokenSourceSet = new HashMap<>();
    /**
     * HTML body reported by the editor through setDescription. getTextComponent stores it as the
     * body of the "html" component.
     */
    String description;
    /**
     * Second value from setDescription. createNotes prefers it over description for the note's
     * description field and falls back to description when it is null.
     */
    String descText;
    private String qId;
    public static final String delim = " \n\r\t,;";
    /**
     * Components sent with every save. Non-HTML components from a loaded note and newly uploaded
     * media accumulate here, and createNotes swaps in a fresh HTML component each time.
     */
    ArrayList<KoreComponentModel> kaComponentModels = new ArrayList<>();
    /**
     * Styles whose toolbar icons are tinted back to normal when the editor reports they are not
     * active at the cursor.
     */
    private ArrayList<TEditor.Type> typesList = new ArrayList<>();
    private boolean isEditKnowledgeFlow = false;
    KnowledgeDetailModel knowledgeDetailModel;
    AuthData authData;
    UserData userData;
    Gson gson = new Gson();
    /**
     * Set from the editor's initial-load callback.
     */
    boolean stateReady = false;
    View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews and setUpEditor look up their views.
        setContentView(R.layout.meeting_notes_creation_layout);
        totalFileSize = 0;
        // Fills typesList before the editor can report decoration changes, because that listener
        // clones the list.
        addInActiveDrawables();
        activityRootView = findViewById(R.id.rootView);
        KaFontUtils.applyCustomFont(this, activityRootView);
        // Registers for event-bus callbacks such as onEvent(NetworkConnectivityEvent); onDestroy
        // unregisters.
        KoreEventCenter.register(this);
        splashColor = getResources().getColor(R.color.splash_color);
        normalColor = getResources().getColor(R.color.color_485260);
        // findViews has to run before getExtraVals, which writes into the title and time views,
        // and initUserAndAuthInfo has to run before any REST call reads authData or userData.
        findViews();
        initUserAndAuthInfo();
        getExtraVals();
        // Builds the invitee label from the attendee count, counting the user as "You": 1 attendee
        // gives "You", 2 give "You and 1 other", 4 give "You and 3 others". Tapping the label
        // opens the attendee screen.
        if (modelData != null) {
            int size = modelData.getData().getAttendees().size();
            String desc = "";
            if (size == 1) {
                desc = "";
            } else {
                int tmpSize = size - 1;
                if (tmpSize > 1)
                    desc = " and " + tmpSize + " others";
                else
                    desc = " and " + tmpSize + " other";
            }
            inviteesDesc.setText("You" + desc);
            inviteesDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearchView();
                }
            });
        }
        initTitle();
        setUpEditor();
        setupActionBar();
        attachJavaScriptInterface();
        // A "knowledgeId" extra means an existing note is opened directly; without it, checkDraft
        // asks the server whether a draft exists for this meeting and event.
        String qId = getIntent().getStringExtra("knowledgeId");
        if (qId != null && !TextUtils.isEmpty(qId)) {
            mId = getIntent().getStringExtra("meeting_id");
            resolveKnowledge(qId);
        } else {
            checkDraft();
        }

        // Setting the title in getExtraVals fires titleTextWatcher, which sets isEdited; clearing
        // it here keeps the starting values from counting as user edits.
        isEdited = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the user can start typing straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Manual save: not a share, not an autosave and not from the back button, so a successful save
     * opens the details screen and closes this one.
     */
    public void saveMeetingNotes(boolean showShare) {
        createNotes(false, showShare, false, false);
    }

    /**
     * Can be reached from the JavaScript bridge and from upload acknowledgements, so the work is
     * posted to the UI thread. It shows a "Saving" label and an animated indicator, then saves
     * with autoSave set, which skips hiding the keyboard and the progress dialog. createKnowledge
     * hides the indicator when the response arrives.
     */
    private void callAutoSaveAPI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No save is started once the activity is finishing.
                if (!isFinishing()) {
                    if (autosave_tv != null) {
                        autosave_tv.setVisibility(View.VISIBLE);
                        autosave_tv.setText("Saving");
                    }
                    if (toolbar_progress_gif != null) {
                        toolbar_progress_gif.setVisibility(View.VISIBLE);
                        Glide.with(MeetingNotesCreationActivity.this)
                                .load(R.drawable.auto_save)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(new DrawableImageViewTarget(toolbar_progress_gif));
                    }
                    createNotes(false, isShowShare(), true, false);
                }
            }
        });
    }

    /**
     * Asks the server for a draft of this meeting's notes using mId and event_id. A
     * "MEETINGNOTES_NOT_FOUND" status means a new note: the meeting details are fetched only when
     * modelData is missing, and the editor gets focus after 400 ms. Any other status loads the
     * draft through resolveKnowledge with the returned kId.
     */
    public void checkDraft() {
        showProgress("", false);
        Call<MeetingDraftResponse> kAFullDataCall = KaRestBuilder.getKaRestAPI().getMeetingNotesDraft(Utils.ah(authData.getAccessToken()), userData.getId(), mId, event_id);
        kAFullDataCall.enqueue(new Callback<MeetingDraftResponse>() {
            @Override
            public void onResponse(Call<MeetingDraftResponse> call, Response<MeetingDraftResponse> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    String kId = response.body().getkId();
                    if (status != null && status.equalsIgnoreCase("MEETINGNOTES_NOT_FOUND")) {
                        if (modelData == null) resolveMeetingDetails(event_id);
                        mEditor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEditor.focusEditor();
                            }
                        }, 400);
                    } else {
                        resolveKnowledge(kId);
                    }
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MeetingDraftResponse> call, Throwable t) {
                dismissProgress();
                showErrorToast(t);
            }
        });
    }

    /**
     * Turns a meeting-detail response into modelData, creating it when absent, then fills the
     * title as "Meeting Notes - <meeting title>", the time line and the invitee label. Attendees
     * are copied only when the response has them.
     */
    public void dataFormation(CalEventsTemplateModel calEventsTemplateModel) {
        if (modelData == null)
            modelData = new WCalEventsTemplateModel();
        modelData.setTitle(calEventsTemplateModel.getTitle());
        modelData.setMeetingId(calEventsTemplateModel.getmId());
        CalenderEventData eventData = new CalenderEventData();

        eventData.setDuration(calEventsTemplateModel.getDuration());

        if (calEventsTemplateModel.getAttendees() != null) {
            eventData.setAttendees(calEventsTemplateModel.getAttendees());

        }
        modelData.setLocation(calEventsTemplateModel.getWhere());

        eventData.setDescription(calEventsTemplateModel.getDescription());
        eventData.setEventId(calEventsTemplateModel.getEventId());
        eventData.setHtmlLink(calEventsTemplateModel.getHtmlLink());
        if (calEventsTemplateModel.getMeetJoin() != null)
            eventData.setMeetJoin(calEventsTemplateModel.getMeetJoin());
        modelData.setData(eventData);
        // A multi-day time text is computed only when the intent did not supply one. days is the
        // whole-day difference between the two dates; the value from getOneDayMiliseconds at or
        // above 23.98 also counts as spanning a day. All-day events get date-only text, others get
        // dates with times.
        if (StringUtils.isNullOrEmpty(reqTextToDisplay)) {
            long endTime = (long) calEventsTemplateModel.getDuration().getEnd();
            long startTime = (long) calEventsTemplateModel.getDuration().getStart();
            long days = DateUtils.getDays(getApplicationContext(), (DateUtils.getDDMMYYYY(endTime).getTime() - DateUtils.getDDMMYYYY(startTime).getTime()));
            float hours = DateUtils.getOneDayMiliseconds(endTime - startTime);
            if (days > 0 || hours >= 23.98f) {
                if (calEventsTemplateModel.isAllDay()) {
                    reqTextToDisplay = DateUtils.getMorethanDayDate(startTime, endTime);
                } else {
                    reqTextToDisplay = DateUtils.getMorethanDayDateTime(startTime, endTime);
                }
            }
        }
        edt_title.setText("Meeting Notes - " + modelData.getTitle());
        // With no multi-day text, the time line shows the start-to-end range from modelData's
        // duration.
        if (StringUtils.isNullOrEmpty(reqTextToDisplay))
            time_view.setText(DateUtils.getDateToDate(modelData.getData().getDuration().getStart(), modelData.getData().getDuration().getEnd()));
        else time_view.setText(reqTextToDisplay);
        if (modelData != null) {
            // The resolved attendee list is kept so getAttendiesListData and the share screen can
            // use it; the label follows the same wording as in onCreate, for example 3 attendees
            // give "You and 2 others".
            if (modelData.getData().getAttendees() != null) {
                int size = modelData.getData().getAttendees().size();
                attendeesListAfterResolve = modelData.getData().getAttendees();
                String desc = "";
                if (size == 1) {
                    desc = "";
                } else {
                    int tmpSize = size - 1;
                    if (tmpSize > 1)
                        desc = " and " + tmpSize + " others";
                    else
                        desc = " and " + tmpSize + " other";
                }
                inviteesDesc.setText("You" + desc);
                inviteesDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSearchView();
                    }
                });
            }
        }
    }

    /**
     * Fetches the event's details with its id and the device's time-zone id, and builds the screen
     * from the first element of the returned list.
     */
    public void resolveMeetingDetails(String eventId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("timeZone", TimeZone.getDefault().getID());
        Call<List<CalEventsTemplateModel>> plansCall = KaRestBuilder.getKaRestAPI().getMeetingDetail(Utils.ah(authData.getAccessToken()), userData.getId(), params);
        showProgress("", false);
        plansCall.enqueue(new Callback<List<CalEventsTemplateModel>>() {
            @Override
            public void onResponse(Call<List<CalEventsTemplateModel>> call, Response<List<CalEventsTemplateModel>> response) {
                dismissProgress();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // An empty list makes get(0) throw; the catch shows the exception's
                        // message as a toast rather than crashing.
                        CalEventsTemplateModel calEventsTemplateModel = response.body().get(0);
                        dataFormation(calEventsTemplateModel);
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                } else if (response.code() == 410 || response.code() == 401) {
                    KoreEventCenter.post(new OnTokenExpired());
                    finish();
                } else showErrorToast(response.errorBody());
            }

            @Override
            public void onFailure(Call<List<CalEventsTemplateModel>> call, Throwable throwable) {
                dismissProgress();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Loads the full note for kId. Attendee ids are merged, the title is set, mId is taken from
     * the response, updateData fills meeting details when none are loaded, and the HTML components
     * go into the editor. A network failure shows an error and closes the screen.
     */
    void resolveKnowledge(String kId) {
        showProgress("", false);
        Call<KnowledgeDetailModel> kAFullDataCall = KaRestBuilder.getKaRestAPI().getKnowledgeFullData(Utils.ah(authData.getAccessToken()), userData.getId(), kId, "meeting_notes");
        kAFullDataCall.enqueue(new Callback<KnowledgeDetailModel>() {
            @Override
            public void onResponse(Call<KnowledgeDetailModel> call, Response<KnowledgeDetailModel> response) {
                dismissProgress();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getAttendees() != null) {
                        attendeesListAfterResolve = response.body().getAttendees();
                        try {
                            // For each shared-list entry, finds the attendee with the same email
                            // and copies the entry's non-blank id onto it; only the first match
                            // per entry is updated. Any exception thrown here is caught and the
                            // merge stops.
                            if (response.body().getSharedList() != null && response.body().getSharedList().size() > 0 && attendeesListAfterResolve != null && attendeesListAfterResolve.size() > 0) {
                                for (KnowledgeDetailModel.SharedList list : response.body().getSharedList()) {
                                    for (CalEventsTemplateModel.Attendee attendee : attendeesListAfterResolve) {
                                        if (list.getEmailId().equals(attendee.getEmail()) && !StringUtils.isNullOrEmptyWithTrim(list.getId())) {
                                            attendee.setId(list.getId());
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                        // Copies ids from the resolved attendees onto modelData's attendees by
                        // matching email, so the share screen, which reads modelData first, sees
                        // ids taken from the note.
                        if (modelData != null) {
                            List<CalEventsTemplateModel.Attendee> attendees = modelData.getData().getAttendees();
                            for (CalEventsTemplateModel.Attendee attendeeModel : attendees) {
                                for (CalEventsTemplateModel.Attendee attendeeModel1 : attendeesListAfterResolve) {
                                    if (attendeeModel.getEmail().equals(attendeeModel1.getEmail())) {
                                        attendeeModel.setId(attendeeModel1.getId());
                                        break;
                                    }
                                }
                            }
                            modelData.getData().setAttendees(attendees);
                        }

                    }
                    String title = response.body().getTitle();
                    // The watcher is detached while the server title is set, so this write neither
                    // marks the note edited nor sets userEnteredManually. An empty server title
                    // falls back to the meeting title, or to "" without modelData.
                    edt_title.removeTextChangedListener(titleTextWatcher);
                    if (StringUtils.isNullOrEmpty(title)) {
                        String t = modelData != null ? modelData.getTitle() : "";
                        edt_title.setText(t);
                    } else
                        edt_title.setText((response.body()).getTitle());
                    edt_title.addTextChangedListener(titleTextWatcher);
                    mId = response.body().getmId();
                    updateData(response.body());
                    populateComponentText(response.body());
                    // Cleared last because setHtml in populateComponentText can trigger the
                    // editor's text-change listener.
                    isEdited = false;
                } else if (response.isSuccessful() && response.body() == null) {
                    edt_title.setText(modelData != null ? modelData.getTitle() : "");
                    showToast("Knowledge not found!");
                } else
                    showErrorDialog(response.errorBody(), true);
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
     * Runs only when no meeting was passed in and the response has attendees. It keeps the
     * response in knowledgeDetailModel, which isShowShare also reads, takes event_id and the time
     * range from its meeting details and builds the invitee label with "&", for example 3
     * attendees give "You & 2 others".
     */
    private void updateData(KnowledgeDetailModel body) {
        if (modelData == null && !(body == null || body.getAttendees() == null)) {
            knowledgeDetailModel = body;
            MeetingDetails meetingDetails = knowledgeDetailModel.getMeetingDetails();
            if (meetingDetails != null) {
                event_id = meetingDetails.getcId();
                if (StringUtils.isNullOrEmpty(reqTextToDisplay))
                    time_view.setText(DateUtils.getDateToDate(meetingDetails.getStart(), meetingDetails.getEnd()));
                else time_view.setText(reqTextToDisplay);
            }
            int size = knowledgeDetailModel.getAttendees().size();
            String desc = "";
            if (size == 1) {
                desc = "";
            } else {
                int tmpSize = size - 1;
                if (tmpSize > 1)
                    desc = " & " + tmpSize + " others";
                else
                    desc = " & " + tmpSize + " other";
            }
            inviteesDesc.setText("You" + desc);
            inviteesDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearchView();
                }
            });
        }
    }

    /**
     * Loads the note's HTML components into the editor and focuses it 400 ms later; a note with no
     * components leaves the editor unchanged.
     */
    private void populateComponentText(KnowledgeDetailModel detailModel) {
        ArrayList<KoreComponentModel> componentModels = detailModel.getComponents();
        dismissProgress();
        if (componentModels != null && componentModels.size() > 0) {
            mEditor.setHtml(getTextComponentBody(componentModels));
            mEditor.postDelayed(new Runnable() {
                public void run() {
                    mEditor.focusEditor();
                }
            }, 400);
        }
    }

    /**
     * Joins the bodies of all "html" components into one string, in order, skipping empty bodies;
     * every other component is appended to kaComponentModels so it is sent again on save. For
     * [html "A", image, html "B"] it returns "AB" and keeps the image.
     */
    private String getTextComponentBody(ArrayList<KoreComponentModel> componentModels) {
        StringBuffer componentBody = new StringBuffer("");
        for (KoreComponentModel model : componentModels) {
            if (model.getMediaType().equalsIgnoreCase("html")) {
                if (!TextUtils.isEmpty(model.getComponentBody())) {
                    componentBody.append(model.getComponentBody());
                }
            } else
                kaComponentModels.add(model);
        }
        return componentBody.toString();
    }

    /**
     * Removes the first "html" component from kaComponentModels and stops, so that createNotes can
     * add the current body once without stacking an older copy in front of it.
     */
    private void removeTextComponentBody() {
        if (kaComponentModels != null && kaComponentModels.size() > 0)
            for (int i = 0; i < kaComponentModels.size(); i++) {
                if (kaComponentModels.get(i).getMediaType().equalsIgnoreCase("html")) {
                    kaComponentModels.remove(i);
                    return;
                }
            }
    }

    /**
     * Plain-text title with a Done action. Pressing Done moves focus into the editor body instead
     * of closing the keyboard.
     */
    private void initTitle() {

        edt_title.setHint(getString(R.string.title));
        edt_title.setRawInputType(InputType.TYPE_CLASS_TEXT);
        edt_title.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        edt_title.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edt_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Capture soft enters in a singleLine EditText that is the last EditText.
                        mEditor.focusEditor();
                    } else if (actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_GO) {
                    } else {
                        // Returning false hands the action back to the system.
                        return false;
                    } // Let system handle all other null KeyEvents
                } else if (actionId == EditorInfo.IME_NULL) {
                    // Capture most soft enters in multi-line EditTexts and all hard enters.
                    // They supply a zero actionId and a valid KeyEvent rather than
                    // a non-zero actionId and a null event like the previous cases.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // We capture the event when key is first pressed.
                    } else {
                        return true;   // We consume the event when the key is released.
                    }
                } else {
                    // We let the system handle it when the listener
                    // is triggered by something that wasn't an enter.
                    return false;
                }
                // True consumes the action, so the title field itself gets no newline or default
                // Done handling.
                return true;
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("hasFocus", edt_title.hasFocus() ? "kt" : "te");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key defaults to "kt", so the title gets focus.
        String hasFocusString = savedInstanceState.getString("hasFocus", "kt");
        if (hasFocusString.equals("kt")) {
            edt_title.requestFocus();
        } else {
            mEditor.requestFocus();
        }
    }

    /**
     * Lists the styles the toolbar tracks; each style here that the editor does not report as
     * active gets the normal tint.
     */
    public void addInActiveDrawables() {
        typesList.add(TEditor.Type.BOLD);
        typesList.add(TEditor.Type.ITALIC);
        typesList.add(TEditor.Type.UNDERLINE);
        typesList.add(TEditor.Type.ORDEREDLIST1);
        typesList.add(TEditor.Type.UNORDEREDLIST);
    }

    /**
     * Starts at most one preview fetch per token. The empty placeholder is put in under the lock
     * before the fetch, so a second call for the same token returns at once and getLinkPreviews
     * skips the token until a result arrives.
     */
    public void generatePreviews(String s) {
        synchronized (tokenSourceSet) {
            if (tokenSourceSet.containsKey(s)) {
                return;
            }
            tokenSourceSet.put(s, "");
        }
        String url = s;
        if (!url.contains("http")) {
            url = "http://" + url;
        }
        // The callback carries the original token so the result is stored under the key the editor
        // knows.
        new TextCrawler().makePreview(new UnfurlkCallback(s), url);
    }

    /**
     * Receives a crawled preview for one token and hands it to both tokenSourceSet and the editor.
     */
    class UnfurlkCallback implements LinkPreviewCallback {
        String token;

        UnfurlkCallback(String s) {
            this.token = s;
        }


        @Override
        public void onPre() {

        }

        @Override
        public void onPos(SourceContent sc, boolean isNull) {
            KaRestResponse.URLUnfurlResponse urlUnfurlResponse = new KaRestResponse.URLUnfurlResponse();
            if ((!StringUtils.isNullOrEmptyWithTrim(sc.getTitle()) && !StringUtils.isNullOrEmptyWithTrim(sc.getUrl()))) {
                urlUnfurlResponse.setTitle(sc.getTitle());
                urlUnfurlResponse.setDescription(sc.getDescription());
                if (sc.getImages() != null && sc.getImages().size() > 0) urlUnfurlResponse.setImage(sc.getImages().get(0));
                urlUnfurlResponse.setSite(sc.getCannonicalUrl());
                urlUnfurlResponse.setUrl(sc.getUrl());
                urlUnfurlResponse.setType("link");
                // The same JSON string is stored for the save payload and passed to the editor to
                // draw the link card.
                String metaJson = gson.toJson(urlUnfurlResponse);
                synchronized (tokenSourceSet) {
                    tokenSourceSet.put(token, metaJson);
                }
                mEditor.urlLinkUI(metaJson, token, false);
            } else if (!StringUtils.isNullOrEmptyWithTrim(sc.getUrl())) {
                urlUnfurlResponse = new KaRestResponse.URLUnfurlResponse();
                urlUnfurlResponse.setUrl(sc.getUrl());
                urlUnfurlResponse.setType("link");
                String metaJson = gson.toJson(urlUnfurlResponse);
                synchronized (tokenSourceSet) {
                    tokenSourceSet.put(token, metaJson);
                }
                mEditor.urlLinkUI(metaJson, token, true);
            }
        }
    }

    /***
     * Java script interface for the webview to get the html data for scanning for links
     */
    public class MyJavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        MyJavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void getData(String value) {
            new Gson();
        }

        /**
         * With isFullHeight, scrolls so the content's last child lines up with the bottom of the
         * visible area. Last child bottom 2000, padding 20, scrollY 500 and height 1200 give 2020
         * − 1700 = 320 px of scroll. Otherwise it scrolls to height − 120, read as dp and
         * converted to pixels.
         */
        @JavascriptInterface
        public void scrollViewToBottom(int height, boolean isFullHeight) {
            if (isFullHeight) {
                contentScroller.post(new Runnable() {
                    @Override
                    public void run() {
                        View lastChild = contentScroller.getChildAt(contentScroller.getChildCount() - 1);
                        // Nothing is scrolled when the last child is an EditText.
                        if (lastChild instanceof EditText) return;
                        int bottom = (lastChild.getBottom() + contentScroller.getPaddingBottom()) - (contentScroller.getScrollY() + contentScroller.getHeight());
                        contentScroller.smoothScrollBy(0, bottom);
                    }
                });

            } else {
                int padding = (int) AppUtils.convertDpToPixel(MeetingNotesCreationActivity.this, height - 120);
                contentScroller.post(new Runnable() {
                    @Override
                    public void run() {
                        contentScroller.scrollTo(0, padding);
                    }
                });
            }
        }

        /**
         * The editor reports each URL it finds; generatePreviews skips ones already known.
         */
        @JavascriptInterface
        public void unfurlURL(String url) {
            generatePreviews(url);
        }

        /**
         * Last step of the attachment-sheet round trip: the sheet click stored position and asked
         * the editor for a count, and the editor answers by calling this.
         */
        @JavascriptInterface
        public void getAttachmentCount(int count) {
            // launches the mode picked earlier in the attachment sheet
            launchSelectedMode(position);
        }

        /**
         * Waits 1.5 s and then saves; callAutoSaveAPI moves the work to the UI thread itself.
         */
        @JavascriptInterface
        public void callAutoSave() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callAutoSaveAPI();
                }
            }, 1500);
        }

        @JavascriptInterface
        public void toastJs(String value) {
            showToast(value);
        }

        /**
         * Paste events trigger the same delayed autosave as callAutoSave.
         */
        @JavascriptInterface
        public void copyPasteEvent(String value) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callAutoSaveAPI();
                }
            }, 1500);
        }

        @JavascriptInterface
        public void autoPopulateImageAndTitle(String imgUrl, String title) {
            // The image URL is always kept and sent as the note's image on the next save; the
            // title is only replaced while the user has not typed one.
            imageUrl = imgUrl;
            if (!userEnteredManually)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tag tells titleTextWatcher that this change is programmatic, so
                        // userEnteredManually stays false and the tag is cleared.
                        edt_title.setTag("customTag");
                        edt_title.setText(title);
                    }
                });
        }

        @JavascriptInterface
        public void setLinkMeta(String[] linkMeta) {
            linkTokens = new ArrayList<>(Arrays.asList(linkMeta));
        }

        /**
         * Both values are stored on the activity and read by the next createNotes call.
         */
        @JavascriptInterface
        public void setDescription(String description, String desc) {
            MeetingNotesCreationActivity.this.description = description;
            MeetingNotesCreationActivity.this.descText = desc;
        }

        /**
         * Called after the link toolbar button asks the editor for its selection; the selected
         * text and existing link prefill the sheet.
         */
        @JavascriptInterface
        public void showInsertLinkView(String txt, String des) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBottomSheet(txt, des);
                }
            });

        }
    }

    public void attachJavaScriptInterface() {
        // The name must match the object the editor's JavaScript calls.
        mEditor.addJavascriptInterface(new MyJavaScriptInterface(this), "AndroidFunction");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meeting_task_menu, menu);
        menuDone = menu.findItem(R.id.done);
        return true;
    }

    /**
     * Done goes through the empty-title check before saving; the Up arrow follows the back-press
     * save logic. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            showMissingValuesDialog();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Opens the attendee screen with the current attendee list; a RESULT_OK under
     * REQUEST_CODE_SHARE closes this screen.
     */
    public void startSearchView() {
        Intent i = new Intent(getApplicationContext(), KaShareMeetingActivity.class);
        i.putExtra("Attendee", getAttendiesListData());
        i.putExtra("navigation_from", "Attendee Search");
        startActivityForResult(i, REQUEST_CODE_SHARE);
    }

    /**
     * Shared by the attendee-search and share launches, so onActivityResult cannot tell them
     * apart; either returning RESULT_OK finishes this activity.
     */
    private final int REQUEST_CODE_SHARE = 1515;

    /**
     * Same screen as the attendee search, but with the saved note's id and a "Share" source.
     */
    private void launchShare(String id) {
        Intent i = new Intent(getApplicationContext(), KaShareMeetingActivity.class);
        i.putExtra("Attendee", getAttendiesListData());
        i.putExtra("meeting_notes_id", id);
        i.putExtra("navigation_from", "Share");
        startActivityForResult(i, REQUEST_CODE_SHARE);
    }

    /**
     * Meeting data from "NOTES_DATA" fills title, ids and time. Explicit "meeting_id" and
     * "event_id" extras are read afterwards and take precedence over the values from modelData.
     */
    private void getExtraVals() {
        Intent i = getIntent();
        modelData = (WCalEventsTemplateModel) i.getSerializableExtra("NOTES_DATA");
        reqTextToDisplay = getIntent().getStringExtra("reqTextTodisplay");
        if (modelData != null) {
            edt_title.setText("Meeting Notes - " + modelData.getTitle());
            mId = modelData.getMeetingId();
            event_id = modelData.getData().getEventId();
            if (StringUtils.isNullOrEmpty(reqTextToDisplay))
                time_view.setText(DateUtils.getDateToDate(modelData.getData().getDuration().getStart(), modelData.getData().getDuration().getEnd()));
            else time_view.setText(reqTextToDisplay);
        }
        if (i.getStringExtra("meeting_id") != null) mId = i.getStringExtra("meeting_id");
        if (i.getStringExtra("event_id") != null) event_id = i.getStringExtra("event_id");
    }

    private void initUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("");
    }


    /**
     * Looks up views and hides the autosave label and indicator until a save starts. The offline
     * banner is shown right away when no connection exists; later changes arrive through onEvent.
     * The layout listener watches for the keyboard.
     */
    void findViews() {
        time_view = findViewById(R.id.time_view);
        edt_title = findViewById(R.id.meeting_title);
        markUpMenu = findViewById(R.id.markup_menu);
        inviteesDesc = findViewById(R.id.invitee_view_label_desc);
        autosave_tv = findViewById(R.id.autosave_tv);
        autosave_tv.setVisibility(View.GONE);
        toolbar_progress_gif = findViewById(R.id.toolbar_progress_gif);
        toolbar_progress_gif.setVisibility(View.GONE);
        edt_title.addTextChangedListener(titleTextWatcher);
        contentScroller = findViewById(R.id.content_scroller);
        kaAdOfflineModeMsgView = findViewById(R.id.kaAdMsgOfflineMode);
        if (!NetworkUtility.isNetworkConnectionAvailable(this))
            kaAdOfflineModeMsgView.setVisibility(View.VISIBLE);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Splits on whitespace, commas and semicolons and requests previews for tokens that
     * Utils.isWebURL accepts. "see a.io; notes" yields "see", "a.io" and "notes", and only tokens
     * accepted as URLs are fetched.
     */
    void splitTextAndGeneratePreviews(String text) {
        StringTokenizer tokenizer = new StringTokenizer(text, delim);
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextToken();
            if (Utils.isWebURL(token)) {
                generatePreviews(token);
            }
        }
    }

    /***
     * Called when the activity has detected the user's press of the back
     * key.
     */
    @Override
    public void onBackPressed() {
        // Saves before leaving when a new note (no mId) has a non-blank title or body, or an
        // existing note was edited; otherwise it closes at once. The back-button save closes the
        // screen on any response, so no details screen opens.
        if ((mId == null && (!StringUtils.isNullOrEmptyWithTrim(edt_title.getText()) || !StringUtils.isNullOrEmptyWithTrim(mEditor.getHtml())))
                || (mId != null && isEdited)) {
            createNotes(false, isShowShare(), false, true);
        } else
            finish();
    }

    /**
     * Prefers modelData's attendees, then the resolved list; returns null when neither exists, so
     * the attendee screen gets a null extra.
     */
    public AttendiesBase getAttendiesListData() {
        if (modelData != null && modelData.getData() != null && modelData.getData().getAttendees() != null) {
            AttendiesBase attendiesBase = new AttendiesBase();
            attendiesBase.setAttendeeList(modelData.getData().getAttendees());
            return attendiesBase;
        } else if (attendeesListAfterResolve != null) {
            AttendiesBase attendiesBase = new AttendiesBase();
            attendiesBase.setAttendeeList(attendeesListAfterResolve);
            return attendiesBase;
        }
        return null;
    }

    /**
     * "Yes" closes the screen without saving, "No" only dismisses the dialog.
     */
    private void postComposeDiscardAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Are you sure?");
        alertDialog.setMessage("Do you want to discard the changes made to this notes?");
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    /**
     * Configures the web editor, connects its listeners and wires the toolbar buttons to the
     * shared click listener.
     */
    private void setUpEditor() {
        mEditor = findViewById(R.id.teditor);
        mEditor.setEditorHeight(100);
        mEditor.setEditorFontSize(15);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(0, 15, 0, 15);
        mEditor.setPlaceholder(getString(R.string.meeting_notes_hint));
        mEditor.focusEditor();

        mEditor.setOnFocusChangeListener(focusChangeListener);
        mEditor.setOnTextChangeListener(new TEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Any body change marks the note edited. The "Auto saved" label is hidden unless
                // the saving indicator is visible, so it does not linger after a new change.
                if (!isEdited) {
                    isEdited = true;
                }
                if (toolbar_progress_gif.getVisibility() == View.GONE)
                    autosave_tv.setVisibility(View.GONE);
            }
        });
        mEditor.setOnDecorationChangeListener(new TEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<TEditor.Type> types) {
                // Tints styles active at the cursor and resets all others. If types holds BOLD
                // only, bold gets the highlight and italic, underline and both list buttons get
                // the normal colour.
                ArrayList<TEditor.Type> typesClone = new ArrayList<>(typesList);
                for (TEditor.Type type : types) {
                    typesClone.remove(type);
                    updateStyles(type, true);
                }
                for (TEditor.Type type : typesClone) {
                    updateStyles(type, false);
                }
            }
        });

        mEditor.setOnInitialLoadListener(new TEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                stateReady = isReady;
            }
        });

        // Links tapped in the editor open in an external viewer through REQ_LAUNCHER, which
        // refocuses the editor on return; offline, only a toast is shown.
        mEditor.setWebActivityLauncher(new TEditor.WebActivityLauncher() {
            @Override
            public void launchWebView(String url) {
                if (NetworkUtility.isNetworkConnectionAvailable(MeetingNotesCreationActivity.this)) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(browserIntent, REQ_LAUNCHER);
                } else {
                    showToast("Check your internet connection and please try again");
                }
            }
        });

        boldView = findViewById(R.id.action_bold);
        boldView.setOnClickListener(onClickListener);

        italicView = findViewById(R.id.action_italic);
        italicView.setOnClickListener(onClickListener);


        unOrderedListView = findViewById(R.id.action_insert_bullets);
        unOrderedListView.setOnClickListener(onClickListener);

        action_cameraCapture = findViewById(R.id.action_cameraCapture);
        action_cameraCapture.setOnClickListener(onClickListener);

        orderedListView = findViewById(R.id.action_insert_numbers);
        orderedListView.setOnClickListener(onClickListener);

        underlineView = findViewById(R.id.action_underline);
        underlineView.setOnClickListener(onClickListener);

        findViewById(R.id.action_insert_photo).setOnClickListener(onClickListener);

        findViewById(R.id.action_insert_link).setOnClickListener(onClickListener);

    }

    /**
     * Highlights or resets one toolbar icon with a SRC_IN colour filter; other types are ignored.
     */
    void updateStyles(TEditor.Type type, boolean active) {
        switch (type) {
            case BOLD:
                boldView.setColorFilter(active ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;

            case ITALIC:
                italicView.setColorFilter(active ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;

            case UNDERLINE:
                underlineView.setColorFilter(active ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;

            case ORDEREDLIST1:
                orderedListView.setColorFilter(active ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;
            case UNORDEREDLIST:
                unOrderedListView.setColorFilter(active ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, which was registered in onCreate.
        KoreEventCenter.unregister(this);
    }

    /**
     * Event-bus callback for connectivity changes.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent connectivityEvent) {
        updateOffLineStatus(connectivityEvent.isNetworkConnectivity());
    }

    /**
     * Animates only when visibility changes, so repeated events of the same kind do nothing.
     */
    private void updateOffLineStatus(boolean connectionStatus) {
        if (connectionStatus) {
            // online
            if (kaAdOfflineModeMsgView.getVisibility() != View.GONE) {
                hideOfflineModeMsg(kaAdOfflineModeMsgView);
            }
        } else {
            // offline
            if (kaAdOfflineModeMsgView.getVisibility() != View.VISIBLE) {
                kaAdOfflineModeMsgView.setVisibility(View.VISIBLE);
                showOfflineModeMsg(kaAdOfflineModeMsgView);
            }
        }
    }

    private void hideOfflineModeMsg(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades the banner out while moving it up by the action bar's height over 200 ms; it is
        // set to GONE only when the animation ends.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{1f, 0f}), ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, -AppUtils.getActionBarHeight(this)}));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void showOfflineModeMsg(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverse of the hide animation: the banner starts one action-bar height above its place
        // and fully transparent.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f}), ObjectAnimator.ofFloat(view, "translationY", new float[]{-AppUtils.getActionBarHeight(this), 0f}));
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    TextWatcher titleTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A "customTag" tag marks a programmatic title; the tag is cleared so the next change
            // counts as the user's.
            if ("customTag".equals(edt_title.getTag())) {
                userEnteredManually = false; //user didnt type or manually edited
                edt_title.setTag(null);
            } else
                userEnteredManually = true;
            if (!isEdited)
                isEdited = true;
            // As in the editor listener, the "Auto saved" label is hidden on edits unless a save
            // is in progress.
            if (toolbar_progress_gif.getVisibility() == View.GONE)
                autosave_tv.setVisibility(View.GONE);
            // Strips spans that change size or typeface, such as those on pasted text, so the
            // title keeps the field's own style.
            MetricAffectingSpan spans[] = s.getSpans(0, s.length(), MetricAffectingSpan.class);
            for (int i = 0; i < spans.length; i++) {
                s.removeSpan(spans[i]);
            }
        }
    };

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // The formatting toolbar is shown only while the editor body has focus.
            if (view.getId() == mEditor.getId()) {
                markUpMenu.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_bold) {
                mEditor.setBold();
            } else if (v.getId() == R.id.action_italic) {
                mEditor.setItalic();
            } else if (v.getId() == R.id.action_underline) {
                mEditor.setUnderline();
            } else if (v.getId() == R.id.action_insert_numbers) {
                mEditor.setNumbers();
            } else if (v.getId() == R.id.action_insert_bullets) {
                mEditor.setBullets();
            } else if (v.getId() == R.id.action_insert_photo) {
                showAttachmentActionSheet();
            } else if (v.getId() == R.id.action_insert_link) {
                // The link button only asks the editor for its selection; the editor answers
                // through showInsertLinkView, which opens the link sheet.
                mEditor.getSelectionText();
            } else if (v.getId() == R.id.action_cameraCapture) {
                // The camera button skips the sheet and the count round trip and opens capture
                // directly.
                launchSelectedMode(CAMERA);
            }
            // Runs after every click so the editor reports its style state again and updates the
            // icon tints.
            mEditor.runEditorState();
        }
    };

    /**
     * Builds the note for saving. The stream id comes from shared preferences, falling back to the
     * socket manager's id when empty. Autosaves skip hiding the keyboard and the progress dialog.
     */
    void createNotes(boolean share, boolean showShare, boolean autoSave, boolean isFromBackButton) {
        if (!autoSave) {
            AppUtils.showHideVirtualKeyboard(this, null, false);
        }
        String streamId = SharedPreferenceUtils.getInstance(this).getKeyValue(BundleUtils.BOT_ID, "");
        if (kore.botssdk.utils.StringUtils.isNullOrEmpty(streamId)) {
            streamId = KoraSocketConnectionManager.getInstance().getStreamId();
        }
        if (!autoSave)
            showProgress(getString(R.string.create_knowledge), false);
        KnowledgeDetailModel detailModel = new KnowledgeDetailModel();
        detailModel.setTitle(edt_title.getText().toString());
        detailModel.setType("meeting_notes");
        detailModel.setImageUrl(imageUrl);
        detailModel.setStreamId(streamId);
        detailModel.setDescription(descText != null ? descText : description);
        // Drops the first HTML component and appends one built from the current description, so
        // each save carries the latest body along with media components.
        removeTextComponentBody();
        kaComponentModels.add(getTextComponent());
        detailModel.setComponents(kaComponentModels);
        ArrayList<LinkPreviewModel> allPreviews = getLinkPreviews();
        detailModel.setLinkPreviews(allPreviews);
        String url = "";
        // The note's url is set only when exactly one preview exists: one preview sends its URL,
        // zero or two send "".
        if (allPreviews != null && allPreviews.size() == 1) {
            url = allPreviews.get(0).getUrl();
        }
        detailModel.setUrl(url);
        createKnowledge(detailModel, share, showShare, autoSave, isFromBackButton);
    }

    /**
     * Returns previews whose token the editor still reports and whose fetch finished; tokens with
     * an empty placeholder are skipped, and a null linkTokens gives an empty list.
     */
    private ArrayList<LinkPreviewModel> getLinkPreviews() {
        ArrayList<LinkPreviewModel> allPreviews = new ArrayList<>();
        synchronized (tokenSourceSet) {
            for (Map.Entry<String, String> entry : tokenSourceSet.entrySet()) {
                if (linkTokens != null && linkTokens.contains(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    allPreviews.add(gson.fromJson(entry.getValue(), LinkPreviewModel.class));
                }
            }
        }
        return allPreviews;
    }

    /**
     * Creates the HTML component whose file name is a format string filled with the current time
     * in milliseconds and whose body is the editor's HTML description.
     */
    public KoreComponentModel getTextComponent() {
        KoreComponentModel componentModel = new KoreComponentModel();
        componentModel.setMediaFileName(String.format(getString(R.string.component_id_text), System.currentTimeMillis()));
        componentModel.setMediaType("html");
        componentModel.setComponentBody(description);
        return componentModel;
    }

    private void showBottomSheet(String text, String s) {
        bottomSheetDialog = new BottomSheetDialog(this, R.style.bottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.insert_link_view);
        bottomSheetDialog.setCancelable(false);
        textToDisplay = bottomSheetDialog.findViewById(R.id.text_display);
        linkView = bottomSheetDialog.findViewById(R.id.text_link);
        linkParent = bottomSheetDialog.findViewById(R.id.link_view);
        displayParent = bottomSheetDialog.findViewById(R.id.text_view);
        textToDisplay.addTextChangedListener(new TextWacherEdit(displayParent));
        linkView.addTextChangedListener(new TextWacherEdit(linkParent));
        bottomSheetDialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetError();
                String txt = textToDisplay.getText().toString();
                String link = linkView.getText().toString().trim();
                if (validFields(txt, link)) {
                    if (!link.contains("http")) {
                        link = "http://" + link;
                    }
                    mEditor.insertLink(link, txt);
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = textToDisplay.getText().toString();
                String link = linkView.getText().toString().trim();
                if (StringUtils.isNullOrEmptyWithTrim(txt) && StringUtils.isNullOrEmptyWithTrim(link))
                    bottomSheetDialog.dismiss();
                else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MeetingNotesCreationActivity.this);
                    alertDialog.setTitle("Are you sure?");
                    alertDialog.setMessage("Do you want to discard?");
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            bottomSheetDialog.dismiss();
                        }
                    }).show();

                }
            }
        });
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                textToDisplay.requestFocus();
                // Sets the sheet to screen height minus 40 dp with a 300 dp peek and expands it;
                // the keyboard is shown here only if it is already expanded, since the state
                // callback handles the change to expanded.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                bottomSheet.getLayoutParams().height = (int) (AppControl.getInstance(MeetingNotesCreationActivity.this).getDimensionUtil().screenHeight - DimensionUtil.dp1 * 40);
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setPeekHeight((int) (DimensionUtil.dp1 * 300));
                bottomSheetBehavior.setHideable(true);
                bindBottomSheet(bottomSheetBehavior);
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    AppUtils.showHideVirtualKeyboard(MeetingNotesCreationActivity.this, bottomSheetDialog.getCurrentFocus(), true);
                } else
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetDialog.show();
        // Fields are filled after show() and the cursor is placed after the display text;
        // resetError clears errors that the prefill's text watchers may touch.
        linkView.setText(s);
        textToDisplay.setText(text);
        textToDisplay.setSelection(text.length());
        resetError();
        hideKeyboardFrom(textToDisplay);
    }

    /**
     * Keeps the keyboard in step with the sheet: collapsing hides it, expanding shows it, and
     * hiding the sheet by dragging dismisses the dialog.
     */
    private void bindBottomSheet(BottomSheetBehavior bottomSheetBehavior) {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        AppUtils.showHideVirtualKeyboard(MeetingNotesCreationActivity.this, bottomSheetDialog.getCurrentFocus(), false);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        AppUtils.showHideVirtualKeyboard(MeetingNotesCreationActivity.this, bottomSheetDialog.getCurrentFocus(), true);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        bottomSheetDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void resetError() {
        displayParent.setError("");
        linkParent.setError("");
    }


    /**
     * Clears the error of its TextInputLayout as soon as the field changes.
     */
    private class TextWacherEdit implements TextWatcher {
        private TextInputLayout textInputLayout;

        TextWacherEdit(TextInputLayout textInputLayout) {
            this.textInputLayout = textInputLayout;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            textInputLayout.setError("");
        }
    }


    /**
     * Checks the display text first and returns at the first failure, so only one error is shown
     * at a time; a link must pass Utils.isWebURL.
     */
    private boolean validFields(String txt, String link) {
        if (StringUtils.isNullOrEmptyWithTrim(txt)) {
            displayParent.setError("Text should not be empty");
            return false;
        }

        if (!Utils.isWebURL(link)) {
            linkParent.setError("Not a valid url");
            return false;
        }

        return true;
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the screen goes to the background.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
        super.onPause();
    }


    ///////////////////////// file browsing related methods  ////////////////////////////////////


    static final int CAMERA = 0;
    /**
     * The list position picked in the attachment sheet is compared against these values, starting
     * with CAMERA = 0, in launchSelectedMode.
     */
    static final int IMAGE = 1;
    static final int TAKE_VIDEO = 2;
    static final int VIDEO = 3;
    static final int FILE = 4;


    /**
     * The sheet and its adapter are created once and reused. A row click stores the position and
     * asks the editor for its attachment count; the answer in getAttachmentCount launches the
     * mode.
     */
    void showAttachmentActionSheet() {
        if (listViewActionSheet == null) {
            listViewActionSheet = new ReUsableListViewActionSheet(this);
            listViewActionSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            listViewActionSheet.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            listViewActionSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        listViewActionSheet.show();
        if (adapter == null) {

            // Get the modes from the array
            String[] modes = getResources().getStringArray(R.array.attachments_strings);
            ArrayList<String> values = new ArrayList<>(Arrays.asList(modes));
            adapter = new AttachmentOptionsAdapter(this, values);
            listViewActionSheet.setAdapter(adapter);
            listViewActionSheet.getOptionsListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeetingNotesCreationActivity.this.position = position;
                    mEditor.getAttachmentsCount();
                }
            });
        }
    }

    /**
     * Launches the selected mode for
     *
     * @param pos the index of the mode
     */
    private void launchSelectedMode(int pos) {
        // Maps a sheet position to a capture or picker launch; a position not listed, such as the
        // initial -1, launches nothing. The sheet is dismissed either way.
        switch (pos) {
            case CAMERA:
                fileBrowsingActivity("camera", REQ_CAMERA, "image");
                break;
            case IMAGE:
                fileBrowsingActivity("choose", REQ_IMAGE, "image");
                break;
            case TAKE_VIDEO:
                launchVideoRecorder();
                break;
            case VIDEO:
                fileBrowsingActivity("choose_video", REQ_VIDEO, "video");
                break;
            case FILE:
                fileBrowsingActivity("choose_file", REQ_FILE, "docs");
                break;
        }
        if (listViewActionSheet != null)
            listViewActionSheet.dismiss();
    }


    /**
     * Uploads a video with a thumbnail. A camera result uses the URI's path directly, a pick
     * resolves a real file path. When no path resolves, the content is copied into the app
     * directory in the background and uploaded from there.
     */
    private void processVideoResponse(Uri fileUri, boolean isFromCamera, Intent in) {
        String videoPath = null;
        if (isFromCamera) {
            videoPath = fileUri.getPath();
        } else {
            videoPath = KaMediaUtils.getRealPath(this, fileUri);
        }
        if (videoPath != null) {
            String videoName = null;
            // The name is the text between the last separator and the next dot and the extension
            // is after the last dot: "/m/clip.final.mp4" gives name "clip" and extension "mp4".
            if (videoPath.length() > 0) {
                int lastPos = videoPath.lastIndexOf(File.separator);
                videoName = videoPath.substring(lastPos + 1,
                        videoPath.indexOf(".", lastPos + 1));
            }
            String videoExtn = videoPath.substring(videoPath.lastIndexOf(".") + 1);

            Bitmap thumb = null;
            // Picked videos use the MediaStore thumbnail looked up by id; recorded ones are
            // thumbnailed from the file. A missing thumbnail falls back to a placeholder image.
            if (!isFromCamera) {
                int id = BitmapUtils.getVideoIdFromFilePath(this, fileUri);
                thumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            } else {
                thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            Bitmap f = thumb == null ? BitmapFactory.decodeResource(getResources(), R.drawable.videoplaceholder_left) : thumb;

            Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_video_play_irc);
            // The play icon is centred on the thumbnail, and the result's shape decides
            // "landscape" or "portrait".
            Bitmap overlay = overlay(f, b2);
            String orientation = overlay.getWidth() > overlay.getHeight() ? "landscape" : "portrait";
            String thumbPath = BitmapUtils.createImageThumbnailForBulk(overlay, videoPath, compressQualityInt);
            processFileUpload(videoName, videoPath, videoExtn, BitmapUtils.obtainMediaTypeOfExtn(videoExtn), thumbPath, orientation);
        } else {
            try {
                DocumentFile file = DocumentFile.fromSingleUri(this, fileUri);
                final String fileName = baseFileName(file.getName());
                String mime = file.getType();
                // The copy runs only for video MIME types and rejects "." and ".." as names, so
                // the output path stays a file inside the app directory.
                if (mime != null && mime.contains("video") && !".".equals(fileName) && !"..".equals(fileName)) {
                    KaMediaUtils.setupAppDir(this, "video", userData.getId());

                    String outputPath = KaMediaUtils.getAppDir() + File.separator + fileName;
                    new SaveVideoTask(outputPath, fileName, fileUri, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (NoExternalStorageException e) {
                e.printStackTrace();
            } catch (NoWriteAccessException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Returns the last path segment of a display name.
     */
    private static String baseFileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Copies a content URI into a local file on the thread pool, then uploads it on the UI thread.
     * The context is weakly held so the task does not keep a finished activity alive.
     */
    private class SaveVideoTask extends AsyncTask<String, String, String> {

        private String fileName;
        private Uri fileUri;
        private String filePath;
        private WeakReference<Context> mContext;


        SaveVideoTask(String filePath, String fileName, Uri fileUri, Context context) {

            this.filePath = filePath;
            this.fileName = fileName;
            this.fileUri = fileUri;
            mContext = new WeakReference<>(context);
        }


        @Override
        protected String doInBackground(String... strings) {

            try {

                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
                // Nothing is copied without a target path or once the context is gone; the path is
                // returned as is.
                if (filePath == null || mContext.get() == null) return filePath;
                FileOutputStream fos = null;
                InputStream in = null;
                try {
                    try {
                        fos = new FileOutputStream(filePath);

                        BufferedOutputStream out = new BufferedOutputStream(fos);

                        in = mContext.get().getContentResolver().openInputStream(fileUri);

                        int bytesEachTime; //bytes read each time
                        byte[] buf = new byte[8192];
                        // Reads 8 KB at a time until read returns −1; a null stream counts as end
                        // of data, leaving an empty file.
                        while ((bytesEachTime = in != null ? in.read(buf) : -1) >= 0) {
                            out.write(buf, 0, bytesEachTime);
                        }
                        out.flush();

                    } catch (Exception ex) {
                        // Any copy failure returns null, which makes onPostExecute skip the
                        // upload.
                        KoreLogger.errorLog(LOG_TAG, ex.toString());
                        return null;
                    }
                } finally {
                    if (fos != null) {
                        try {
                            // The file descriptor is synced before closing so the copied bytes are
                            // on disk before the upload reads them.
                            fos.getFD().sync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Throwable e) {
                throw rethrow(e);
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String result) {
            // Takes the name and extension from the saved path the same way as
            // processVideoResponse, builds the thumbnail with the play icon, and starts the
            // upload.
            if (result != null && mContext.get() != null) {
                if (result.length() > 0) {
                    int lastPos = result.lastIndexOf(File.separator);
                    fileName = result.substring(lastPos + 1,
                            result.indexOf(".", lastPos + 1));
                }
                String videoExtn = result.substring(result.lastIndexOf(".") + 1);

                int id = 0;
                try {
                    id = BitmapUtils.getVideoIdFromFilePath(mContext.get(), fileUri);
                } catch (SecurityException e) {
                    // no permission, falls back to the placeholder thumbnail
                }
                Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_video_play_irc);

                Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                Bitmap f = thumb == null ? BitmapFactory.decodeResource(getResources(), R.drawable.videoplaceholder_left) : thumb;
                Bitmap overlay = overlay(f, b2);

                String orientation = overlay.getWidth() > overlay.getHeight() ? "landscape" : "portrait";
                String thumbPath = BitmapUtils.createImageThumbnailForBulk(overlay, result, compressQualityInt);

                processFileUpload(fileName, result, videoExtn, BitmapUtils.obtainMediaTypeOfExtn(videoExtn), thumbPath, orientation);
            }

        }

    }


    /**
     * Draws bmp2 centred on a copy of bmp1 with bmp1's size and config. For a 400×300 thumbnail
     * and a 100×100 icon, the icon goes at (200 − 50, 150 − 50) = (150, 100).
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        int width = bmp1.getWidth();
        int height = bmp1.getHeight();

        int width2 = bmp2.getWidth();
        int height2 = bmp2.getHeight();

        double x = (width * 0.5);
        double x2 = (width2 * 0.5);

        double y = (height * 0.5);
        double y2 = (height2 * 0.5);

        Bitmap bmOverlay = Bitmap.createBitmap(width, height, bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bmp1, matrix, null);
        canvas.drawBitmap(bmp2, (float) ((x) - (x2)), (float) ((y) - (y2)), null);

        return bmOverlay;
    }

    /**
     * Needs camera, both storage permissions and audio; if any is missing, they are requested with
     * code 1234 and onRequestPermissionsResult calls this again. Above API 23 the recorder writes
     * to a FileProvider URI for createVideoFile's file, otherwise to getImageUri's URI.
     */
    private void launchVideoRecorder() {
        if (!KaPermissionsHelper.hasPermission(this, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO))
            KaPermissionsHelper.requestForPermission(this, 1234, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        else {
            Intent in = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            in.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            if (Build.VERSION.SDK_INT > 23) {
                try {
                    File videoFile = createVideoFile();
                    if (videoFile == null) {
                        showToast("Unable to record video!");
                        return;
                    }
                    in.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                            this,
                            this.getPackageName() + ".provider",
                            videoFile));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                in.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
            }

            // Lets the camera app read and write the provided output URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                in.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(in, REQ_VIDEO_CAPTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The callback checks all four permissions and opens the recorder only when every one is
        // granted.
        if (requestCode == 1234 && KaPermissionsHelper.hasPermission(this, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO)) {
            launchVideoRecorder();
        }
    }

    /**
     * Names the file "VIDEO_" plus a yyyyMMdd_HHmmss timestamp with ".mp4" in Pictures/Camera, and
     * returns null if the folder cannot be created. The absolute path is kept in mCurrentPhotoPath
     * for onActivityResult.
     */
    private File createVideoFile() throws IOException {
        // Create a video file name

        String imageFileName = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()
        );
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Log.e("Camera", "Oops! Failed create Camera directory");
                return null;
            }
        }
        File image = new File(storageDir.getPath() + File.separator + imageFileName + ".mp4");
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /*
    * Handler to receive the files/errors from the uploaderService
    * */
    Handler messagesMediaUploadAcknowledgeHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message message) {
            Bundle data = message.getData();
            if (data.getBoolean("isFileSizeMore", false)) {
                showFreemiumDialog();
                return;
            }
            if (data.getBoolean("success", true)) {
                long fileSize = data.getLong("fileSizeBytes");
                totalFileSize += fileSize;
                String filePath = data.getString("filePath");
                String fileExtn = data.getString("fileExtn");
                String fileId = data.getString("fileId");
                String fileName = data.getString("fileName");
                String mediaType = data.getString("componentType");
                String thumbnail = data.getString("thumbnailURL");
                String orientation = data.getString("orientation");
                String componentHint = null;
                if (data.getString("componentDescription") != null) {
                    componentHint = data.getString("componentDescription");
                }
                HashMap<String, Object> componentData = null;
                if (data.getSerializable("componentData") != null) {
                    componentData = (HashMap<String, Object>) data.getSerializable("componentData");
                }
                String fileSizeStr = data.getString("fileSize");
                KoreComponentModel kaMediaAttachment = new KoreComponentModel();
                kaMediaAttachment.setMediaType(BitmapUtils.getAttachmentType(mediaType));
                HashMap<String, Object> objectHashMap = new HashMap<>(1);
                objectHashMap.put("fileName", fileName);
                // Components added while isEditKnowledgeFlow is set are flagged "isNewComponent"
                // in their component data.
                if (isEditKnowledgeFlow) {
                    objectHashMap.put("isNewComponent", true);
                }
                kaMediaAttachment.setComponentData(objectHashMap);
                kaMediaAttachment.setMediaFileName(getComponentId(mediaType));
                kaMediaAttachment.setMediaFilePath(filePath);
                kaMediaAttachment.setFileSize(fileSizeStr);
                kaMediaAttachment.setMediafileId(fileId);
                kaMediaAttachment.setMediaThumbnail(thumbnail);
                // Adding to kaComponentModels is what makes the next save send this attachment.
                kaComponentModels.add(kaMediaAttachment);
                insertTags(kaMediaAttachment, mediaType, orientation, fileName);
                callAutoSaveAPI();
            } else {
                // A failed upload shows its error message only when one was given.
                String errMessage = data.getString("error_msz_key");
                if (!TextUtils.isEmpty(errMessage))
                    showToast(errMessage);
            }
        }

    };

    /**
     * Sets up the app's video folder and creates an output file, returning a FileProvider URI
     * above API 23 or a file URI otherwise; the URI is also kept in cameraVideoUri1. Any failure
     * returns null.
     */
    private Uri getImageUri() {
        Uri returnUri = null;
        KaMediaUtils.updateExternalStorageState();
        KaMediaUtils.setupAppDir(this, "video", userData.getId());
        cameraVideoUri1 = null;
        try {
            File imageFile = KaMediaUtils.getOutputMediaFile("video", null);
            if (Build.VERSION.SDK_INT > 23) {
                returnUri = cameraVideoUri1 = FileProvider.getUriForFile(
                        this,
                        getApplicationContext().getPackageName() + ".provider", imageFile);
            } else {
                returnUri = cameraVideoUri1 = Uri.fromFile(imageFile);
            }

            KoreLogger.debugLog(LOG_TAG, "actual file image path" + imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnUri;
    }

    /**
     * Queues one upload with a bearer token, a buffer sized for the media type, the
     * acknowledgement Messenger, an "AT_" plus milliseconds id, the per-file limit and the running
     * total.
     */
    void processFileUpload(String fileName, String filePath, String fileExtn, String mediaType, String thumbnailURL, String orientation) {
        long maxFileSize = getFileMaxSize();
        KoreWorker.getInstance().addTask(new UploadBulkFile(fileName, filePath, "bearer " + authData.getAccessToken(), userData.getId(), "knowledge", fileExtn,
                getBufferSize(mediaType), new Messenger(messagesMediaUploadAcknowledgeHandler),
                thumbnailURL, "AT_" + System.currentTimeMillis(), this, mediaType, SDKConfiguration.Server.SERVER_URL, orientation, maxFileSize, totalFileSize, false));
    }

    /**
     * Chunk size per media type: image 512 × 1024 = 524288 bytes, audio 20 × 1024 = 20480, video
     * and everything else 1024 × 1024 = 1048576.
     */
    int getBufferSize(String attchType) {
        int buffSize;
        switch (attchType) {
            case "image": {
                buffSize = 512 * 1024;
                break;
            }
            case "audio": {
                buffSize = 20 * 1024;
                break;
            }
            case "video": {
                buffSize = 1024 * 1024;
                break;
            }
            default: {
                buffSize = 1024 * 1024;
                break;
            }
        }
        return buffSize;
    }


    /**
     * Re-encodes a picked image as rotated JPEG at compressQualityInt over the same file, then
     * uploads it. If decoding fails, the original file is uploaded with a null orientation; no
     * path at all gives a toast.
     */
    private void processImageResponse(Intent in) {
        String filePath = in.getStringExtra("filePath");
        if (filePath != null) {
            String fileName = in.getStringExtra("fileName");
            String thumbnailURL = in.getStringExtra("filePathThumbnail");
            String fileExtn = filePath.substring(filePath.lastIndexOf(".") + 1);
            String orientation = null;
            Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(filePath, 800, 600, false);
            if (bitmap != null) {
                try {
                    File f = new File(filePath);

                    KoreLogger.debugLog(LOG_TAG, " file.exists() ---------------------------------------- " + f.exists());

                    Bitmap rotated = BitmapUtils.rotateIfNecessary(filePath, bitmap);
                    FileOutputStream fos = new FileOutputStream(f);
                    rotated.compress(Bitmap.CompressFormat.JPEG, compressQualityInt, fos);
                    orientation = rotated.getWidth() > rotated.getHeight() ? "landscape" : "portrait";
                    fos.flush();
                    fos.close();
                } catch (Exception ex) {
                    KoreLogger.errorLog(LOG_TAG, ex.toString());
                }
            }
            long maxFileSize = getFileMaxSize();
            KoreWorker.getInstance().addTask(new UploadBulkFile(fileName, filePath, "bearer " + authData.getAccessToken(), userData.getId(), "knowledge", fileExtn,
                    getBufferSize("image"), new Messenger(messagesMediaUploadAcknowledgeHandler),
                    thumbnailURL, "AT_" + System.currentTimeMillis(), this, BitmapUtils.obtainMediaTypeOfExtn(fileExtn), SDKConfiguration.Server.SERVER_URL, orientation, maxFileSize, totalFileSize, false));

        } else {
            showToast("Unable to attach file!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        // Captured and picked images are rewritten and uploaded by SaveCapturedImageTask on the
        // thread pool.
        if ((requestCode == REQ_CAMERA || requestCode == REQ_IMAGE) && resultCode == RESULT_OK) {
            final String filePathLocal = in.getStringExtra("filePath");
            final String fileName = in.getStringExtra("fileName");
            final String filePathThumbnail = in.getStringExtra("filePathThumbnail");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new SaveCapturedImageTask(filePathLocal, fileName, filePathThumbnail).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new SaveCapturedImageTask(filePathLocal, fileName, filePathThumbnail).execute();
            }
        } else if (requestCode == REQ_VIDEO && resultCode == RESULT_OK) {
            Bundle extras = in.getExtras();
            if (extras != null) {
                // Picked videos arrive as a "fileUri" extra and take the non-camera route.
                cameraVideoUri1 = extras.getParcelable("fileUri");
                processVideoResponse(cameraVideoUri1, false, in);
            }

        } else if (requestCode == REQ_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            try {
                // Waits 100 ms before reading the recording.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                KoreLogger.errorLog(LOG_TAG, "onActivityResult() - Excep: = " + e.getMessage(), e);
            }
            // Above API 23 the recording is located by the path saved in createVideoFile;
            // Uri.parse of a plain path yields a URI whose path is that file path.
            if (Build.VERSION.SDK_INT > 23) {
                cameraVideoUri1 = Uri.parse(mCurrentPhotoPath);
            }
            processVideoResponse(cameraVideoUri1, true, in);
        } else if (requestCode == REQ_FILE && resultCode == RESULT_OK) {
            String fileLocalExtn = in.getStringExtra("fileExtn");

            // Picked files branch by extension: "mp4" with a URI goes to video handling, "jpg" or
            // "png" to image handling, anything else uploads as is with the type taken from its
            // extension and no thumbnail or orientation.
            if (fileLocalExtn != null && fileLocalExtn.equals("mp4") && in.getParcelableExtra("fileUri") != null) {
                processVideoResponse((Uri) in.getParcelableExtra("fileUri"), false, in);
            } else if (fileLocalExtn != null && (fileLocalExtn.equalsIgnoreCase("jpg") || fileLocalExtn.equalsIgnoreCase("png"))) {
                processImageResponse(in);
            } else {
                final String filePathLocal = in.getStringExtra("filePath");
                if (filePathLocal == null) {
                    showToast("Unable to attach file!");
                } else {
                    final String fileNameLocal = in.getStringExtra("fileName");
                    final String fileExtnRemote = filePathLocal.substring(filePathLocal.lastIndexOf(".") + 1);
                    processFileUpload(fileNameLocal, filePathLocal, fileExtnRemote, BitmapUtils.obtainMediaTypeOfExtn(fileExtnRemote), null, null);
                }
            }
        } else if (requestCode == REQ_LAUNCHER) mEditor.focusEditor();
        else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SHARE) {
            finish();
        }
    }


    /**
     * A negative left offset of 15 px pulls each item over the one before it.
     */
    public class OverlapDecoration extends RecyclerView.ItemDecoration {

        private final static int vertOverlap = -15;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.set(vertOverlap, 0, 0, 0);
        }
    }

    /**
     * A blank title shows a dialog whose OK refocuses the title with the keyboard; otherwise the
     * note is saved, showing the share option when isShowShare allows.
     */
    public void showMissingValuesDialog() {
        boolean b = isShowShare();
        if (StringUtils.isNullOrEmptyWithTrim(edt_title.getText())) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.meeting_note_title_empty);
            dialog.setMessage(getString(R.string.meeting_note_empty_title));
            dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    focusViewAndShowKeyboard(edt_title);
                    dialog.dismiss();
                }
            }).show();

        } else {
            saveMeetingNotes(b);
        }
    }

    /**
     * True when the meeting or the loaded note has more than one attendee: 2 attendees give true,
     * 1 gives false.
     */
    private boolean isShowShare() {
        boolean b = modelData != null && modelData.getData() != null && modelData.getData().getAttendees() != null && modelData.getData().getAttendees().size() > 1;
        if (knowledgeDetailModel != null) {
            if (knowledgeDetailModel.getAttendees() != null && knowledgeDetailModel.getAttendees().size() > 1) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Opens the capture screen with the pick type and media type; the result comes back to
     * onActivityResult under requestCode.
     */
    public void fileBrowsingActivity(String pickType, int requestCode, String mediaType) {
        Intent intent = new Intent(this, KaCaptureImageActivity.class);
        intent.putExtra("pickType", pickType);
        intent.putExtra("fileContext", "message");
        intent.putExtra("mediaType", mediaType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Focus is requested first and the keyboard is shown 50 ms later.
     */
    void focusViewAndShowKeyboard(final View mComposeText) {
        mComposeText.requestFocus();
        mComposeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showHideVirtualKeyboard(MeetingNotesCreationActivity.this, mComposeText, true);
            }
        }, 50);
    }

    /**
     * show the Freemium dialog to the user
     */
    private void showFreemiumDialog() {
        if (attachment == null)
            attachment = SharedPreferenceUtils.getInstance(this).getAttachmentPref(userData.getId());
        FreemiumData fd = new FreemiumData(FreemiumType.alertDialogType);
        fd.message = "File uploads are limited to " + attachment.getSize() + "MB\nunder the free plan.";
        new Freemium(this, fd, null).showFreemiumDialog();
    }

    /**
     * Rewrites a captured or picked image in the background and returns its extension, or null
     * when there is no path; onPostExecute then starts the upload with the same arguments as
     * processImageResponse.
     */
    private class SaveCapturedImageTask extends AsyncTask<String, String, String> {

        private String fileName, orientation;

        private String filePath, filePathThumbnail;

        public SaveCapturedImageTask(String filePathLocal, String fileNameLocal, String filePathThumbnail) {
            this.filePath = filePathLocal;
            this.fileName = fileNameLocal;
            this.filePathThumbnail = filePathThumbnail;
        }


        @Override
        protected String doInBackground(String... strings) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            String fileExtnLocal = null;
            if (filePath != null) {
                fileExtnLocal = filePath.substring(filePath.lastIndexOf(".") + 1);
                Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(filePath, 800, 600, false);
                if (bitmap != null) {
                    try {
                        File f = new File(filePath);

                        KoreLogger.debugLog(LOG_TAG, " file.exists() ---------------------------------------- " + f.exists());

                        Bitmap rotated = BitmapUtils.rotateIfNecessary(filePath, bitmap);
                        FileOutputStream fos = new FileOutputStream(f);
                        // The file is overwritten with a JPEG no larger than what
                        // decodeBitmapFromFile returns for 800×600, at compressQualityInt, which
                        // is 100. The bitmap is written after rotation.
                        rotated.compress(Bitmap.CompressFormat.JPEG, compressQualityInt, fos);

                        orientation = rotated.getWidth() > rotated.getHeight() ? "landscape" : "portrait";
                        fos.flush();
                        fos.close();
                    } catch (Exception ex) {
                        KoreLogger.errorLog(LOG_TAG, ex.toString());
                    }
                }
            }
            return fileExtnLocal;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                long maxFileSize = getFileMaxSize();
                KoreWorker.getInstance().addTask(new UploadBulkFile(fileName, filePath, "bearer " + authData.getAccessToken(), userData.getId(),
                        "knowledge", result, getBufferSize("image"), new Messenger(messagesMediaUploadAcknowledgeHandler),
                        filePathThumbnail, "AT_" + System.currentTimeMillis(), MeetingNotesCreationActivity.this, BitmapUtils.obtainMediaTypeOfExtn(result), SDKConfiguration.Server.SERVER_URL, orientation, maxFileSize, totalFileSize, false));
            } else {
                showToast("Unable to attch!");
            }
        }
    }

    /**
     * Images and videos become full-width media tags using their component id and thumbnail; every
     * other type becomes a document card with the original file name and size.
     */
    private void insertTags(KoreComponentModel kaMediaAttachment, String mediaType, String orientation, String fileName) {
        mEditor.requestFocus();
        if (mediaType.equalsIgnoreCase("image")) {
            insertMediaFullView(kaMediaAttachment.getMediafileId(), "image", kaMediaAttachment.getMediaFileName(), orientation, kaMediaAttachment.getMediaThumbnail(), "image");
        } else if (mediaType.equalsIgnoreCase("video")) {
            insertMediaFullView(kaMediaAttachment.getMediafileId(), "video", kaMediaAttachment.getMediaFileName(), orientation, kaMediaAttachment.getMediaThumbnail(), "video");
        } else {
            insertKoraDocument(kaMediaAttachment.getMediafileId(), fileName, kaMediaAttachment.getFileSize(), kaMediaAttachment.getMediaFileName());
        }
    }

    private void insertMediaFullView(String mediaFileId, String tagName, String fileName, String orientation, String thumbnail, String imageType) {
        mEditor.insertKoraMediaFullWidth(mediaFileId, tagName, fileName, orientation, thumbnail, imageType);
    }

    private void insertKoraDocument(String fileId, String fileName, String fileSize, String componentId) {
        mEditor.insertKoraDocument(fileId, fileName, fileSize, componentId);

    }

    /**
     * Builds a component id from a type prefix and the current milliseconds, for example "image_"
     * followed by the timestamp; types other than image and video get "doc_".
     */
    private String getComponentId(String mediaType) {
        String fileExt = "doc_" + System.currentTimeMillis();
        if (mediaType.equalsIgnoreCase("image"))
            fileExt = "image_" + System.currentTimeMillis();
        else if (mediaType.equalsIgnoreCase("video"))
            fileExt = "video_" + System.currentTimeMillis();
        return fileExt;
    }

    /**
     * Posts the note for mId with the autosave flag. Each response first clears the progress
     * dialog and indicator and shows "Auto saved". A back-button save then closes the screen
     * regardless of outcome. On success a share opens the share screen; otherwise, for
     * non-autosaves only, the details screen opens and this one closes.
     */
    private void createKnowledge(KnowledgeDetailModel detailModel, boolean share, boolean showShare, boolean autoSave, boolean isFromBackButton) {
        Call<CreateMeetingNotesResponse> kAFullDataCall = KaRestBuilder.getKaRestAPI().createMeeting(Utils.ah(authData.getAccessToken()), userData.getId(), mId, detailModel, autoSave);
        kAFullDataCall.enqueue(new Callback<CreateMeetingNotesResponse>() {
            @Override
            public void onResponse(Call<CreateMeetingNotesResponse> call, Response<CreateMeetingNotesResponse> response) {
                dismissProgress();
                if (toolbar_progress_gif != null) toolbar_progress_gif.setVisibility(View.GONE);
                if (autosave_tv != null) {
                    autosave_tv.setVisibility(View.VISIBLE);
                    autosave_tv.setText("Auto saved");
                }
                if (isFromBackButton) {
                    finish();
                    return;
                }
                if (response.isSuccessful()) {
                    if (share) {
                        launchShare(response.body().getId());
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MeetingNotesDetailsActivity.class);
                        intent.putExtra("knowledgeId", response.body().getId());
                        intent.putExtra("NOTES_DATA", modelData);
                        intent.putExtra("show_share", showShare);
                        if (!autoSave) {
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    dismissProgress();
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CreateMeetingNotesResponse> call, Throwable t) {
                dismissProgress();
                showErrorToast(t);
                // A failed back-button save still closes the screen after the error toast.
                if (isFromBackButton) finish();
            }
        });
    }

    /**
     * Converts the MB limit to bytes: 25 gives 25 × 1048576 = 26214400. With no stored attachment
     * preference, −1 is passed on unchanged.
     */
    private long getFileMaxSize() {
        long kSzMB = getFileLimit();
        long kSzBytes = 1024L * 1024L;
        long maxFileSize = kSzMB;
        if (kSzMB != -1)
            maxFileSize = kSzMB * kSzBytes;
        return maxFileSize;
    }

    /**
     * Reloads the attachment preference on every call and caches it in attachment, which
     * showFreemiumDialog reuses.
     */
    private int getFileLimit() {
        attachment = SharedPreferenceUtils.getInstance(this).getAttachmentPref(userData.getId());
        return attachment != null ? attachment.getSize() : -1;
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The gap between the window's root height and this layout's height is taken as the
            // keyboard's height: a 2400 px root and a 1500 px layout give 900.
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            InputMethodManager imm = (InputMethodManager) MeetingNotesCreationActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            if (heightDiff > 500 && imm.isAcceptingText()) { // if more than 500 pixels, its probably a keyboard...
                // Scrolls the editor once per keyboard appearance; the flag is reset when the gap
                // shrinks or input is not accepted, so the next appearance scrolls again.
                if (!keyBoardShowing) {
                    keyBoardShowing = true;
                    mEditor.scrollViewToBottom();
                }
            } else {
                keyBoardShowing = false;
            }
        }
    };
    /**
     * Whether the keyboard was last seen as open, kept between layout callbacks.
     */
    private boolean keyBoardShowing = false;
}
