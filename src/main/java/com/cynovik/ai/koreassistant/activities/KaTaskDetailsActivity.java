/*
 * Shows one task fetched by its id and lets the user edit its title, rich-text description,
 * hashtags, status, assignee and due date, and open its attachments. onCreate finds the views,
 * builds the RichEditor in read-only mode and calls resolveTask, which fetches a TaskDetailModel
 * and hands it to populateData. The description HTML is loaded only when both the model has
 * arrived and the editor has reported its initial load. Whichever of the two events comes second
 * calls populateComponentText. Single-field edits send a partial map through
 * callUpdateTaskAPI(HashMap). The menu's Done action builds a full TaskDetailModel in updateDesc,
 * saves it, and re-fetches the task 400 ms later. Fields such as mEditor, authData, userData,
 * taskTitle and kaComponentModels are inherited from AbstractAddInformation.
 */
package com.cynovik.ai.koreassistant.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.dialogs.DeleteHashTagsDialog;
import com.cynovik.ai.koreassistant.events.NewWidgetUpdateEvent;
import com.cynovik.ai.koreassistant.helpers.KaEnforcementHelper;
import com.cynovik.ai.koreassistant.listeners.DeleteHashTagListener;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.net.KaRestResponse.SharedList;
import com.cynovik.ai.koreassistant.net.TaskAPIRequest;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.utils.KaAttachmentDownloadUtils;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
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
import kore.botssdk.models.Assignee;
import kore.botssdk.models.KoreComponentModel;
import kore.botssdk.models.LinkPreviewModel;
import kore.botssdk.models.TaskDetailModel;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.AppPermissionsHelper;
import kore.botssdk.utils.BundleUtils;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.viewUtils.CircleTransform;
import kore.botssdk.view.viewUtils.DimensionUtil;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KaTaskDetailsActivity extends AbstractAddInformation implements DeleteHashTagListener {

    /**
     * Separator set for the StringTokenizer in splitTextAndGeneratePreviews: space, newline,
     * carriage return, tab, comma and semicolon. Any run of these splits tokens, so "a.com, b.com"
     * yields the two tokens "a.com" and "b.com".
     */
    public static final String delim = " \n\r\t,;";
    /**
     * Request code given to startActivityForResult when TaskOptionsActivity is launched to pick an
     * assignee. onActivityResult matches it to read the "assignee_data" extra.
     */
    private static final int ASSIGNEE_RESULT_CODE = 235;
    ViewGroup activityRootView;
    TextView copyPasteView;
    TextView emptySuggestionView;
    LinearLayout hashSuggestView;
    private LinearLayout hashContainer;
    private EditText hashEditor;
    private TextView hashLabel;
    private LinearLayout markUpMenu;
    private TextView editor_enable_image_tv, disable_all_tv;
    private LinearLayout top_view_linear;
    private ImageView toolbar_progress_gif;
    private TextView autosave_tv;
    private LinearLayout due_date_linear;
    private FrameLayout assignee_frame;
    private LinearLayout add_assignee_linear;
    private LinearLayout clip_linear;
    private TextView add_assignee_tv;
    private TextView due_date_tv;
    private Date dueDate;
    private String taskId;
    private AppCompatSpinner spinner;
    private List<String> spinnerCategories;
    private String selectedStatus;
    private TaskDetailModel taskDetailModel;
    private String asigneeUid;
    /**
     * Tags currently shown as views in hashContainer. addHashToContainer checks contains() before
     * adding, so that path never adds a duplicate. updateDesc appends the pending editor text
     * without that check.
     */
    private ArrayList<String> hashTagsSet = new ArrayList<>();

    /**
     * Suggestions currently offered. addHashToContainer removes a tag from this list when the tag
     * is used, and deleteThisTag puts it back.
     */
    private ArrayList<String> hashSuggestionsList = new ArrayList<>();
    /**
     * The full suggestion set. deleteThisTag returns a removed tag to hashSuggestionsList only if
     * the tag appears here.
     */
    private ArrayList<String> totalSuggestionsList = new ArrayList<>();
    /**
     * Decoration types whose toolbar state is tracked. The decoration listener in setUpEditor
     * marks any of these that the editor does not report as inactive.
     */
    private ArrayList<RichEditor.Type> typesList = new ArrayList<>();
    /**
     * Set by onGlobalLayoutListener so the editor scrolls to the bottom once per keyboard
     * appearance, not on every layout pass.
     */
    private boolean keyBoardShowing = false;
    /**
     * Becomes true once RichEditor reports its initial load. populateData checks it before putting
     * HTML into the editor.
     */
    private boolean stateReady = false;
    /**
     * Set to true on the first change to the title, a hashtag or the description text.
     */
    private boolean isEdited;
    /**
     * Shared by hashEditor and mEditor. Focus on the hashtag field shows the suggestion panel and
     * shrinks hashLabel from 20 to 16 dip. Losing focus hides the panel and restores 20 dip.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (v.getId() == hashEditor.getId()) {
                hashSuggestView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                hashLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hasFocus ? 16 : 20);
                // Each time the field gains focus, the panel is rebuilt from the current
                // suggestions, so tags used since the last focus no longer appear.
                if (hasFocus && hashSuggestionsList != null) {
                    showSuggestions(hashSuggestionsList);
                }
            } else if (v.getId() == mEditor.getId()) {
                // The markup toolbar follows editor focus and is visible only while the
                // description is being edited.
                markUpMenu.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                // The paste button appears only if all of these hold: the editor has focus, its
                // HTML is empty, and the first clipboard item's text is a web URL.
                toggleViews(hasFocus && StringUtils.isNullOrEmpty(mEditor.getHtml()) && clipboard != null && clipboard.hasPrimaryClip() && Utils.isWebURL(clipboard.getPrimaryClip().getItemAt(0).getText()));
            } else {
                markUpMenu.setVisibility(View.GONE);
            }
        }
    };
    private DeleteHashTagsDialog deleteHashTagsDialog;
    boolean isUpdateStatus = false;
    /**
     * Pastes the first clipboard item into the editor. The HTML form is preferred, unescaped with
     * unescapeHtml4 so that "&lt;b&gt;" becomes "<b>". Plain text is used when there is no HTML.
     * Link previews are then built and the paste button is hidden.
     */
    View.OnClickListener copyPasteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();

                if (clip != null) {
                    ClipData.Item item = clip.getItemAt(0);

                    // An item without plain text is ignored even if it carries HTML, because the
                    // preview scan below needs getText().
                    if (item != null && item.getText() != null) {
                        String content = item.getHtmlText();
                        // Focusing first puts the editor into an active state before content is
                        // inserted.
                        mEditor.focusEditor();


                        if (!StringUtils.isNullOrEmpty(item.getHtmlText())) {
                            content = item.getHtmlText();
                            content = StringEscapeUtils.unescapeHtml4(content);
                        } else {
                            content = item.getText().toString();
                        }

                        mEditor.insertHTML(content);


                        // URLs are scanned in the plain-text form, even when HTML was inserted,
                        // because splitting on delim only works on raw text.
                        splitTextAndGeneratePreviews(item.getText().toString());
                        toggleViews(false);
                    }
                }
            }
        }
    };
    /**
     * Tracks whether the title change came from the user. A "customTag" tag marks one programmatic
     * change: the next change clears the tag and records userEnteredManually as false. Every other
     * change, including the refill in populateData, counts as manual.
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

            if ("customTag".equals(taskTitle.getTag())) {
                userEnteredManually = false;
                taskTitle.setTag(null);
            } else {
                userEnteredManually = true;
            }

            if (!isEdited) {
                isEdited = true;
            }

            // The autosave label is hidden on edit unless the toolbar progress indicator is
            // showing. The same check is repeated in the other edit listeners.
            if (toolbar_progress_gif.getVisibility() == View.GONE) {
                autosave_tv.setVisibility(View.GONE);
            }

            // Strips spans that change font metrics, such as size or typeface spans carried in by
            // pasted text, so the title keeps one uniform text size.
            CharacterStyle[] characterStyles = s.getSpans(0, s.length(), MetricAffectingSpan.class);
            for (int i = 0; i < characterStyles.length; i++)
                s.removeSpan(characterStyles[i]);
        }
    };
    /**
     * Detects the soft keyboard by height: the window root height minus the activity root view
     * height. For example, 2000 − 1200 = 800 is over the 500 px threshold and, with the IME
     * accepting text, counts as open. The editor scrolls only on the change from hidden to shown.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (heightDiff > 500 && imm.isAcceptingText()) {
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
     * Adds the typed text as a tag when the user confirms. A null KeyEvent (a soft-keyboard
     * action) always proceeds. A hardware key event proceeds only for ENTER on ACTION_DOWN. Other
     * key events return false so the system handles them.
     */
    TextView.OnEditorActionListener hashEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event != null && (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                return false;
            }
            addHashToContainer(hashEditor.getText().toString());
            if (!isEdited) {
                isEdited = true;
            }

            if (toolbar_progress_gif.getVisibility() == View.GONE) {
                autosave_tv.setVisibility(View.GONE);
            }
            return true;
        }
    };
    /**
     * A typed space ends a tag. Without a space, the text filters the suggestions: non-blank text
     * gives a prefix search, and empty text shows the whole list.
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
                // The add is posted 30 ms later instead of run here. addHashToContainer calls
                // hashEditor.setText(""), and doing that from inside afterTextChanged would
                // re-enter this watcher.
                hashEditor.postDelayed(hashEditorRunnable, 30L);
                if (!isEdited && !StringUtils.isNullOrEmptyWithTrim(hashEditor.getText().toString())) {
                    isEdited = true;
                }

                if (toolbar_progress_gif.getVisibility() == View.GONE) {
                    autosave_tv.setVisibility(View.GONE);
                }
            } else {
                if (toolbar_progress_gif.getVisibility() == View.GONE) {
                    autosave_tv.setVisibility(View.GONE);
                }

                if (!StringUtils.isNullOrEmptyWithTrim(s.toString()) && hashSuggestionsList != null) {
                    searchOnLocalData(s.toString());
                } else {
                    showSuggestions(hashSuggestionsList);
                }
            }
        }
    };
    /**
     * Removes every space before adding, so "ab c " becomes the tag "abc".
     */
    Runnable hashEditorRunnable = new Runnable() {
        @Override
        public void run() {
            addHashToContainer(hashEditor.getText().toString().replaceAll(" ", ""));
        }
    };
    /**
     * The system clipboard, read by the paste button and by the checks that decide whether to show
     * it.
     */
    ClipboardManager clipboard;
    /**
     * The current user as an assignee entry labelled "You". It is the default assignee and the
     * fallback when another assignee's chip is closed.
     */
    KaRestResponse.SharedList userToken;

    /**
     * Order matters here. activityRootView is set before findViews, which attaches the layout
     * listener to it. typesList is filled before the editor's decoration callbacks can fire.
     * findViews runs before setUpEditor, which hides markUpMenu. initUserAndAuthInfo runs before
     * setUserAssignee, which reads userData. resolveTask is asynchronous, so setSpinner(null)
     * builds the spinner before the task arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_details_view);

        taskId = getIntent().getStringExtra("task_id");
        totalFileSize = 0;
        addInActiveDrawables();
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        activityRootView = (ViewGroup) findViewById(R.id.rootView);
        KaFontUtils.applyCustomFont(this, activityRootView);
        KoreEventCenter.register(this);
        splashColor = getResources().getColor(R.color.splash_color);
        normalColor = getResources().getColor(R.color.color_485260);
        findViews();
        initUserAndAuthInfo();
        setUserAssignee();
        setUpEditor();
        initTitle();
        setupActionBar();
        attachJavaScriptInterface();
        resolveTask();
        setSpinner(null);
    }

    /**
     * Builds the current user's entry from userData and shows it without calling the update API,
     * so a chip is visible before the task loads.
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
        setAssigneeToken(userToken, false);
    }


    /**
     * Fetches the task by taskId and does nothing if authData is null. A successful response with
     * a body copies its components for editing, fills the views and reveals the root view. A
     * successful empty body only shows a toast. An HTTP error opens an error dialog. A network
     * failure shows a toast and closes the activity.
     */
    void resolveTask() {

        if (authData == null) {
            return;
        }

        showProgress("Updating data", false);

        TaskAPIRequest taskAPIRequest = new TaskAPIRequest(null, authData.getAccessToken(), taskId, userData.getId(), new Callback<TaskDetailModel>() {
            @Override
            public void onResponse(Call<TaskDetailModel> call, Response<TaskDetailModel> response) {
                dismissProgress();
                if (response.body() != null && response.isSuccessful()) {
                    taskDetailModel = response.body();
                    copyComponentsForEdit(taskDetailModel.getComponents());
                    populateData();
                    activityRootView.setVisibility(View.VISIBLE);
                } else if (response.isSuccessful() && response.body() == null) {
                    showToast("Task not found!");
                } else {
                    showErrorDialog(response.errorBody(), true);
                }
            }

            @Override
            public void onFailure(Call<TaskDetailModel> call, Throwable e) {
                dismissProgress();
                showErrorToast(e);
                finish();
            }
        });
        taskAPIRequest.loadDataFromNetwork();
    }

    /**
     * Fills every view from taskDetailModel. The title focus listener is removed during the refill
     * and reinstalled by addFouseToTitle, so refilling the title does not trigger the save on
     * focus loss. The refill still runs titleTextWatcher, which sets isEdited. Each re-fetch after
     * updateDesc repeats this work.
     */
    private void populateData() {
        if (taskDetailModel == null) {
            return;
        }

        taskTitle.setOnFocusChangeListener(null);
        taskTitle.setText("");
        taskTitle.append(taskDetailModel.getTitle());
        addFouseToTitle();
        add_assignee_tv.setText(taskDetailModel.getAsignee());
        // The due date must be a decimal string of epoch milliseconds. Long.parseLong throws
        // NumberFormatException on anything else, and on null.
        dueDate = new Date(Long.parseLong(taskDetailModel.getDueDate()));
        due_date_tv.setText(DateUtils.taskDateFormation(dueDate, myDateFormat));
        Assignee asi = taskDetailModel.getAssignee();
        if (asi != null) {
            // A missing assignee falls back to the current user. Neither path calls the update
            // API, because these values come from the server.
            setAssigneeToken(getAssignee(asi), false);
        } else {
            setAssigneeToken(userToken, false);
        }

        // The server's "Close" status is mapped to the spinner's "Closed" inside setSpinner.
        setSpinner(taskDetailModel.getStatus());
        // If the editor has not finished its initial load, the description is loaded later by
        // onAfterInitialLoad instead.
        if (stateReady) {
            populateComponentText();
        }

        // The comparison is case-insensitive. The else branch only hides the overlay; removing the
        // strike-through is done by the spinner listener.
        if (taskDetailModel.getStatus() != null && taskDetailModel.getStatus().equalsIgnoreCase("Close")) {
            disable_all_tv.setVisibility(View.VISIBLE);
            taskTitle.setPaintFlags(taskTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            disable_all_tv.setVisibility(View.GONE);
        }

        // Every refill ends in view mode, which hides the Done menu item and shows the tap-to-edit
        // prompt.
        invalidateEditor(false);
    }

    /**
     * Converts the model's Assignee into a SharedList so that server data and picker results share
     * one display path through setAssigneeToken. Returns null for null input.
     */
    private SharedList getAssignee(Assignee asi) {

        if (asi == null) {
            return null;
        }

        SharedList assignee = new SharedList();
        assignee.setId(asi.getId());
        assignee.setDisplayName(asi.getName());
        assignee.setEmailId(asi.getEmailId());
        assignee.setPfColor(asi.getColor());
        assignee.setFirstName(asi.getFN());
        assignee.setLastName(asi.getLN());
        assignee.setIcon(asi.getIcon());
        return assignee;
    }

    /**
     * Loads the first component whose media type is "html" into the editor, closes the progress
     * dialog and returns to view mode. It stops at the first match. With no components, or no html
     * component, the editor is left as it is.
     */
    void populateComponentText() {
        ArrayList<KoreComponentModel> componentModels = this.taskDetailModel.getComponents();

        if (componentModels != null && componentModels.size() > 0) {
            for (KoreComponentModel koreComponentModel : componentModels) {
                if (koreComponentModel.getMediaType().equalsIgnoreCase("html")) {
                    mEditor.setHtml(koreComponentModel.getComponentBody());
                    dismissProgress();
                    invalidateEditor(false);
                    break;
                }
            }
        }
    }

    /**
     * true switches to edit mode: the editor is enabled and focused, the prompt and top bar are
     * hidden, and the JavaScript interface is set for editing. false does the reverse.
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, and it shows Done only while the
     * editor holds focus.
     */
    private void invalidateEditor(boolean invalidate) {
        mEditor.setEnabled(invalidate);
        mEditor.setInputEnabled(invalidate);
        invalidateOptionsMenu();
        editor_enable_image_tv.setVisibility(invalidate ? View.INVISIBLE : View.VISIBLE);
        top_view_linear.setVisibility(invalidate ? View.GONE : View.VISIBLE);
        if (invalidate) {
            mEditor.focusEditor();
            javaScriptInterfaceEditMode();
        } else {
            javaScriptInterfaceViewMode();
        }
    }

    /**
     * Returns the body of the first "html" component, or "" when there is none.
     */
    private String getTextComponentBody(ArrayList<KoreComponentModel> componentModels) {
        for (KoreComponentModel koreComponentModel : componentModels) {
            if (koreComponentModel.getMediaType().equalsIgnoreCase("html")) {
                return koreComponentModel.getComponentBody();
            }
        }

        return "";
    }

    /**
     * The menu is inflated only while the editor has focus, and its add item is relabelled "Done".
     * Otherwise the menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (mEditor != null && mEditor.isFocused()) {
            inflater.inflate(R.menu.menu_info_create, menu);
            menu.findItem(R.id.add).setTitle("Done");
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // Done saves the whole description through updateDesc, the only path that sends a full
            // TaskDetailModel.
            updateDesc();
        } else if (item.getItemId() == android.R.id.home) {
            // The Up button goes through onBackPressed, so it also gets the discard prompt while
            // in edit mode.
            onBackPressed();
        }
        return true;
    }

    /**
     * The OK button returns focus and the keyboard to the title before the dialog closes.
     */
    private void showAlertDialog(String heading, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(heading);
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                focusViewAndShowKeyboard(taskTitle);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Makes the title a single-line text field with a Done action. A soft-keyboard Done, which
     * arrives with a null event, hides the keyboard and cursor and sends only the title through
     * callUpdateTaskAPI. NEXT and GO are consumed. Other IME actions return false.
     */
    private void initTitle() {
        taskTitle.setHint(getString(R.string.add_task_title));
        taskTitle.setRawInputType(InputType.TYPE_CLASS_TEXT);
        taskTitle.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        taskTitle.setImeOptions(EditorInfo.IME_ACTION_DONE);
        taskTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                taskTitle.setCursorVisible(true);
            }
        });
        taskTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideKeyboardFrom(taskTitle);
                        taskTitle.setCursorVisible(false);
                        HashMap map = new HashMap();
                        map.put("title", taskTitle.getText().toString());
                        callUpdateTaskAPI(map);
                    } else if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                        // Consumed without further action.
                    } else {
                        return false;
                    }
                } else if (actionId == EditorInfo.IME_NULL) {
                    // Hard enter key events are consumed on both press and release.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Nothing to do on key press.
                    } else {
                        return true;
                    }
                } else {
                    // Let the system handle events that are not an enter.
                    return false;
                }

                return true;
            }
        });
    }

    /**
     * After populateData, any loss of title focus sends the current title as a partial update. It
     * returns early while the activity is finishing or before the title view exists.
     */
    private void addFouseToTitle() {
        if (isFinishing() || taskTitle == null) {
            return;
        }

        taskTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    HashMap map = new HashMap();
                    map.put("title", taskTitle.getText().toString());
                    callUpdateTaskAPI(map);
                }
            }
        });


    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // Clears the action bar title; the task title is shown in the editable field instead.
        getSupportActionBar().setTitle("");
    }

    /**
     * Sets up the RichEditor and its listeners, starting in view mode. markUpMenu must already
     * have been found by findViews, because it is hidden here.
     */
    private void setUpEditor() {

        mEditor = (RichEditor) findViewById(R.id.editor);
        mEditor.setEditorHeight(100);
        mEditor.setEditorFontSize(15);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(0, 15, 5, 15);
        mEditor.setPlaceholder(getString(R.string.task_insert_text));
        invalidateEditor(false);
        markUpMenu.setVisibility(View.GONE);
        mEditor.setOnFocusChangeListener(focusChangeListener);

        // Any description edit marks the task edited. The paste button is offered only while the
        // description is blank and the clipboard holds a web URL.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                if (!isEdited) {
                    isEdited = true;
                }

                if (toolbar_progress_gif.getVisibility() == View.GONE) {
                    autosave_tv.setVisibility(View.GONE);
                }
                toggleViews(StringUtils.isNullOrEmptyWithTrim(text) && clipboard != null && clipboard.hasPrimaryClip() && Utils.isWebURL(clipboard.getPrimaryClip().getItemAt(0).getText()));
            }
        });

        // Syncs the toolbar with the editor's active styles. Each reported type is marked active
        // and removed from a copy of typesList, and the types left in the copy are marked
        // inactive. For example, types = [BOLD] turns BOLD on and ITALIC, UNDERLINE, ORDEREDLIST1
        // and UNORDEREDLIST off.
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {

            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                ArrayList<RichEditor.Type> newTypeList = new ArrayList<>(typesList);
                for (RichEditor.Type t : types) {
                    newTypeList.remove(t);
                    updateStyles(t, true);
                }

                for (RichEditor.Type inactive : newTypeList) {
                    updateStyles(inactive, false);
                }
            }
        });

        // Opens tapped links with ACTION_VIEW under request code 785. When that activity returns,
        // onActivityResult puts focus back in the editor. Without a network connection, only a
        // toast is shown.
        mEditor.setWebActivityLauncher(new RichEditor.WebActivityLauncher() {
            @Override
            public void launchWebView(String url) {
                if (NetworkUtility.isNetworkConnectionAvailable(KaTaskDetailsActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, 785);
                } else {
                    showToast("Check your internet connection and please try again");
                }


            }
        });

        // Records readiness and loads the description if the task has already arrived. Together
        // with the stateReady check in populateData, the HTML is loaded whichever of the two
        // events happens last.
        mEditor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                stateReady = isReady;
                if (taskDetailModel != null) {
                    populateComponentText();
                }
            }
        });

        // All formatting buttons share the inherited onClickListener, which dispatches by view id.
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

        ((ImageButton) findViewById(R.id.action_insert_photo)).setOnClickListener(onClickListener);
        findViewById(R.id.action_insert_link).setOnClickListener(onClickListener);

    }

    /**
     * Registers the decoration types tracked by the toolbar. onCreate calls it before setUpEditor,
     * so the list is filled before decoration callbacks arrive.
     */
    public void addInActiveDrawables() {

        typesList.add(RichEditor.Type.BOLD);
        typesList.add(RichEditor.Type.ITALIC);
        typesList.add(RichEditor.Type.UNDERLINE);
        typesList.add(RichEditor.Type.ORDEREDLIST1);
        typesList.add(RichEditor.Type.UNORDEREDLIST);
    }

    /**
     * Finds the views and connects the hashtag, title, paste, assignee and due-date listeners.
     * activityRootView must already be set because the keyboard layout listener is added to it
     * here.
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
        top_view_linear = (LinearLayout) findViewById(R.id.top_view_linear);
        editor_enable_image_tv = (TextView) findViewById(R.id.editor_enable_image_tv);
        disable_all_tv = (TextView) findViewById(R.id.disable_all_tv);
        disable_all_tv.setVisibility(View.GONE);
        // Tapping the prompt enters edit mode and shows the keyboard. Because the editor is
        // focused first, the rebuilt menu shows Done.
        editor_enable_image_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invalidateEditor(true);
                showKeyboard();
                editor_enable_image_tv.setVisibility(View.INVISIBLE);
                top_view_linear.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }
        });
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
        kaAdOfflineModeMsgView = ((RelativeLayout) findViewById(R.id.kaAdMsgOfflineMode));
        // The offline banner reflects connectivity only at creation; nothing here hides it later.
        if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
            kaAdOfflineModeMsgView.setVisibility(View.VISIBLE);
        }
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        toolbar_progress_gif = (ImageView) findViewById(R.id.toolbar_progress_gif);
        toolbar_progress_gif.setVisibility(View.GONE);
        autosave_tv = (TextView) findViewById(R.id.autosave_tv);
        autosave_tv.setVisibility(View.GONE);
        due_date_linear = (LinearLayout) findViewById(R.id.due_date_linear);
        add_assignee_tv = (TextView) findViewById(R.id.add_assignee_tv);
        assignee_frame = (FrameLayout) findViewById(R.id.assignee_frame);
        due_date_tv = (TextView) findViewById(R.id.due_date_tv);
        due_date_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimeDialog();
            }
        });
        add_assignee_linear = (LinearLayout) findViewById(R.id.add_assignee_linear);
        add_assignee_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(KaTaskDetailsActivity.this, TaskOptionsActivity.class), ASSIGNEE_RESULT_CODE);
            }
        });
    }

    /**
     * The first call builds the spinner with "Open" and "Closed" and its adapter. Later calls only
     * change the selection. isUpdateStatus starts false so the first onItemSelected callback does
     * not send an update; every later selection sends one.
     */
    private void setSpinner(String selStatus) {

        if (spinner == null) {
            spinner = (AppCompatSpinner) findViewById(R.id.status_spinner);
            isUpdateStatus = false;
            spinnerCategories = new ArrayList<>();
            spinnerCategories.add("Open");
            spinnerCategories.add("Closed");
            final CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, R.layout.list_items_layout, R.id.item_tv, spinnerCategories, selectedStatus);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String status = parent.getItemAtPosition(position).toString();
                    selectedStatus = status;
                    dataAdapter.setSelectedItem(status);
                    // Choosing "Closed" disables editing and strikes through the title. Choosing
                    // "Open" undoes both of these.
                    if (status.equalsIgnoreCase("Closed")) {
                        disable_all_tv.setVisibility(View.VISIBLE);
                        taskTitle.setPaintFlags(taskTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        disable_all_tv.setVisibility(View.GONE);
                        taskTitle.setPaintFlags(taskTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    if (isUpdateStatus) {
                        HashMap map = new HashMap();
                        // The spinner label "Closed" is sent to the server as "Close". "Open" is
                        // sent unchanged.
                        map.put("status", "Closed".equals(selectedStatus) ? "Close" : selectedStatus);
                        callUpdateTaskAPI(map);
                    }
                    isUpdateStatus = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinner.setAdapter(dataAdapter);
        }

        // An empty status leaves the selection alone. "Close" in any case becomes "Closed". A
        // status not in the list, where indexOf returns −1, also changes nothing. Passing false to
        // setSelection skips the selection animation.
        if (!TextUtils.isEmpty(selStatus)) {
            if (selStatus.equalsIgnoreCase("Close")) {
                selStatus = "Closed";
            }
            int pos = spinnerCategories.indexOf(selStatus);
            if (pos != -1) {
                spinner.setSelection(pos, false);
            }
        }

    }

    /**
     * Called by DeleteHashTagsDialog with the long-pressed tag view. The tag text comes from the
     * view's tag, not its lowercased label. The tag is removed from the list and the container,
     * and it is offered again only if it appears in totalSuggestionsList.
     */
    @Override
    public void deleteThisTag(TextView index) {
        String tagValue = (String) index.getTag();
        hashTagsSet.remove(tagValue);
        hashContainer.removeView(index);
        deleteHashTagsDialog.dismiss();
        if (totalSuggestionsList.indexOf(tagValue) != -1) {
            hashSuggestionsList.add(tagValue);
        }
        showSuggestions(hashSuggestionsList);
    }

    /**
     * true shows the paste-from-clipboard button and false hides it.
     */
    void toggleViews(boolean toggle) {
        copyPasteView.setVisibility(toggle ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the suggestion panel with one bold, clickable label per tag. Tapping a label adds
     * the tag and clears the input. A null or empty list shows emptySuggestionView instead.
     */
    void showSuggestions(ArrayList<String> arrayList) {
        hashSuggestView.removeAllViews();
        if (arrayList != null && arrayList.size() > 0) {
            for (final String tag : arrayList) {
                TextView tv = new TextView(this);
                tv.setText(String.format(getString(R.string.hash_format), tag));
                tv.setGravity(4);
                tv.setPadding(10, 10, 15, 10);
                tv.setTextColor(Color.parseColor("#b3b7f0"));
                tv.setTag(tag);
                tv.setTypeface(null, Typeface.BOLD);
                hashSuggestView.addView(tv);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addHashToContainer(tag);
                        hashEditor.setText("");
                    }
                });
            }

        } else {
            hashSuggestView.addView(emptySuggestionView);
        }
    }

    /**
     * Builds a link preview for each token that is a web URL. For example, "see a.com\nb" splits
     * into "see", "a.com" and "b", and only "a.com" is checked further as a URL candidate.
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

    /**
     * Blank input, or a tag already in hashTagsSet, only clears the field. Otherwise the tag
     * leaves the suggestions and is shown as a lowercased label. The stored tag keeps its case, so
     * "Foo" and "foo" are both accepted even though they display the same.
     */
    void addHashToContainer(String text) {

        if (StringUtils.isNullOrEmptyWithTrim(text) || hashTagsSet.contains(text)) {
            hashEditor.setText("");
            return;
        }

        hashSuggestionsList.remove(text);
        final TextView textView = new TextView(this);
        textView.setText(String.format(getString(R.string.hash_format), text).toLowerCase());
        textView.setGravity(4);
        textView.setPadding(10, 10, 15, 10);
        textView.setTextColor(getResources().getColor(R.color.splash_background_color));
        textView.setTag(text);
        textView.setTypeface(null, Typeface.BOLD);
        hashContainer.addView(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hashTagsSet.add(text);
        hashEditor.setText("");

        // Long-press opens one shared delete dialog. It is created lazily on first use and then
        // reused. setIndex points it at the view that was pressed, so deleteThisTag removes that
        // view.
        textView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (deleteHashTagsDialog == null) {
                    deleteHashTagsDialog = new DeleteHashTagsDialog(KaTaskDetailsActivity.this);
                    deleteHashTagsDialog.setDeleteHashTagListener(KaTaskDetailsActivity.this);
                    deleteHashTagsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    deleteHashTagsDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                    deleteHashTagsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                if (!deleteHashTagsDialog.isShowing()) {
                    deleteHashTagsDialog.show();
                }
                deleteHashTagsDialog.setIndex(textView);
                return true;
            }
        });

    }

    /**
     * Filters the offered suggestions by a case-sensitive prefix. "de" matches "design" but not
     * "Dev". The filtered list is only displayed; hashSuggestionsList is not changed.
     */
    private void searchOnLocalData(String text) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String tag : hashSuggestionsList) {
            if (tag != null && tag.startsWith(text)) {
                arrayList.add(tag);
            }
        }

        showSuggestions(arrayList);
    }

    @Override
    protected void showBottomSheet(String displayText, String url) {
        this.bottomSheetDialog = new BottomSheetDialog(this, R.style.bottomSheetDialog);
        this.bottomSheetDialog.setContentView(R.layout.insert_link_view_new);
        textToDisplay = (EditText) this.bottomSheetDialog.findViewById(R.id.text_display);
        this.linkView = (EditText) this.bottomSheetDialog.findViewById(R.id.text_link);
        linkParentLinear = (LinearLayout) this.bottomSheetDialog.findViewById(R.id.text_link_linear);
        displayParentLinear = (LinearLayout) this.bottomSheetDialog.findViewById(R.id.display_text_linear);
        textToDisplay.addTextChangedListener(new TextWacherEdit(textToDisplay));
        linkView.addTextChangedListener(new TextWacherEdit(linkView));
        this.bottomSheetDialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetError();
                String txt = textToDisplay.getText().toString();
                String url = linkView.getText().toString().trim();
                if (validFields(txt, url)) {
                    String processedUrl = url;
                    if (!url.contains("http")) {
                        processedUrl = "http://" + url;
                    }
                    mEditor.insertLink(processedUrl, txt);
                    bottomSheetDialog.dismiss();
                }
            }
        });
        this.bottomSheetDialog.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        textToDisplay.requestFocus();
        linkView.setText(url);
        this.textToDisplay.setText(displayText);
        // displayText must be non-null, because its length positions the cursor at the end of the
        // text.
        textToDisplay.setSelection(displayText.length());
        resetError();
        showKeyboard();
        // Once shown, the sheet is sized to the screen height minus 40 dp with a 300 dp peek
        // height. If it is not yet expanded it is expanded; if it already is, the keyboard is
        // shown for the focused field.
        this.bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {

                textToDisplay.requestFocus();
                FrameLayout bottomSheet = (FrameLayout)
                        KaTaskDetailsActivity.this.bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.height = (int) (AppControl.getInstance(KaTaskDetailsActivity.this).getDimensionUtil().screenHeight - 40 * DimensionUtil.dp1);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight((int) (300 * DimensionUtil.dp1));
                behavior.setHideable(true);
                bindBottomSheet(behavior);

                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    AppUtils.showHideVirtualKeyboard(KaTaskDetailsActivity.this, bottomSheetDialog.getCurrentFocus(), true);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Dispatches returning results by request code. Codes 443 and 444 save an image from the
     * "filePath", "fileName" and "filePathThumbnail" extras in the background. Code 448 routes by
     * extension. Code 785 refocuses the editor. ASSIGNEE_RESULT_CODE applies the picked assignee
     * and saves it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 443 || requestCode == 444)
                && resultCode == RESULT_OK) {
            String capturedImgPath = data.getStringExtra("filePath");
            String orgImgFileName = data.getStringExtra("fileName");
            String capturedImagePathTiny = data.getStringExtra("filePathThumbnail");

            // On Honeycomb and later, executeOnExecutor with THREAD_POOL_EXECUTOR lets several
            // save tasks run in parallel. Plain execute() is the fallback for older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new SaveCapturedImageTask(capturedImgPath, orgImgFileName, capturedImagePathTiny).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new SaveCapturedImageTask(capturedImgPath, orgImgFileName, capturedImagePathTiny).execute();
            }
        } else if (requestCode == 445 && resultCode == RESULT_OK) {
            // Video captured and saved to fileUri specified in the Intent
            Bundle extras = data.getExtras();
            if (extras != null) {
                cameraVideoUri1 = extras.getParcelable("fileUri");
                processVideoResponse(cameraVideoUri1, false, data);
            }
        } else if (requestCode == 446 && resultCode == RESULT_OK) {
            try {
                // Blocks the main thread for 100 ms before the result is read. On SDK versions
                // above 23 the URI is rebuilt from mCurrentPhotoPath instead of the field set
                // earlier.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                KoreLogger.errorLog(KaTaskDetailsActivity.this.LOG_TAG, "onActivityResult() - Excep: = " + e.getMessage(), e);
            }
            if (Build.VERSION.SDK_INT > 23) {
                cameraVideoUri1 = Uri.parse(mCurrentPhotoPath);
            }
            processVideoResponse(cameraVideoUri1, true, data);

        } else if (requestCode == 448 && resultCode == RESULT_OK) {
            String attachedFileType = data.getStringExtra("fileExtn");

            // An extension of exactly "mp4" with a "fileUri" extra is treated as video. "jpg" and
            // "png" in any case are handled as images. Any other extension goes through the
            // generic upload path.
            if (attachedFileType != null && (attachedFileType.equals("mp4"))
                    && data.getParcelableExtra("fileUri") != null) {
                Uri uri = data.getParcelableExtra("fileUri");
                processVideoResponse(uri, false, data);

            } else if (attachedFileType != null && (attachedFileType.equalsIgnoreCase("jpg") || attachedFileType.equalsIgnoreCase("png"))) {
                processImageResponse(data);

            } else {
                String filePath = data.getStringExtra("filePath");
                if (filePath == null) {
                    showToast("Unable to attach file!");
                    return;
                }

                String fileName = data.getStringExtra("fileName");

                // The extension is the text after the last dot, so "report.final.pdf" gives "pdf".
                // A path with no dot gives lastIndexOf −1, so the whole path is used.
                String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
                String mediaType = BitmapUtils.obtainMediaTypeOfExtn(extension);
                processFileUpload(fileName, filePath, extension, mediaType, null, null);
            }
        } else if (requestCode == 785) {
            mEditor.focusEditor();
        } else if (requestCode == ASSIGNEE_RESULT_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                data.hasExtra("assignee_data");
            }

            // A picked assignee is shown and saved at once, with callUpdateAPI set to true.
            setAssigneeToken((SharedList) data.getSerializableExtra("assignee_data"), true);
        }
    }

    /**
     * Shows the given person as the assignee chip and remembers their id. If the id matches the
     * current user, the display name on the passed object is changed to "You". When callUpdateAPI
     * is true, the id is sent as "assignTo". Null input does nothing.
     */
    private void setAssigneeToken(KaRestResponse.SharedList sharedList, boolean callUpdateAPI) {

        if (sharedList == null) {
            return;
        }
        asigneeUid = sharedList.getId();
        if (!TextUtils.isEmpty(asigneeUid)) {
            if (asigneeUid.equalsIgnoreCase(userData.getId())) {
                sharedList.setDisplayName("You");
            }
        }

        View chip = getAssigneeView(sharedList);
        if (chip == null) {
            add_assignee_tv.setText(sharedList.getDisplayName());
            add_assignee_tv.setVisibility(View.VISIBLE);
            assignee_frame.setVisibility(View.GONE);
            clip_linear.setVisibility(View.GONE);
        } else {
            // Only one chip is shown at a time: the frame is cleared before the new chip is added.
            assignee_frame.removeAllViews();
            assignee_frame.addView(chip);
            add_assignee_tv.setVisibility(View.GONE);
            assignee_frame.setVisibility(View.VISIBLE);
            clip_linear.setVisibility(View.VISIBLE);
        }
        if (callUpdateAPI) {
            HashMap map = new HashMap();
            map.put("assignTo", asigneeUid);
            callUpdateTaskAPI(map);
        }
    }

    /**
     * For request code 1234, the video recorder is launched only if camera and storage permissions
     * are all held. For code 3453, the pending compId download is retried once storage is granted;
     * otherwise a toast is shown and the app settings screen opens. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1234
                && KaPermissionsHelper.hasPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            launchVideoRecorder();
        } else if (requestCode == 3453) {
            if (KaPermissionsHelper.hasPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                downloadAttachment(compId);
            } else {
                Toast.makeText(getApplicationContext(), "Please grant storage permission!", Toast.LENGTH_LONG).show();
                AppPermissionsHelper.startInstalledAppDetailsActivity(this);
            }
        }
    }

    /**
     * Opens the date-time picker at the current due date. The earliest selectable date is the
     * earlier of now and the due date, with its hour set to 1, so an overdue task can still show
     * its own date. The latest is ten years from today.
     */
    private void showDateTimeDialog() {
        final SwitchDateTimeDialogFragment dateTimeFragment = SwitchDateTimeDialogFragment.newInstance("Title example", "Done", "Cancel");
        dateTimeFragment.startAtCalendarView();
        Calendar minDate = Calendar.getInstance();
        if (dueDate.getTime() < minDate.getTime().getTime()) {
            minDate.setTime(dueDate);
        }
        minDate.set(Calendar.HOUR_OF_DAY, 1);
        dateTimeFragment.setMinimumDateTime(minDate.getTime());
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTime(new Date());
        maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) + 10);
        dateTimeFragment.setMaximumDateTime(maxDate.getTime());
        dateTimeFragment.setDefaultDateTime(dueDate);
        dateTimeFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                // Even within the allowed range, a time before the current time is rejected with a
                // toast. An accepted date updates the label and the field, and is sent as
                // "dueDate" in the decimal string of its millisecond value.
                Date currentDate = Calendar.getInstance().getTime();
                if (currentDate.getTime() > date.getTime()) {
                    showToast(getString(R.string.enter_valid_date_and_time_lbl));
                    return;
                }
                due_date_tv.setText(DateUtils.taskDateFormation(date, myDateFormat));
                dueDate = date;
                HashMap map = new HashMap();
                map.put("dueDate", "" + dueDate.getTime());
                callUpdateTaskAPI(map);
            }

            @Override
            public void onNegativeButtonClick(Date date) {
            }
        });
        dateTimeFragment.show(getSupportFragmentManager(), "dialog_time");
    }

    /**
     * Builds the assignee chip with 10 dp padding. The label is the display name, or the email
     * when the name is empty. A profile drawable is generated from the name and colour.
     * sharedList.getId() must be non-null because it is compared with the current user's id.
     */
    private View getAssigneeView(KaRestResponse.SharedList sharedList) {
        if (sharedList == null) {
            return null;
        }
        final Chip chip = new Chip(this);
        int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        if (TextUtils.isEmpty(sharedList.getDisplayName())) {
            chip.setText(sharedList.getEmailId());
        } else {
            chip.setText(sharedList.getDisplayName());
        }

        // Only other users get a close icon. Closing it reassigns the task to the current user and
        // saves the change.
        if (!sharedList.getId().equalsIgnoreCase(userData.getId())) {
            chip.setCloseIconResource(R.drawable.ic_action_navigation_close);
            chip.setCloseIconEnabled(true);
        }

        UserData chipUserData = new UserData();
        chipUserData.setProfColour(sharedList.getPfColor());
        chipUserData.setEmailId(sharedList.getEmailId());
        chipUserData.setfName(sharedList.getFirstName());
        chipUserData.setlName(sharedList.getLastName());

        final Drawable profileDrawable = BitmapUtils.getProfileDrawable(chipUserData, getApplicationContext(), false);
        chip.setChipIcon(profileDrawable);
        setChipIcon(chip, sharedList, profileDrawable);
        if (!sharedList.getId().equalsIgnoreCase(userData.getId())) {
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAssigneeToken(userToken, true);
                }
            });
        }

        // Tapping the chip opens the same assignee picker as the add-assignee row.
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(KaTaskDetailsActivity.this, TaskOptionsActivity.class), ASSIGNEE_RESULT_CODE);
            }
        });
        return chip;
    }

    /**
     * Replaces the generated chip icon with the server profile picture, but only when the icon
     * field is "profile.png" in any case. Picasso loads a 30 dp circular image into an ImageView
     * that is never displayed, and the result is copied onto the chip. A load failure, or an empty
     * result, keeps the generated drawable.
     */
    private void setChipIcon(final Chip chip, SharedList assignee, final Drawable profileDrawable) {
        if (TextUtils.isEmpty(assignee.getIcon())) {
            return;
        }
        if (!assignee.getIcon().equalsIgnoreCase("profile.png")) {
            return;
        }

        // The image address is built from the configured server URL and the assignee id, so it
        // depends on SDKConfiguration being set up.
        String icon = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/" + assignee.getId() + "/profile.jpg";

        final ImageView imageView = new ImageView(this);

        Picasso.get().load(icon)
                .placeholder(profileDrawable)
                .transform(new CircleTransform())
                .noFade()
                .resize((int) (DimensionUtil.dp1 * 30), (int) (DimensionUtil.dp1 * 30))
                .into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Drawable drawable = imageView.getDrawable();

                        if (drawable != null) {
                            chip.setChipIcon(drawable);
                        } else {
                            chip.setChipIcon(profileDrawable);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        chip.setChipIcon(profileDrawable);
                    }
                });
    }

    /**
     * Saves the full description. The stream id is read from preferences under BOT_ID, or from the
     * socket manager if that is empty. Text still in the hashtag field is kept as a tag. The old
     * text component is replaced with a fresh one, and the model is sent through
     * callUpdateTaskAPI(TaskDetailModel).
     */
    private void updateDesc() {
        AppUtils.showHideVirtualKeyboard(this, null, false);

        SharedPreferenceUtils preferenceUtils = SharedPreferenceUtils.getInstance(this);
        String strStreamId = preferenceUtils.getKeyValue(BundleUtils.BOT_ID, "");
        String urL="";
        if (kore.botssdk.utils.StringUtils.isNullOrEmpty(strStreamId)) {
            strStreamId = KoraSocketConnectionManager.getInstance().getStreamId();
        }

        if (!StringUtils.isNullOrEmptyWithTrim(hashEditor.getText().toString())) {
            hashTagsSet.add(hashEditor.getText().toString().trim());
        }

        showProgress(getString(R.string.update_task), false);
        TaskDetailModel mTaskDetailModel = new TaskDetailModel();
        mTaskDetailModel.setImageUrl(imageUrl);
        mTaskDetailModel.setStreamId(strStreamId);
        mTaskDetailModel.setDesc(descText != null ? descText : description);
        mTaskDetailModel.setDescription(descText != null ? descText : description);
        // Removing the old text component before adding the new one keeps a single html component
        // in the list that is sent.
        removeTextComponentBody();
        kaComponentModels.add(getTextComponent());
        mTaskDetailModel.setComponents(kaComponentModels);
        ArrayList<LinkPreviewModel> previewModels = getLinkPreviews();

        mTaskDetailModel.setLinkPreviews(previewModels);
        // The model's url is set only when there is exactly one link preview. With zero or several
        // previews, the empty string is sent.
        mTaskDetailModel.setUrl(previewModels != null && previewModels.size() == 1 ? previewModels.get(0).getUrl() : urL);
        callUpdateTaskAPI(mTaskDetailModel);
    }

    /**
     * Sends a partial update built from a map with one of these keys: "title", "status",
     * "assignTo" or "dueDate". Success shows a toast and returns to view mode. An HTTP error opens
     * an error dialog with the flag false; resolveTask passes true.
     */
    private void callUpdateTaskAPI(HashMap map) {
        TaskAPIRequest taskAPIRequest = new TaskAPIRequest(map, null, authData.getAccessToken(), taskId, userData.getId(), new Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                dismissProgress();
                if (response.isSuccessful()) {

                    // An empty taskId selects the "created" message; otherwise the "updated"
                    // message is shown.
                    final String toastMsg = TextUtils.isEmpty(taskId) ? "Task created cuccessfully" : "Updated successfully";
                    KaUtility.showTaskToastMessage(KaTaskDetailsActivity.this, toastMsg);
                    invalidateEditor(false);
                } else {
                    showErrorDialog(response.errorBody(), false);
                }
            }

            @Override
            public void onFailure(Call<HashMap> call, Throwable e) {
                dismissProgress();
                showErrorToast(e);
            }
        });
        taskAPIRequest.loadDataFromNetwork();
    }

    /**
     * Sends the whole model through updateDescTask. On success, the task is fetched again after
     * 400 ms so the views show the saved state. The Handler is created in a main-thread callback
     * and posts to that thread's looper.
     */
    private void callUpdateTaskAPI(TaskDetailModel taskDetailModel1) {
        TaskAPIRequest taskAPIRequest = new TaskAPIRequest(taskDetailModel1, authData.getAccessToken(), taskId, userData.getId(), new Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                dismissProgress();
                if (response.isSuccessful()) {

                    final String toastMsg = TextUtils.isEmpty(taskId) ? "Task Created Successfully" : "Updated successfully";
                    KaUtility.showTaskToastMessage(KaTaskDetailsActivity.this, toastMsg);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resolveTask();
                        }
                    }, 400);

                } else {
                    showErrorDialog(response.errorBody(), false);
                }
            }

            @Override
            public void onFailure(Call<HashMap> call, Throwable e) {
                dismissProgress();
                showErrorToast(e);
            }
        });
        taskAPIRequest.updateDescTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives KaEnforcementHelper this activity as its current context each time it returns to
        // the foreground.
        KaEnforcementHelper.updateContext(this);
    }

    @Override
    protected void onDestroy() {
        // The widget update event is posted before this activity unregisters from KoreEventCenter.
        KoreEventCenter.post(new NewWidgetUpdateEvent(0));
        KoreEventCenter.unregister(this);
        hideKeyboardFrom(taskTitle);
        super.onDestroy();
    }

    /**
     * Opens an attachment in three steps. The argument is matched against component file names to
     * find a file id. A signed media URL is then fetched with retries. Finally the file is opened
     * by category: 105 in the image viewer, 106 in the video player, 107 in the audio player, 113
     * in the text viewer, and 101 to 104 through a download to the "docs" folder. Other categories
     * do nothing.
     */
    @Override
    protected void downloadAttachment(String componentId) {
        String fileId = getCorrespondingFileId(componentId);

        if (fileId == null) {
            showToast("Unable to open file!");
            return;
        }

        showProgress("Please wait...", true);
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().
                getSignedMediaURL(Utils.ah(authData.getAccessToken()),
                        userData.getId(), taskId, fileId), new Callback<KaRestResponse.KaSignedMediaUrlResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.KaSignedMediaUrlResponse> call, Response<KaRestResponse.KaSignedMediaUrlResponse> response) {
                final KaRestResponse.KaSignedMediaUrlResponse signedMediaUrlResponse = response.body();
                dismissProgress();
                // A response without a body, for example an HTTP error, is treated the same as an
                // unknown file.
                if (signedMediaUrlResponse == null) {
                    showToast("Unable to open file!");
                    return;
                }

                try {
                    int attachMedaType = BitmapUtils.categorisedAttachmentType(BitmapUtils.getExtensionFromFileName(signedMediaUrlResponse.getFilename()));

                    if (attachMedaType == 105) {
                        Intent intent = new Intent(KaTaskDetailsActivity.this, KaImageViewerActivity.class);
                        intent.putExtra("fileName", signedMediaUrlResponse.getFilename());
                        intent.putExtra("fileId", fileId);
                        intent.putExtra("url", signedMediaUrlResponse.getMediaUrl());
                        intent.putExtra("userId", userData.getId());
                        intent.putExtra("accessToken", authData.getAccessToken());
                        startActivity(intent);
                    } else if (attachMedaType == 106) {
                        Intent intent = new Intent(KaTaskDetailsActivity.this, KaVideoPlayBackActivity.class);
                        intent.putExtra("fileName", signedMediaUrlResponse.getFilename());
                        intent.putExtra("fileId", fileId);
                        intent.putExtra("url", signedMediaUrlResponse.getMediaUrl());
                        intent.putExtra("userId", userData.getId());
                        startActivity(intent);

                    } else if (attachMedaType == 103 || attachMedaType == 104 || attachMedaType == 101 || attachMedaType == 102) {
                        try {
                            KaMediaUtils.updateExternalStorageState();

                            String path = KaMediaUtils.setupDownloadsDir("docs", userData.getId()).getPath();

                            String extn = BitmapUtils.getExtensionFromFileName(signedMediaUrlResponse.getFilename());

                            KaAttachmentDownloadUtils.showFileUsingUrl(KaTaskDetailsActivity.this, path,
                                    signedMediaUrlResponse.getMediaUrl(),
                                    fileId + "." + extn, extn, null, userData.getId(), fileId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("Unable to open file!");
                        }
                    } else if (attachMedaType == 107) {
                        Intent intent = new Intent(KaTaskDetailsActivity.this, KaAudioPlayBackActivity.class);
                        intent.putExtra("fileName", signedMediaUrlResponse.getFilename());
                        intent.putExtra("fileId", fileId);
                        intent.putExtra("url", signedMediaUrlResponse.getMediaUrl());
                        intent.putExtra("userId", userData.getId());
                        startActivity(intent);

                    } else if (attachMedaType == 113) {
                        Intent intent = new Intent(KaTaskDetailsActivity.this, KaShowTextFileActivity.class);
                        intent.putExtra("url", signedMediaUrlResponse.getMediaUrl());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.KaSignedMediaUrlResponse> call, Throwable e) {
                dismissProgress();
                showErrorToast(e);
            }
        });
    }

    /**
     * Returns the media file id of the first non-html component whose media file name equals the
     * argument exactly. Components with a null media type or file name are skipped. Returns null
     * when nothing matches or the list is empty.
     */
    private String getCorrespondingFileId(String fileName) {
        if (kaComponentModels != null && kaComponentModels.size() > 0) {
            for (KoreComponentModel koreComponentModel : kaComponentModels) {
                if (koreComponentModel.getMediaType() == null || koreComponentModel.getMediaType().equals("html")) {
                    continue;
                }

                if (koreComponentModel.getMediaFileName() == null || !koreComponentModel.getMediaFileName().equals(fileName)) {
                    continue;
                }

                return koreComponentModel.getMediafileId();

            }
        }

        return null;
    }

    /**
     * The widget update event is posted on every back press, even if the discard prompt is later
     * cancelled. top_view_linear is GONE only in edit mode, and only then does back ask before
     * discarding.
     */
    @Override
    public void onBackPressed() {
        KoreEventCenter.post(new NewWidgetUpdateEvent(0));
        if (top_view_linear != null && top_view_linear.getVisibility() == View.GONE) {
            postComposeDiscardAlert("Are you sure", "This will discard the changes.?", false);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Spinner adapter whose drop-down rows show a check icon next to the selected status. The
     * closed spinner inflates a fresh text row each time. Drop-down rows reuse convertView.
     */
    private static class CustomSpinnerAdapter extends ArrayAdapter<String> {

        LayoutInflater flater;
        /**
         * Compared case-insensitively with each item when drop-down rows are drawn. It starts as
         * the selectedStatus passed to the constructor, which may be null.
         */
        private String selectedItem;

        private CustomSpinnerAdapter(Activity context, int resouceId, int textviewId, List<String> list, String selection) {

            super(context, resouceId, textviewId, list);
            flater = context.getLayoutInflater();
            this.selectedItem = selection;
        }

        /**
         * notifyDataSetChanged redraws the rows so the check icon moves to the new selection.
         */
        private void setSelectedItem(String selectedItem) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String item = getItem(position);
            View rowview = flater.inflate(R.layout.list_items_layout, null, true);
            TextView txtTitle = (TextView) rowview.findViewById(R.id.item_tv);
            txtTitle.setText(item);
            return rowview;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            if (cnvtView == null) {
                cnvtView = flater.inflate(R.layout.list_items_dropdown_layout, prnt, false);
            }

            String item = getItem(position);

            TextView txtTitle = (TextView) cnvtView.findViewById(R.id.item_tv);
            txtTitle.setText(item);
            ImageView imageView = (ImageView) cnvtView.findViewById(R.id.icon_iv);
            // The icon is hidden first on every bind so a reused row does not keep the check from
            // an earlier item.
            imageView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(selectedItem)) {
                if (selectedItem.equalsIgnoreCase(item)) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            return cnvtView;
        }
    }


}
