/*
 * Lets the user write and submit a new task: a title, a rich-text description, hashtags,
 * attachments, a due date, an assignee and an Open/Closed status, all sent in one create request.
 * onCreate wires the views, the editor and the action bar, then either reads prefilled values from
 * a form action in the intent or sets defaults (the current user as assignee, and a due date at
 * today's work-hours end taken from the profile). The Create menu item is enabled only while the
 * title has text. Tapping it runs validation, builds a TaskDetailModel and sends it through
 * TaskAPIRequest. On success the screen either returns a JSON payload to its caller or opens the
 * new task's details, then finishes.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.dialogs.DeleteHashTagsDialog;
import com.cynovik.ai.koreassistant.helpers.KaEnforcementHelper;
import com.cynovik.ai.koreassistant.listeners.DeleteHashTagListener;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.WorkHoursModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.net.TaskAPIRequest;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.ai.koreassistant.views.datetime.SwitchDateTimeDialogFragment;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import jp.wasabeef.richeditor.RichEditor;

import kore.botssdk.application.AppControl;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.LinkPreviewModel;
import kore.botssdk.models.TaskDetailModel;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.BundleUtils;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.viewUtils.CircleTransform;
import kore.botssdk.view.viewUtils.DimensionUtil;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Response;

public class KaAddTaskInformationActivity extends AbstractAddInformation implements DeleteHashTagListener {

    /**
     * Row that holds one bold TextView per added hashtag; the tag text is stored in each view's
     * tag so deleteThisTag can find it again.
     */
    private LinearLayout hashContainer;
    private EditText hashEditor;
    private TextView hashLabel, add_assignee_tv, due_date_tv, autosave_tv;
    private FrameLayout assignee_frame;
    private ImageView toolbar_progress_gif;
    private LinearLayout markUpMenu, due_date_linear, add_assignee_linear, clip_linear;
    private DeleteHashTagsDialog deleteHashTagsDialog;
    /**
     * Hashtags added so far, in insertion order; addHashToContainer checks contains() before
     * adding, so each entry is unique.
     */
    private ArrayList<String> hashTagsSet = new ArrayList<>();
    /**
     * Suggestions still offered; an entry is removed when it is added as a tag and comes back on
     * delete only if it is also in totalSuggestionsList.
     */
    private ArrayList<String> hashSuggestionsList = new ArrayList<>();
    private ArrayList<String> totalSuggestionsList = new ArrayList<>();
    ClipboardManager clipboard;
    LinearLayout hashSuggestView;
    TextView copyPasteView, emptySuggestionView;
    /**
     * Tracks the soft keyboard as seen by onGlobalLayoutListener, so the editor scrolls to the
     * bottom once per keyboard opening rather than on every layout pass.
     */
    private boolean keyBoardShowing = false;
    /**
     * Set from the intent extra "is_from_form_action"; it decides both how onCreate fills in
     * defaults and what createTask does after a successful create.
     */
    private boolean isFromFormAction = false;
    /**
     * Task values passed in by a form action; after a successful create it is cleared and refilled
     * from the server response, then returned to the caller.
     */
    private HashMap<String, Object> formData;
    /**
     * Becomes true on the first edit to the title, the description or the hashtags, and stays true
     * after that.
     */
    private boolean isEdited;
    /**
     * Spinner value, "Open" or "Closed"; the server form "Close" is mapped to "Closed" in
     * setSpinner and mapped back in createKnowledgeForMessenger.
     */
    private String selectedStatus;
    /**
     * Request code for TaskOptionsActivity; onActivityResult reads "assignee_data" from the result
     * when it comes back with RESULT_OK.
     */
    private static final int ASSIGNEE_RESULT_CODE = 235;
    /**
     * Assignee built at startup by setUserAssignee or setUserAssigneeFromMap; the chip's close
     * icon reverts to this value, because onActivityResult stores a picked assignee only in a
     * local variable with the same name.
     */
    KaRestResponse.SharedList userToken;
    /**
     * Id of the assignee currently shown; it is set as a side effect of setAssigneeToken and sent
     * as the task's assignee.
     */
    private String asigneeUid;
    private MenuItem addInfo;
    ViewGroup activityRootView;
    /**
     * Due date the task is created with; it must be non-null and in the future when Create is
     * tapped, or showMissingValuesDialog stops the create.
     */
    private Date dueDate;

    /**
     * Order matters: the root view must exist before findViews registers its layout listener,
     * typesList must be filled before the editor's decoration callbacks run, and views plus user
     * data must be ready before getExtraVals writes to them; defaults are applied only when no
     * form data came in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_information_main);
        totalFileSize = 0;
        addInActiveDrawables();
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        activityRootView = (ViewGroup) findViewById(R.id.rootView);
        KaFontUtils.applyCustomFont(this, activityRootView);
        KoreEventCenter.register(this);
        splashColor = getResources().getColor(R.color.splash_color);
        normalColor = getResources().getColor(R.color.color_485260);
        findViews();
        initUserAndAuthInfo();
        setUpEditor();
        setupActionBar();
        attachJavaScriptInterface();
        getExtraVals();
        if (!isFromFormAction) {
            setUserAssignee();
            setSpinner();
            getEodFromProfile();
            initTitle(null, true);
        }
    }

    /**
     * Fills the form from "form_task_data": the title, the due date (stored as a Double of epoch
     * milliseconds), the status and the assignee; then, after one second, it focuses the
     * description editor and opens the keyboard if the activity is still alive.
     */
    private void getExtraVals() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFromFormAction = extras.getBoolean("is_from_form_action", false);
            if (isFromFormAction) {
                formData = (HashMap<String, Object>) extras.getSerializable("form_task_data");
                if (formData != null) {
                    initTitle(formData.get("title") != null ? formData.get("title").toString() : "", false);
                    // The map holds the due date as a Double, for example 1.7E12, which
                    // longValue() turns into epoch milliseconds for the Date.
                    dueDate = new Date(Double.valueOf((Double) formData.get("dueDate")).longValue());
                    due_date_tv.setText(myDateFormat.format(dueDate));
                    selectedStatus = (String) formData.get("status");
                    setSpinner();
                    // An assignee whose "_id" matches the signed-in user is shown as the current
                    // user ("You") instead of being built from the map's name fields.
                    if (((HashMap) formData.get("assignee")).get("_id").toString().equals(userData.getId())) {
                        setUserAssignee();
                    } else {
                        setUserAssigneeFromMap((HashMap<String, Object>) formData.get("assignee"));
                    }
                    // The delay lets the WebView-based editor finish loading before focusEditor is
                    // called; the isFinishing check skips the call if the user has already left.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                if (mEditor != null) {
                                    mEditor.focusEditor();
                                    showKeyboard();
                                }
                            }
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Makes the signed-in user the assignee, labelled "You", using the profile data loaded by
     * initUserAndAuthInfo.
     */
    private void setUserAssignee() {
        userToken = new KaRestResponse.SharedList();
        userToken.setId(userData.getId());
        userToken.setDisplayName("You");
        userToken.setEmailId(userData.getEmailId());
        userToken.setPfColor(userData.getProfColour());
        userToken.setFirstName(userData.getfName());
        userToken.setLastName(userData.getlName());
        userToken.setIcon(userData.getImg());
        setAssigneeToken(userToken);
    }


    /**
     * Builds an assignee from a map with keys "_id", "fN", "lN", "color" and "icon". Missing names
     * become empty strings, while a missing color or icon becomes null; "_id" must be present.
     */
    private void setUserAssigneeFromMap(HashMap<String, Object> assigneeMap) {
        userToken = new KaRestResponse.SharedList();
        userToken.setId(assigneeMap.get("_id").toString());
        userToken.setDisplayName(getDisplayName(assigneeMap.get("fN") != null ? assigneeMap.get("fN").toString() : "", assigneeMap.get("lN") != null ? assigneeMap.get("lN").toString() : ""));
        userToken.setPfColor(assigneeMap.get("color") != null ? assigneeMap.get("color").toString() : null);
        userToken.setFirstName(assigneeMap.get("fN") != null ? assigneeMap.get("fN").toString() : "");
        userToken.setLastName(assigneeMap.get("lN") != null ? assigneeMap.get("lN").toString() : "");
        userToken.setIcon(assigneeMap.get("icon") != null ? assigneeMap.get("icon").toString() : null);
        setAssigneeToken(userToken);
    }

    /**
     * Joins the two names with one space and treats null or empty parts as ""; for example ("Ann",
     * null) gives "Ann " with a trailing space.
     */
    public String getDisplayName(String mfName, String mlName) {
        String firstName, lastName;
        firstName = StringUtils.isNullOrEmpty(mfName) ? "" : mfName;
        lastName = StringUtils.isNullOrEmpty(mlName) ? "" : mlName;
        return firstName + " " + lastName;
    }

    /**
     * Create starts disabled; titleTextWatcher and initTitle enable it once the title has text.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        addInfo = menu.findItem(R.id.add);
        addInfo.setTitle("Create");
        addInfo.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Create is disabled before validation so a second tap can't start another submission;
        // every path that stops without finishing the activity enables it again, except the
        // empty-title path, where typing in the title enables it.
        if (item.getItemId() == R.id.add) {
            MenuItem addInfo = this.addInfo;
            if (addInfo != null) {
                addInfo.setEnabled(false);
            }
            showMissingValuesDialog();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Checks in order that the title is not blank, that a due date is set and that it is still in
     * the future; the first failure shows a dialog or toast and stops, and only input that passes
     * all three checks goes on to build the task.
     */
    private void showMissingValuesDialog() {
        if (StringUtils.isNullOrEmptyWithTrim(taskTitle.getText().toString())) {
            showAlertDialog(getString(R.string.task_title_required), getString(R.string.task_title_desc));
            return;
        }
        if (dueDate == null) {
            showAlertDialog(getString(R.string.task_due_date_required), getString(R.string.task_due_date_desc));
            MenuItem addInfo = this.addInfo;
            if (addInfo != null) {
                addInfo.setEnabled(true);
            }
            return;

        }
        // This comparison uses the clock when Create is tapped, so a due date that was valid when
        // picked but has since passed is rejected here.
        if (Calendar.getInstance().getTime().getTime() > dueDate.getTime()) {
            showToast(getString(R.string.enter_valid_date_and_time_lbl));
            MenuItem addInfo = this.addInfo;
            if (addInfo != null) {
                addInfo.setEnabled(true);
            }
            return;
        }
        createKnowledgeForMessenger();
    }

    /**
     * After the alert is dismissed, focus goes back to the title field and the keyboard opens,
     * even for the due-date alert.
     */
    private void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(KaAddTaskInformationActivity.this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                focusViewAndShowKeyboard(taskTitle);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sets up the title field's hint and Done key. After 700 ms it fills in the passed text,
     * moving the cursor to its end, enables Create, and forces the soft keyboard open.
     */
    private void initTitle(String titleText, boolean isTitleFocusable) {
        taskTitle.setHint(getString(R.string.add_task_title));
        taskTitle.setRawInputType(InputType.TYPE_CLASS_TEXT);
        taskTitle.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        taskTitle.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new Handler().postDelayed(() -> {
            if (!isFinishing() && taskTitle != null) {
                if (!TextUtils.isEmpty(titleText)) {
                    // Clearing and then appending, instead of setText, leaves the cursor after the
                    // inserted title.
                    taskTitle.setText("");
                    taskTitle.append(titleText);
                    MenuItem addInfo = this.addInfo;
                    if (addInfo != null) {
                        addInfo.setEnabled(true);
                    }
                }
                if (isTitleFocusable) {
                    taskTitle.setFocusable(true);
                    taskTitle.setCursorVisible(true);
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, 700);
        taskTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event means a soft-keyboard action: Done moves focus to the description
                // editor, Next and Go are consumed with no effect, and anything else is left to
                // the system.
                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                        mEditor.focusEditor();
                    else if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                        // consumed without further action
                    } else
                        return false;  // Let system handle all other null KeyEvents
                } else if (actionId == EditorInfo.IME_NULL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    }
                } else
                    return false;  // Let the system handle all other IME action updates
                return true;
            }
        });
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("");
    }


    /**
     * Configures the RichEditor and hooks up its text, decoration-state and link-opening
     * callbacks, along with the formatting toolbar buttons; the toolbar (markUpMenu) stays hidden
     * until the editor gains focus.
     */
    private void setUpEditor() {
        mEditor = (RichEditor) findViewById(R.id.editor);
        mEditor.setEditorHeight(100);
        mEditor.setEditorFontSize(15);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(0, 15, 5, 15);
        mEditor.setPlaceholder(getString(R.string.task_insert_text));
        markUpMenu.setVisibility(View.GONE);
        mEditor.setOnFocusChangeListener(focusChangeListener);
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String html) {
                // Any description change marks the form as edited and hides the autosave label
                // unless the progress indicator is showing.
                if (!isEdited)
                    isEdited = true;
                if (toolbar_progress_gif.getVisibility() == View.GONE)
                    autosave_tv.setVisibility(View.GONE);

                // The paste button shows only when the description is blank and the clipboard's
                // first item is a web URL; any typed content hides it again.
                toggleViews(!StringUtils.isNullOrEmptyWithTrim(html) || clipboard == null || !clipboard.hasPrimaryClip() || !Utils.isWebURL(clipboard.getPrimaryClip().getItemAt(0).getText()) ? false : true);
            }
        });
        // Receives the styles active at the cursor; each one is shown as on, and every other
        // tracked type in typesList is shown as off.
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                ArrayList<RichEditor.Type> inactiveTypes = new ArrayList<>(typesList);
                for (RichEditor.Type type : types) {
                    inactiveTypes.remove(type);
                    updateStyles(type, true);
                }
                for (RichEditor.Type inactiveType : inactiveTypes) {
                    updateStyles(inactiveType, false);
                }
            }
        });
        // Links tapped in the editor open in an external viewer under request code 785, which
        // refocuses the editor when it returns; with no network only a toast is shown.
        mEditor.setWebActivityLauncher(new RichEditor.WebActivityLauncher() {
            @Override
            public void launchWebView(String url) {
                if (NetworkUtility.isNetworkConnectionAvailable(KaAddTaskInformationActivity.this)) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(webIntent, 785);
                } else
                    showToast("Check your internet connection and please try again");
            }
        });
        boldView = (ImageButton) findViewById(R.id.action_bold);
        boldView.setOnClickListener(onClickListener);
        italicView = (ImageButton) findViewById(R.id.action_italic);
        italicView.setOnClickListener(onClickListener);
        unOrderedListView = (ImageButton) findViewById(R.id.action_insert_bullets);
        unOrderedListView.setOnClickListener(onClickListener);
        orderedListView = (ImageButton) findViewById(R.id.action_insert_numbers);
        orderedListView.setOnClickListener(onClickListener);
        underlineView = (ImageButton) findViewById(R.id.action_underline);
        underlineView.setOnClickListener(onClickListener);
        ImageButton attachImageButton = (ImageButton) findViewById(R.id.action_insert_photo);
        attachImageButton.setOnClickListener(onClickListener);
        findViewById(R.id.action_insert_link).setOnClickListener(onClickListener);
    }

    /**
     * Shared by the hashtag field and the description editor. The hashtag field shows the
     * suggestion list and shrinks its label from 20 to 16 dip while focused; the editor shows the
     * formatting toolbar and the paste button while focused.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view.getId() == hashEditor.getId()) {
                hashSuggestView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                hashLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hasFocus ? 16 : 20);
                if (hasFocus && hashSuggestionsList != null)
                    showSuggestions(hashSuggestionsList);
            } else if (view.getId() == mEditor.getId()) {
                markUpMenu.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                // Same paste-button rule as in onTextChange, but it also needs the editor to be
                // focused and tests for empty, not blank, HTML.
                toggleViews(!hasFocus || !StringUtils.isNullOrEmpty(mEditor.getHtml()) || clipboard == null || !clipboard.hasPrimaryClip() || !Utils.isWebURL(clipboard.getPrimaryClip().getItemAt(0).getText()) ? false : true);
            } else
                markUpMenu.setVisibility(View.GONE);
        }
    };

    /**
     * Pastes the clipboard's first item into the editor, preferring its HTML (unescaped) over its
     * plain text, then builds link previews from the plain text and hides the paste button.
     */
    View.OnClickListener copyPasteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        mEditor.focusEditor();
                        String pastedContent = !StringUtils.isNullOrEmpty(item.getHtmlText()) ? StringEscapeUtils.unescapeHtml4(item.getHtmlText()) : item.getText().toString();
                        mEditor.insertHTML(pastedContent);
                        splitTextAndGeneratePreviews(item.getText().toString());
                        toggleViews(false);
                    }
                }
            }
        }
    };

    /**
     * Lists the five styles whose toolbar state the decoration listener keeps in sync; this must
     * run before the editor reports any decoration state.
     */
    public void addInActiveDrawables() {
        typesList.add(RichEditor.Type.BOLD);
        typesList.add(RichEditor.Type.ITALIC);
        typesList.add(RichEditor.Type.UNDERLINE);
        typesList.add(RichEditor.Type.ORDEREDLIST1);
        typesList.add(RichEditor.Type.UNORDEREDLIST);

    }

    /**
     * Finds and wires every view except the editor and its toolbar buttons; activityRootView must
     * already be set because the keyboard layout listener is attached to it here.
     */
    private void findViews() {
        hashSuggestView = (LinearLayout) findViewById(R.id.hash_suggest_view);
        emptySuggestionView = (TextView) findViewById(R.id.empty_text);
        hashSuggestView.setVisibility(View.GONE);
        hashContainer = (LinearLayout) findViewById(R.id.hash_container);
        taskTitle = (AppCompatEditText) findViewById(R.id.task_title);

        hashEditor = (EditText) findViewById(R.id.hash_editor);
        copyPasteView = (TextView) findViewById(R.id.paste_from_clipboard);
        hashEditor.setOnEditorActionListener(hashEditorActionListener);
        hashEditor.addTextChangedListener(hashTextWatcher);
        hashEditor.setOnFocusChangeListener(focusChangeListener);
        hashLabel = (TextView) findViewById(R.id.hash_label);
        clip_linear = (LinearLayout) findViewById(R.id.clip_linear);

        hashLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hashEditor.requestFocus();
            }
        });
        markUpMenu = (LinearLayout) findViewById(R.id.markup_menu);
        copyPasteView.setOnClickListener(copyPasteListener);
        taskTitle.addTextChangedListener(titleTextWatcher);
        contentScroller = (ScrollView) findViewById(R.id.content_scroller);
        kaAdOfflineModeMsgView = (RelativeLayout) findViewById(R.id.kaAdMsgOfflineMode);


        // The offline banner is checked only once, when the screen is created.
        if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
            kaAdOfflineModeMsgView.setVisibility(View.VISIBLE);
        }
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        toolbar_progress_gif = findViewById(R.id.toolbar_progress_gif);
        toolbar_progress_gif.setVisibility(View.GONE);
        autosave_tv = findViewById(R.id.autosave_tv);
        autosave_tv.setVisibility(View.GONE);
        due_date_linear = findViewById(R.id.due_date_linear);
        add_assignee_tv = findViewById(R.id.add_assignee_tv);
        assignee_frame = findViewById(R.id.assignee_frame);
        due_date_tv = findViewById(R.id.due_date_tv);
        // The due date row opens the date/time picker; the assignee row opens TaskOptionsActivity
        // to pick someone.
        due_date_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimeDialog();
            }
        });
        add_assignee_linear = findViewById(R.id.add_assignee_linear);
        add_assignee_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent assignIntent = new Intent(KaAddTaskInformationActivity.this, TaskOptionsActivity.class);
                startActivityForResult(assignIntent, ASSIGNEE_RESULT_CODE);
            }
        });
    }


    /**
     * Sets the default due date to the end of today's work hours from the user's profile. Any
     * exception while reading the response, such as a null body or a missing day, falls back to
     * 18:30 today; on a network failure the due date stays unset.
     */
    private void getEodFromProfile() {
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, new retrofit2.Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int toDay_of_week = calendar.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes a
                    // seven-entry list that starts on Sunday; on a Monday, for example, index 1 is
                    // read.
                    WorkHoursModel workHoursModel = (WorkHoursModel) response.body().getWorkHours().get(toDay_of_week - 1);
                    int minutesTo = workHoursModel.getEnd();
                    // The end is given in minutes after midnight; for example 1050 becomes 17
                    // hours and 30 minutes, which gives 17:30 today.
                    int hours = minutesTo / 60; //since both are ints, you get an int
                    int minutes = minutesTo % 60;
                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                    calendar.set(Calendar.MINUTE, minutes);
                    dueDate = calendar.getTime();
                    due_date_tv.setText(DateUtils.taskDateFormation(dueDate, myDateFormat));
                } catch (Exception e) {
                    Calendar calendar = Calendar.getInstance();
                    int toDay_of_week = calendar.get(Calendar.DAY_OF_WEEK);
                    calendar.set(Calendar.HOUR_OF_DAY, 18);
                    calendar.set(Calendar.MINUTE, 30);
                    dueDate = calendar.getTime();
                    due_date_tv.setText(DateUtils.taskDateFormation(dueDate, myDateFormat));
                }

            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {

            }
        }).loadDataFromNetwork();
    }

    /**
     * Fills the status spinner with "Open" and "Closed" and keeps selectedStatus and the adapter's
     * check mark in step with the user's choice. If selectedStatus matches neither entry (for
     * example when it is null), no selection is made and the spinner shows its first item.
     */
    private void setSpinner() {
        AppCompatSpinner statusSpinner = (AppCompatSpinner) findViewById(R.id.status_spinner);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("Open");
        categories.add("Closed");
        // Creating adapter for spinner
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, R.layout.list_items_layout, R.id.item_tv, categories, selectedStatus);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String category = parent.getItemAtPosition(position).toString();
                selectedStatus = category;
                dataAdapter.setSelectedItem(selectedStatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        statusSpinner.setAdapter(dataAdapter);
        // A status of "Close" from form data is mapped to "Closed" so it matches the list; for
        // example "Close" gives position 1 and "Open" gives 0.
        int statusPosition = categories.indexOf("Close".equalsIgnoreCase(selectedStatus) ? "Closed" : selectedStatus);
        if (statusPosition >= 0) {
            statusSpinner.setSelection(statusPosition);
        }
    }

    /**
     * Enables Create only while the title is non-empty (whitespace counts) and strips any size- or
     * font-changing spans that pasted text brings in.
     */
    TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A "customTag" tag marks text that was set by code; it is cleared at once, so only
            // the next change is treated as not typed by the user.
            if ("customTag".equals(taskTitle.getTag())) {
                userEnteredManually = false;
                taskTitle.setTag(null);
            } else {
                userEnteredManually = true;
            }

            if (!isEdited)
                isEdited = true;
            if (s.length() > 0) {
                if (addInfo != null) {
                    addInfo.setEnabled(true);
                }
            } else {
                if (addInfo != null) {
                    addInfo.setEnabled(false);
                }
            }
            if (toolbar_progress_gif.getVisibility() == View.GONE)
                autosave_tv.setVisibility(View.GONE);

            Object spans[] = s.getSpans(0, s.length(), MetricAffectingSpan.class);
            for (int i = 0; i < spans.length; i++) {
                s.removeSpan(spans[i]);
            }

        }
    };

    /**
     * Called by DeleteHashTagsDialog: it removes the tag from the set and from the row, closes the
     * dialog, puts the tag back among the suggestions if it came from totalSuggestionsList, and
     * redraws the suggestion list.
     */
    @Override
    public void deleteThisTag(TextView view) {
        String hashTag = (String) view.getTag();
        hashTagsSet.remove(hashTag);
        hashContainer.removeView(view);
        deleteHashTagsDialog.dismiss();
        if (totalSuggestionsList.indexOf(hashTag) != -1) {
            hashSuggestionsList.add(hashTag);
        }
        showSuggestions(hashSuggestionsList);
    }

    void toggleViews(boolean shouldShow) {
        copyPasteView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the suggestion column from scratch, with one tappable bold label per entry; tapping
     * a label adds that tag and clears the hashtag field. An empty or null list shows the
     * empty-state view instead.
     */
    void showSuggestions(ArrayList<String> suggestions) {
        hashSuggestView.removeAllViews();
        if (suggestions != null && suggestions.size() > 0) {
            for (String hash : suggestions) {
                TextView textView = new TextView(KaAddTaskInformationActivity.this);
                textView.setText(String.format(getString(R.string.hash_format), hash));
                // Gravity value 4 is used as given here; the same value is used in
                // addHashToContainer.
                textView.setGravity(4);
                textView.setPadding(10, 10, 15, 10);
                textView.setTextColor(Color.parseColor("#b3b7f0"));
                textView.setTag(hash);
                textView.setTypeface(null, Typeface.BOLD);
                hashSuggestView.addView(textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addHashToContainer(hash);
                        hashEditor.setText("");
                    }
                });
            }
        } else {
            hashSuggestView.addView(emptySuggestionView);
        }
    }


    /**
     * Characters that split pasted text into tokens: space, newline, carriage return, tab, comma
     * and semicolon.
     */
    public static final String delim = " \n\r\t,;";

    /**
     * Each token that Utils.isWebURL accepts gets its own generatePreviews call, so text
     * containing two URLs asks for two previews.
     */
    void splitTextAndGeneratePreviews(String string) {
        StringTokenizer tokenizer = new StringTokenizer(string, delim);
        while (tokenizer.hasMoreElements()) {
            String text = tokenizer.nextToken();
            if (Utils.isWebURL(text))
                generatePreviews(text);
        }
    }


    /**
     * Adds the typed text as a tag when a soft-keyboard action arrives (null event) or when Enter
     * is pressed down; key-up events and other keys are passed on.
     */
    TextView.OnEditorActionListener hashEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event == null || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                addHashToContainer(hashEditor.getText().toString());
                if (!isEdited)
                    isEdited = true;
                if (toolbar_progress_gif.getVisibility() == View.GONE)
                    autosave_tv.setVisibility(View.GONE);
                return true;
            }
            return false;
        }
    };

    /**
     * Ignores blank or already-added tags and just clears the field. Otherwise it drops the tag
     * from the suggestions, shows it in lower case (the stored value keeps its original case) and
     * lets a long press open the shared delete dialog for that view.
     */
    void addHashToContainer(String hashTag) {
        if (StringUtils.isNullOrEmptyWithTrim(hashTag) || hashTagsSet.contains(hashTag)) {
            hashEditor.setText("");
            return;
        }
        hashSuggestionsList.remove(hashTag);
        TextView textView = new TextView(KaAddTaskInformationActivity.this);
        textView.setText(String.format(getString(R.string.hash_format), hashTag).toLowerCase());
        textView.setGravity(4);
        textView.setPadding(10, 10, 15, 10);
        textView.setTextColor(getResources().getColor(R.color.splash_background_color));
        textView.setTag(hashTag);
        textView.setTypeface(null, Typeface.BOLD);
        hashContainer.addView(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hashTagsSet.add(hashTag);
        // Clearing the field triggers hashTextWatcher again with empty text, which redraws the
        // full suggestion list.
        hashEditor.setText("");
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // One dialog is created lazily and reused for every tag, sitting at the bottom of
                // the screen with a transparent background; setIndex tells it which view to
                // delete.
                if (deleteHashTagsDialog == null) {
                    deleteHashTagsDialog = new DeleteHashTagsDialog(KaAddTaskInformationActivity.this);
                    deleteHashTagsDialog.setDeleteHashTagListener(KaAddTaskInformationActivity.this);
                    deleteHashTagsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    deleteHashTagsDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                    deleteHashTagsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                if (!deleteHashTagsDialog.isShowing())
                    deleteHashTagsDialog.show();
                deleteHashTagsDialog.setIndex(textView);
                return true;
            }
        });
    }

    /**
     * A space in the hashtag field ends a tag: the text is submitted after 30 ms by
     * hashEditorRunnable. Other non-blank text filters the suggestions, and blank text shows them
     * all.
     */
    TextWatcher hashTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().contains(" ")) {
                // The short delay moves the add (and the setText("") inside it) out of this
                // afterTextChanged call so the field isn't changed while the watcher is still
                // running.
                hashEditor.postDelayed(hashEditorRunnable, 30);
                if (!isEdited && !StringUtils.isNullOrEmptyWithTrim(hashEditor.getText().toString())) {
                    isEdited = true;
                }
                if (toolbar_progress_gif.getVisibility() == View.GONE)
                    autosave_tv.setVisibility(View.GONE);
                return;
            }
            if (toolbar_progress_gif.getVisibility() == View.GONE)
                autosave_tv.setVisibility(View.GONE);

            if (!StringUtils.isNullOrEmptyWithTrim(s.toString()) && hashSuggestionsList != null) {
                searchOnLocalData(s.toString());
            } else
                showSuggestions(hashSuggestionsList);
        }
    };

    /**
     * Removes every space before adding, so "work " or " work" both become the tag "work".
     */
    Runnable hashEditorRunnable = new Runnable() {
        @Override
        public void run() {
            addHashToContainer(hashEditor.getText().toString().replaceAll(" ", ""));
        }
    };

    /**
     * Matching is a case-sensitive prefix test; for example "pro" matches "project" but not
     * "Project" or "reproduce".
     */
    private void searchOnLocalData(String searchQuery) {
        final ArrayList<String> localDataList = new ArrayList<>();
        for (String hashTag : hashSuggestionsList) {
            if (hashTag != null && hashTag.startsWith(searchQuery)) {
                localDataList.add(hashTag);
            }
        }
        showSuggestions(localDataList);
    }

    @Override
    protected void showBottomSheet(String display_text, String link_url) {
        bottomSheetDialog = new BottomSheetDialog(this, R.style.bottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.insert_link_view_new);
        textToDisplay = (EditText) bottomSheetDialog.findViewById(R.id.text_display);
        linkView = (EditText) bottomSheetDialog.findViewById(R.id.text_link);
        linkParentLinear = (LinearLayout) bottomSheetDialog.findViewById(R.id.text_link_linear);
        displayParentLinear = (LinearLayout) bottomSheetDialog.findViewById(R.id.display_text_linear);
        textToDisplay.addTextChangedListener(new TextWacherEdit(textToDisplay));
        linkView.addTextChangedListener(new TextWacherEdit(linkView));
        bottomSheetDialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetError();
                String displayText = textToDisplay.getText().toString();
                String linkUrl = linkView.getText().toString().trim();
                if (validFields(displayText, linkUrl)) {
                    if (!linkUrl.contains("http"))
                        linkUrl = "http://" + linkUrl;
                    mEditor.insertLink(linkUrl, displayText);
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                textToDisplay.requestFocus();
                // The sheet is sized to the screen height minus 40 dp with a 300 dp peek; if it is
                // not yet expanded it is expanded, otherwise the keyboard is shown for the focused
                // field.
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(
                        com.google.android.material.R.id.design_bottom_sheet);
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = (int) (AppControl.getInstance(KaAddTaskInformationActivity.this).getDimensionUtil().screenHeight - DimensionUtil.dp1 * 40);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight((int) (300 * DimensionUtil.dp1));
                behavior.setHideable(true);
                bindBottomSheet(behavior);
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    AppUtils.showHideVirtualKeyboard(KaAddTaskInformationActivity.this, bottomSheetDialog.getCurrentFocus(), true);
                else
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetDialog.show();
        linkView.setText(link_url);
        textToDisplay.requestFocus();
        textToDisplay.setText(display_text);
        // Puts the cursor after the prefilled display text; display_text must be non-null here.
        textToDisplay.setSelection(display_text.length());
        resetError();
        showKeyboard();
    }

    /**
     * Routes returning results by request code: 443/444 saved images, 445 and 446 videos, 448 any
     * picked file, 785 the link viewer, and the assignee picker; only these cases other than 785
     * require RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if ((requestCode == 443 || requestCode == 444) && resultCode == RESULT_OK) {
            String filePath = imageReturnedIntent.getStringExtra("filePath");
            String fileName = imageReturnedIntent.getStringExtra("fileName");
            String thumbFilePath = imageReturnedIntent.getStringExtra("filePathThumbnail");
            // On HONEYCOMB and later the image save runs on the shared thread pool so it isn't
            // queued behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new SaveCapturedImageTask(filePath, fileName, thumbFilePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new SaveCapturedImageTask(filePath, fileName, thumbFilePath).execute();
            }
        } else if (requestCode == 445 && resultCode == RESULT_OK) {
            Bundle resultData = imageReturnedIntent.getExtras();
            if (resultData != null) {
                cameraVideoUri1 = (Uri) resultData.getParcelable("fileUri");
                processVideoResponse(cameraVideoUri1, false, imageReturnedIntent);
            }
        } else if (requestCode == 446 && resultCode == RESULT_OK) {
            try {
                // Waits 100 ms before reading the camera video; after API 23 the URI is rebuilt
                // from mCurrentPhotoPath rather than taken from the earlier value.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                KoreLogger.errorLog(LOG_TAG, "onActivityResult() - Excep: = " + e.getMessage(), e);
            }
            if (Build.VERSION.SDK_INT > 23) {
                cameraVideoUri1 = Uri.parse(mCurrentPhotoPath);
            }
            processVideoResponse(cameraVideoUri1, true, imageReturnedIntent);
        } else if (requestCode == 448 && resultCode == RESULT_OK) {
            // An mp4 with a "fileUri" goes to video handling and jpg or png to image handling;
            // anything else is uploaded as a generic file whose type comes from the text after the
            // last dot in its path.
            String fileExtn = imageReturnedIntent.getStringExtra("fileExtn");
            if (fileExtn != null && fileExtn.equals("mp4") && imageReturnedIntent.getParcelableExtra("fileUri") != null) {
                processVideoResponse((Uri) imageReturnedIntent.getParcelableExtra("fileUri"), false, imageReturnedIntent);
            } else if (fileExtn != null && (fileExtn.equalsIgnoreCase("jpg") || fileExtn.equalsIgnoreCase("png"))) {
                processImageResponse(imageReturnedIntent);
            } else {
                String filePath = imageReturnedIntent.getStringExtra("filePath");
                if (filePath == null) {
                    showToast("Unable to attach file!");
                    return;
                }
                String fileName = imageReturnedIntent.getStringExtra("fileName");
                // For a path such as "docs/report.pdf" the extension is "pdf"; a path with no dot
                // yields the whole path, since lastIndexOf returns -1.
                String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1);
                String fileType = BitmapUtils.obtainMediaTypeOfExtn(fileExtension);
                processFileUpload(fileName, filePath, fileExtension, fileType, null, null);
            }
        } else if (requestCode == 785) {
            mEditor.focusEditor();
        } else if (requestCode == ASSIGNEE_RESULT_CODE && resultCode == RESULT_OK) {
            if (imageReturnedIntent != null) {
                if (imageReturnedIntent.hasExtra("assignee_data")) {
                }
            }
            KaRestResponse.SharedList userToken = (KaRestResponse.SharedList) imageReturnedIntent.getSerializableExtra("assignee_data");
            setAssigneeToken(userToken);
        }
    }

    /**
     * Shows the given assignee as a chip and records its id in asigneeUid; a null value leaves the
     * current assignee in place, and a match with the signed-in user is relabelled "You".
     */
    private void setAssigneeToken(KaRestResponse.SharedList userObj) {
        if (userObj == null) {
            return;
        }
        // update assignee with view
        if (!TextUtils.isEmpty(asigneeUid = userObj.getId())) {
            if (asigneeUid.equalsIgnoreCase(userData.getId())) {
                userObj.setDisplayName("You");
            }
        }
        View assigneeView = getAssigneeView(userObj);
        if (assigneeView == null) {
            add_assignee_tv.setText(userObj.getDisplayName());
            add_assignee_tv.setVisibility(View.VISIBLE);
            assignee_frame.setVisibility(View.GONE);
            clip_linear.setVisibility(View.GONE);
        } else {
            assignee_frame.removeAllViews();
            assignee_frame.addView(assigneeView);
            add_assignee_tv.setVisibility(View.GONE);
            assignee_frame.setVisibility(View.VISIBLE);
            clip_linear.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1234 goes on to launch the video recorder only when KaPermissionsHelper
        // reports the camera and storage permissions as held; otherwise nothing happens.
        if (requestCode == 1234) {
            if (!KaPermissionsHelper.hasPermission(KaAddTaskInformationActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
                return;
            }
            launchVideoRecorder();
        }
    }

    /**
     * Opens the date/time picker. Its earliest selectable time is today, or an earlier due date if
     * one is set, with the hour set to 1; its latest is ten years from now, and it starts at the
     * current due date or at now.
     */
    private void showDateTimeDialog() {
        final SwitchDateTimeDialogFragment dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
                "Title example",
                "Done",
                "Cancel"
        );
        // Assign values
        dateTimeDialogFragment.startAtCalendarView();
        final Calendar calendar = Calendar.getInstance();
        if (dueDate != null && dueDate.getTime() < calendar.getTime().getTime()) {
            calendar.setTime(dueDate);
        }
        // Only the hour is changed: at 15:20 today, for example, the minimum becomes 01:20 today,
        // since minutes and seconds are kept.
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        dateTimeDialogFragment.setMinimumDateTime(calendar.getTime());
        Calendar upCalendar = Calendar.getInstance();
        upCalendar.setTime(new Date());
        upCalendar.set(Calendar.YEAR, upCalendar.get(Calendar.YEAR) + 10);
        dateTimeDialogFragment.setMaximumDateTime(upCalendar.getTime());
        dateTimeDialogFragment.setDefaultDateTime(dueDate != null ? dueDate : new Date());
        dateTimeDialogFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                // Even within the picker's range, a time earlier than now is rejected with a toast
                // and the previous due date stays as it was.
                if (Calendar.getInstance().getTime().getTime() > date.getTime()) {
                    showToast(getString(R.string.enter_valid_date_and_time_lbl));
                    return;
                }
                due_date_tv.setText(DateUtils.taskDateFormation(date, myDateFormat));
                dueDate = date;
            }

            @Override
            public void onNegativeButtonClick(Date date) {
            }
        });

        // Show
        dateTimeDialogFragment.show(getSupportFragmentManager(), "dialog_time");
    }

    /**
     * Builds a chip showing the display name, or the email if the name is empty, with a profile
     * drawable as its icon. Other users get a close icon that reverts to the startup assignee, and
     * tapping the chip opens the assignee picker again.
     */
    private View getAssigneeView(KaRestResponse.SharedList userObj) {
        if (userObj == null) {
            return null;
        }
        Chip layout = new Chip(KaAddTaskInformationActivity.this);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        if (TextUtils.isEmpty(userObj.getDisplayName())) {
            layout.setText(userObj.getEmailId());
        } else {
            layout.setText(userObj.getDisplayName());
        }
        if (!userObj.getId().equalsIgnoreCase(userData.getId())) {
            layout.setCloseIconResource(R.drawable.ic_action_navigation_close);
            layout.setCloseIconEnabled(true);
        }
        UserData profileUserData = new UserData();
        profileUserData.setProfColour(userObj.getPfColor());
        profileUserData.setEmailId(userObj.getEmailId());
        profileUserData.setfName(userObj.getFirstName());
        profileUserData.setlName(userObj.getLastName());
        Drawable draw = BitmapUtils.getProfileDrawable(profileUserData, getApplicationContext(), false);
        layout.setChipIcon(draw);
        setChipIcon(layout, userObj, draw);


        if (!userObj.getId().equalsIgnoreCase(userData.getId())) {
            layout.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setAssigneeToken(userToken);
                }
            });
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(KaAddTaskInformationActivity.this, TaskOptionsActivity.class), ASSIGNEE_RESULT_CODE);
            }
        });
        return layout;
    }

    /**
     * Only an icon named "profile.png" (in any case) triggers a load, from the server's
     * profile-picture path, circle-cropped to 30 dp; until it loads, or if it fails or yields no
     * drawable, the chip keeps the generated drawable.
     */
    private void setChipIcon(Chip person_chip, KaRestResponse.SharedList obj, Drawable draw) {
        if (!TextUtils.isEmpty(obj.getIcon())) {
            if (obj.getIcon().equalsIgnoreCase("profile.png")) {
                String imgUrl = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/" + obj.getId() + "/profile.jpg";
                ImageView imageView = new ImageView(KaAddTaskInformationActivity.this);
                Picasso.get()
                        .load(imgUrl)
                        .placeholder(draw)
                        .transform(new CircleTransform())
                        .noFade()
                        .resize((int) (DimensionUtil.dp1 * 30), (int) (DimensionUtil.dp1 * 30))
                        .into(imageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                Drawable dr = imageView.getDrawable();
                                if (dr != null) {
                                    person_chip.setChipIcon(dr);
                                } else
                                    person_chip.setChipIcon(draw);
                            }

                            @Override
                            public void onError(Exception e) {
                                person_chip.setChipIcon(draw);
                            }
                        });
            }
        }
    }

    /**
     * Gathers the form into a TaskDetailModel and submits it. The stream id comes from shared
     * preferences, or from the socket manager when that is empty; text still in the hashtag field
     * counts as a tag; and the due date is sent as epoch milliseconds in a string.
     */
    private void createKnowledgeForMessenger() {
        AppUtils.showHideVirtualKeyboard(this, null, false);
        String streamID = SharedPreferenceUtils.getInstance(this).getKeyValue(BundleUtils.BOT_ID, "");
        if (kore.botssdk.utils.StringUtils.isNullOrEmpty(streamID)) {
            streamID = KoraSocketConnectionManager.getInstance().getStreamId();
        }
        if (!StringUtils.isNullOrEmptyWithTrim(hashEditor.getText().toString())) {
            hashTagsSet.add(hashEditor.getText().toString().trim());
        }
        showProgress(getString(R.string.create_knowledge), false);
        TaskDetailModel taskDetailModel = new TaskDetailModel();
        taskDetailModel.setTitle(taskTitle.getText().toString());
        taskDetailModel.setImageUrl(imageUrl);
        taskDetailModel.setStreamId(streamID);
        taskDetailModel.setDesc(descText != null ? descText : description);
        taskDetailModel.setDescription(descText != null ? descText : description);
        // Maps the spinner's "Closed" back to the server's "Close"; "Open" is sent unchanged.
        taskDetailModel.setStatus("Closed".equals(selectedStatus) ? "Close" : selectedStatus);
        taskDetailModel.setAsignee(asigneeUid);
        taskDetailModel.setDueDate(dueDate.getTime() + "");
        taskDetailModel.setHashTag(hashTagsSet);
        // The old text component body is removed before a new one is added, so repeated submits
        // don't stack duplicate text components in kaComponentModels.
        removeTextComponentBody();
        kaComponentModels.add(getTextComponent());
        taskDetailModel.setComponents(kaComponentModels);
        ArrayList<LinkPreviewModel> previewModels = getLinkPreviews();
        taskDetailModel.setLinkPreviews(previewModels);
        // The task URL is set only when there is exactly one link preview; zero or several
        // previews give an empty string.
        taskDetailModel.setUrl((previewModels != null && previewModels.size() == 1) ? previewModels.get(0).getUrl() : "");
        createTask(taskDetailModel);
    }


    /**
     * Sends the create request. On success it shows a toast and, after one second, either sets a
     * form result or opens the new task's details, then finishes; on an unsuccessful response
     * Create is enabled again and the user stays on the screen.
     */
    private void createTask(TaskDetailModel jsonObject) {
        new TaskAPIRequest<>(jsonObject, authData.getAccessToken(), null, userData.getId(), new retrofit2.Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    KaUtility.showTaskToastMessage(KaAddTaskInformationActivity.this, "Task Created Successfully");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFromFormAction) {
                                // The returned form data keeps only owner, assignee, title,
                                // dueDate and status from the response, wrapped as
                                // {"action":"complete","taskData":...} in the "payload" extra;
                                // when the body is null no result is set.
                                formData.clear();
                                HashMap<String, Object> map = (HashMap<String, Object>) response.body();
                                if (map != null) {
                                    if (map.containsKey("owner"))
                                        formData.put("owner", map.get("owner"));
                                    if (map.containsKey("assignee"))
                                        formData.put("assignee", map.get("assignee"));
                                    if (map.containsKey("title"))
                                        formData.put("title", map.get("title"));
                                    if (map.containsKey("dueDate"))
                                        formData.put("dueDate", map.get("dueDate"));
                                    if (map.containsKey("status"))
                                        formData.put("status", map.get("status"));
                                    HashMap<String, Object> payLoadMap = new HashMap<>(1);
                                    payLoadMap.put("action", "complete");
                                    payLoadMap.put("taskData", formData);
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("payload", new Gson().toJson(payLoadMap));
                                    resultIntent.putExtra("message", "Ok, I have created the task successfully");
                                    setResult(RESULT_OK, resultIntent);
                                }
                            } else {
                                // The new task's "_id" is read from the response; the details
                                // screen opens only when it is non-empty, and the activity
                                // finishes either way.
                                String taskId = (String) ((HashMap<String, Object>) response.body()).get("_id");
                                if (!TextUtils.isEmpty(taskId)) {
                                    Intent intent = new Intent(KaAddTaskInformationActivity.this, KaTaskDetailsActivity.class);
                                    intent.putExtra("task_id", taskId);
                                    startActivity(intent);
                                }
                            }
                            finish();
                        }
                    }, 1000);
                } else {
                    MenuItem addInfo = KaAddTaskInformationActivity.this.addInfo;
                    if (addInfo != null) {
                        addInfo.setEnabled(true);
                    }
                    showToast("Unable to create the task, please try again");
                }

            }

            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                // On failure the progress indicator is dismissed, Create is re-enabled, and the
                // screen stays open for another try.
                dismissProgress();
                MenuItem addInfo = KaAddTaskInformationActivity.this.addInfo;
                if (addInfo != null) {
                    addInfo.setEnabled(true);
                }
                showToast("Unable to create the task, please try again");
            }
        }).loadDataFromNetwork();
    }

    /**
     * Treats a root height more than 500 pixels larger than the content height, while the IME is
     * accepting text, as the keyboard being open, and scrolls the editor to the bottom once when
     * it opens.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (heightDiff > 500 && inputMethodManager.isAcceptingText()) {
                if (!keyBoardShowing) {
                    keyBoardShowing = true;
                    mEditor.scrollViewToBottom();
                }
            } else {
                keyBoardShowing = false;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        KaEnforcementHelper.updateContext(this);
    }


    /**
     * Toolbar buttons apply formatting, open the attachment sheet or ask the editor for the
     * selected text; runEditorState afterwards refreshes the active-style state that the
     * decoration listener shows.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.action_bold)
                mEditor.setBold();
            else if (view.getId() == R.id.action_italic)
                mEditor.setItalic();
            else if (view.getId() == R.id.action_underline)
                mEditor.setUnderline();
            else if (view.getId() == R.id.action_insert_numbers)
                mEditor.setNumbers();
            else if (view.getId() == R.id.action_insert_bullets)
                mEditor.setBullets();
            else if (view.getId() == R.id.action_insert_photo)
                showAttachmentActionSheet();
            else if (view.getId() == R.id.action_insert_link)
                mEditor.getSelectionText();
            mEditor.runEditorState();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters from KoreEventCenter, matching the register call in onCreate, so the event
        // center no longer delivers events to this activity once it is destroyed.
        KoreEventCenter.unregister(this);
        super.onDestroy();
    }

    /**
     * Back always goes through the discard confirmation, which is told whether the screen was
     * opened from a form action.
     */
    @Override
    public void onBackPressed() {
        postComposeDiscardAlert("Are you sure", "This will discard the task?", isFromFormAction);
    }


    /**
     * Spinner adapter whose drop-down rows show a check icon next to the item equal (ignoring
     * case) to selectedItem; setSelectedItem redraws the rows after the selection changes.
     */
    private static class CustomSpinnerAdapter extends ArrayAdapter<String> {

        LayoutInflater flater;

        private String selectedItem;

        private CustomSpinnerAdapter(Activity context, int resouceId,
                                     int textviewId, List<String> list, String selectedItem) {

            super(context, resouceId, textviewId, list);
            flater = context.getLayoutInflater();

            this.selectedItem = selectedItem;
        }

        private void setSelectedItem(String selectedItem) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }

        /**
         * The closed spinner view inflates a fresh row on each call and shows only the item text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String rowItem = getItem(position);
            View rowview = flater.inflate(R.layout.list_items_layout, null, true);

            TextView txtTitle = (TextView) rowview.findViewById(R.id.item_tv);

            txtTitle.setText(rowItem);
            return rowview;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Drop-down rows reuse convertView, so the icon is hidden first and then shown again
            // only for the selected item.
            if (convertView == null) {
                convertView = flater.inflate(R.layout.list_items_dropdown_layout, parent, false);
            }

            String rowItem = getItem(position);

            TextView txtTitle = (TextView) convertView.findViewById(R.id.item_tv);

            txtTitle.setText(rowItem);

            ImageView icon = (ImageView) convertView.findViewById(R.id.icon_iv);

            icon.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(selectedItem)) {
                if (selectedItem.equalsIgnoreCase(rowItem)) {
                    icon.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

    }
}
