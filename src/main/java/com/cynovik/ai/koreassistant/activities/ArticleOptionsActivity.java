/*
 * Lets the user share a knowledge item, or pick recipients for an announcement when the
 * FROM_KNOWLEDGE extra is false. It loads who already has access, lets new people or teams be
 * added as chips from a search field, and lets listed entries be swiped out. On create the current
 * share list is fetched and shown through ShareEditPrivilegeAdapter, while tokens picked in the
 * completion view collect in newContacts. The add menu item sends removals with privilege -1 and
 * then the merged recipient list through ShareInfoRequest, and on success the activity finishes
 * with a share count. The isKnowledge flag decides the titles, the texts, the manage link and
 * whether the add item needs a recipient before it is enabled.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.ShareAutoCompleteAdapter;
import com.cynovik.ai.koreassistant.adapters.ShareEditPrivilegeAdapter;
import com.cynovik.ai.koreassistant.events.NewAnnouncementEvent;
import com.cynovik.ai.koreassistant.helpers.ShareItemTouchHelper;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.net.ShareInfoRequest;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.views.MaxHeightNestedScrollView;
import com.cynovik.ai.koreassistant.views.MyTokenCompleteTextView;
import com.cynovik.ai.koreassistant.views.SearchContactsCompletionView;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.event.KoreEventCenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own token listener for the completion view and its own swipe listener for the list,
 * so chip, token and swipe changes all feed the same two contact lists and the add item's enabled
 * state.
 */
public class ArticleOptionsActivity extends KaAppCompatActivity implements MyTokenCompleteTextView.TokenListener<KaRestResponse.SharedList>, ShareItemTouchHelper.RecyclerItemTouchHelperListener {
    private RecyclerView listView;
    private String kId;
    /**
     * Chooses the privilege that newly added contacts get at send time: true gives 2 and false
     * gives 0. The privilege icon toggles it.
     */
    private boolean imgShareSelect = true;
    private ShareAutoCompleteAdapter mAdapter;
    private ShareEditPrivilegeAdapter shareEditPrivilegeAdapter;
    /**
     * Contacts that already have access as loaded from the server; later replaced by the manage
     * screen's result, or by the adapter's list just before sending.
     */
    private ArrayList<KaRestResponse.SharedList> contactModels = new ArrayList<>();
    /**
     * Tokens picked in this session that have not been sent yet; onTokenAdded checks contains
     * before adding, so a token is held once.
     */
    private ArrayList<KaRestResponse.SharedList> newContacts = new ArrayList<>();
    /**
     * Read from the mode_of_use extra with default 0 and only handed to the autocomplete adapter.
     */
    private int modeOfUse;
    private String teamId;
    private AuthData authData;
    private UserData userData;
    boolean isFromForm;
    /**
     * The add menu item, which stays null until onCreateOptionsMenu runs; that can happen after
     * the first list load, so the load path checks it for null before touching it.
     */
    MenuItem addInfo;
    /**
     * True unless the FROM_KNOWLEDGE extra says false, in which case the screen picks announcement
     * recipients.
     */
    private boolean isKnowledge=true;
    MaxHeightNestedScrollView maxHeightNestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // User and auth data are read before the views, because findViews builds the autocomplete
        // adapter from the user id and access token. The extras come first as well, because
        // findViews branches on isKnowledge.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_options_layout);
        fetchUserAndAuthInfo();
        extractBundles();
        findViews();
        setupActionBar();
        // The load runs last, once listView and the other views exist for its callback to fill.
        getSharedList();
    }

    /**
     * Fetches the current share list behind a progress indicator. With entries it builds the list
     * adapter and tells the search adapter who is already added; with none it shows the empty
     * illustration and, for knowledge, a delayed hint.
     */
    private void getSharedList() {
        showProgress("", false);
        // This call passes false, type 4 and no user map, whereas the sending calls pass true and
        // a users map.
        new ShareInfoRequest(authData.getAccessToken(), userData.getId(), kId, false, 4, null, new Callback<KaRestResponse.ShareResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.ShareResponse> call, Response<KaRestResponse.ShareResponse> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    contactModels.addAll(response.body().getSharedList());
                    if (contactModels != null && contactModels.size() > 0) {
                        setAdapter();
                        if (mAdapter != null)
                            mAdapter.setAlreadyAdded(contactModels);
                        showListView(true);
                    } else {
                        showInitialSnackBar();
                        showListView(false);
                    }

                } else {
                    // A non-success response only shows an error toast, and the screen stays in
                    // its initial state.
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.ShareResponse> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
            }
        }).loadDataFromNetwork();
    }

    /**
     * Creates the privilege list adapter over the loaded contacts and attaches swipe-left removal.
     * It is called only after a non-empty load, and later code such as onActivityResult relies on
     * the adapter existing by then.
     */
    private void setAdapter() {
        shareEditPrivilegeAdapter = new ShareEditPrivilegeAdapter(ArticleOptionsActivity.this, userData.getId(), false, null);
        shareEditPrivilegeAdapter.setContacts(contactModels);
        shareEditPrivilegeAdapter.setKnowwledge(isKnowledge);

        listView.setAdapter(shareEditPrivilegeAdapter);
        // For announcements the add item is enabled only while at least one contact is listed;
        // alpha 255 draws the icon fully and 100 dims it to match the disabled state.
        if(!isKnowledge && addInfo != null)
        {
            addInfo.setEnabled(shareEditPrivilegeAdapter.getContacts()!=null && shareEditPrivilegeAdapter.getContacts().size() > 0);
            if(addInfo.getIcon()!=null) addInfo.getIcon().setAlpha(addInfo.isEnabled()?255:100);
        }
        // Drag directions are 0 and swipe is LEFT only; each swipe lands in this activity's
        // onSwiped.
        ShareItemTouchHelper shareItemTouchHelper = new ShareItemTouchHelper(0, ItemTouchHelper.LEFT, ArticleOptionsActivity.this);
        new ItemTouchHelper(shareItemTouchHelper).attachToRecyclerView(listView);
    }

    /**
     * Only knowledge shares show this hint, posted one second later through a Handler on the main
     * thread's looper.
     */
    private void showInitialSnackBar() {
        if(isKnowledge) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showSnackBar(ArticleOptionsActivity.this, "Manage permissions to be given to people/teams by clicking on ");
                }
            }, 1000);
        }
    }

    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    /**
     * The defaults are used when an extra is absent: mode 0, false for is_from_form_action and
     * true for FROM_KNOWLEDGE.
     */
    private void extractBundles() {
        kId = getIntent().getStringExtra("knowledgeId");
        modeOfUse = getIntent().getIntExtra("mode_of_use",0);
        teamId = getIntent().getStringExtra("team_id");
        isFromForm = getIntent().getBooleanExtra("is_from_form_action", false);
        isKnowledge = getIntent().getBooleanExtra("FROM_KNOWLEDGE", true);
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard opened for the search field's window before the activity pauses.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(completionView.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // For announcements the add item starts disabled and dimmed until a recipient exists.
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        addInfo = menu.findItem(R.id.add);
        if(!isKnowledge)
        {
            addInfo.setEnabled(false);
            if(addInfo.getIcon()!=null) addInfo.getIcon().setAlpha(100);
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // The title follows the mode: the share text for knowledge and the create-announcement
        // text otherwise.
        getSupportActionBar().setTitle(isKnowledge?R.string.share_text:R.string.create_announcement);
    }

    private ImageView imgAlone;
    private ImageView imgSharePrivilege;
    private TextView txtManage;
    private TextView txtEmptyShare;
    private View manageRoot;
    private SearchContactsCompletionView completionView;

    /**
     * Binds the list, the empty-state and manage views, swaps in the announcement wording when
     * isKnowledge is false, and configures the contact search field with its adapter and token
     * callbacks.
     */
    void findViews() {
        listView = findViewById(R.id.share_edit_privilege_list_small);
        txtManage = findViewById(R.id.txtManage);
        txtManage.setOnClickListener(manageListener);
        // The manage link is visible only for knowledge here; showListView sets its visibility
        // again after the load.
        if(isKnowledge) txtManage.setVisibility(View.VISIBLE);
        txtEmptyShare = findViewById(R.id.txtEmptyShare);
        imgAlone = findViewById(R.id.imgAlone);
        manageRoot = findViewById(R.id.manage_section);
        imgSharePrivilege = findViewById(R.id.sharePrivilege);
        if(!isKnowledge)
        {
            imgSharePrivilege.setVisibility(View.GONE);
            txtEmptyShare.setText("Shout out to the people and make yourself heard!");
            TextView txtWhoHasAccess = findViewById(R.id.txtWhoHasAccess);
            txtWhoHasAccess.setText("Who will be notified?");
            imgAlone.setImageDrawable(getResources().getDrawable(R.drawable.ic_illustrate_share));
        }
        imgShareSelect = true;//default
        imgSharePrivilege.setOnClickListener(imgListener);

        chipGroup = findViewById(R.id.chip_group);
        maxHeightNestedScrollView = findViewById(R.id.maxHeightNestedSV);
        // Caps the height of the scrollable chip area by passing 150 to setMaxHeightDensity, so a
        // long chip list scrolls instead of growing.
        maxHeightNestedScrollView.setMaxHeightDensity(150);
        completionView = findViewById(R.id.contactsSearchView);
        completionView.setDropDownVerticalOffset(60);
        mAdapter = new ShareAutoCompleteAdapter(this, R.layout.share_autocompletion_layout, teamId, kId, modeOfUse, userData.getId(), authData.accessToken);
        completionView.setAdapter(mAdapter);
        completionView.setTokenListener(this);
        // Suggestions appear after two typed characters. Clicking a token selects it, and deleting
        // clears it.
        completionView.setThreshold(2);
        completionView.setTokenClickStyle(MyTokenCompleteTextView.TokenClickStyle.Select);
        completionView.setDeletionStyle(MyTokenCompleteTextView.TokenDeleteStyle.Clear);
        // All three watcher callbacks are empty, so typing triggers nothing in this class.
        completionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Switches between the recipient list with the manage section and the empty illustration with
     * its text.
     */
    private void showListView(boolean show) {
        if (show) {
            // Reads the adapter's contacts, so show=true assumes setAdapter has already run; both
            // callers pass true only once the adapter exists.
            if(!isKnowledge && addInfo!=null)
            {
                addInfo.setEnabled(shareEditPrivilegeAdapter.getContacts()!=null && shareEditPrivilegeAdapter.getContacts().size() > 0);
                if(addInfo.getIcon()!=null) addInfo.getIcon().setAlpha(addInfo.isEnabled()?255:100);
            }
            listView.setVisibility(View.VISIBLE);
            txtManage.setVisibility(isKnowledge ? View.VISIBLE : View.GONE);
            txtEmptyShare.setVisibility(View.GONE);
            imgAlone.setVisibility(View.GONE);
            manageRoot.setVisibility(View.VISIBLE);

        } else {
            listView.setVisibility(View.GONE);
            txtManage.setVisibility(View.GONE);
            manageRoot.setVisibility(View.GONE);
            txtEmptyShare.setVisibility(View.VISIBLE);
            imgAlone.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Toggles the privilege for new contacts between share (2) and no share (0), swapping the icon
     * and confirming with a toast.
     */
    private View.OnClickListener imgListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (imgShareSelect == false) {
                imgShareSelect = true;
                imgSharePrivilege.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_share));
                showToast("'Can share' permission is enabled");
            } else {
                imgShareSelect = false;
                imgSharePrivilege.setImageDrawable(getResources().getDrawable(R.drawable.ic_dontshare));
                showToast("'Can not share' permission is enabled");
            }
        }
    };


    /**
     * Opens the manage screen with the knowledge id and the current contact list; its result
     * returns under request code 777 in onActivityResult.
     */
    private View.OnClickListener manageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ArticleOptionsActivity.this, ShareEditPrivilegeActivity.class);
            intent.putExtra("knowledgeId", kId);
            intent.putExtra("contactList", contactModels);
            startActivityForResult(intent, 777);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For knowledge, pending removals go out first through deleteCall and then shareKnowledge
        // runs. For announcements, shareKnowledge calls deleteCall itself, but only in the
        // branches where it also shares.
        if (item.getItemId() == R.id.add) {
            if(isKnowledge)
             deleteCall();
            shareKnowledge();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Merges listed and new contacts into one users map and sends it. Example: 3 listed contacts
     * plus 2 new tokens with the icon on give 5 users, the 2 new ones with privilege 2, and
     * finalType 1. With 3 listed and none new, finalType is 2. With neither, a knowledge share
     * finishes with count 0 and sends nothing.
     */
    private void shareKnowledge() {
        if (shareEditPrivilegeAdapter != null) {
            // Takes the adapter's list, which reflects swipes, undos and manage-screen edits, as
            // the existing recipients.
            contactModels = shareEditPrivilegeAdapter.getContacts();
        }

        int finalType = 1;
        HashMap<String, ArrayList<KaRestResponse.SharedList>> dataMap = new HashMap<>();
        ArrayList<KaRestResponse.SharedList> contacts = new ArrayList<>();
        if (contactModels != null && contactModels.size() > 0) {
            contacts.addAll(contactModels);
            finalType = 2;
        }
        if (newContacts != null && newContacts.size() > 0) {
            for (int i = 0; i < newContacts.size(); i++) {
                // Type and label both become "team" or "person" from isTeam, and the privilege
                // comes from the icon toggle.
                newContacts.get(i).setPrivilege(imgShareSelect ? 2 : 0);
                newContacts.get(i).setType(newContacts.get(i).isTeam() ? "team" : "person");
                newContacts.get(i).setLabel(newContacts.get(i).isTeam() ? "team" : "person");
            }
            contacts.addAll(newContacts);
            finalType = 1;
        }
        // An empty knowledge share ends the screen with a count of 0 instead of sending an empty
        // request.
        if(contacts.isEmpty() && isKnowledge)
        {
            finishWithSetResult(0);
            return;
        }

        dataMap.put("users", contacts);

        // For announcements both send branches delete and then share the same way; with no
        // recipients at all, a popup asks for at least one and the screen stays open.
        if (!isKnowledge) {
            if (contacts.size() > 0) {
                deleteCall();
                shareData(finalType, dataMap);
            } else if (shareEditPrivilegeAdapter != null && shareEditPrivilegeAdapter.getContacts() != null && shareEditPrivilegeAdapter.getContacts().size() > 0) {
                deleteCall();
                shareData(finalType, dataMap);
            } else
                showPopUp("", "at least 1 share required to complete announcement");
        } else
        {
            shareData(finalType, dataMap);
        }

    }

    /**
     * Sends the users map with the given type. On success it toasts, finishes with the size of the
     * returned shared list and starts a profile refresh. On failure it shows the error and keeps
     * the screen open.
     */
    public void shareData(int finalType, HashMap<String, ArrayList<KaRestResponse.SharedList>> users) {
        new ShareInfoRequest(authData.getAccessToken(), userData.getId(), kId, true, finalType, users, new Callback<KaRestResponse.ShareResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.ShareResponse> call, Response<KaRestResponse.ShareResponse> response) {
                dismissProgress();
                if (response.isSuccessful() && response.body() != null) {
                    showToast("Shared successfully");
                    finishWithSetResult(response.body().getSharedList().size());
                    // Starts the user profile refresh after a successful share; its result is not
                    // awaited.
                    new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, null).loadDataFromNetwork();
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.ShareResponse> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
            }
        }).loadDataFromNetwork();
    }

    /**
     * Reports a pending change when new tokens exist or any listed contact was swiped out. It also
     * reports one when the loaded and adapter lists are the same size but differ in privilege at
     * the same index. Example: loaded [A:2, B:0] against adapter [A:2, B:2] returns true at index
     * 1. Lists of different sizes with no recorded deletions fall through to false.
     */
    private boolean checkIfAnyChangeMade() {
        if (newContacts != null && newContacts.size() > 0)
            return true;
        else if (shareEditPrivilegeAdapter != null && shareEditPrivilegeAdapter.getDeletedContacts() != null && shareEditPrivilegeAdapter.getDeletedContacts().size() > 0)
            return true;
        else if (contactModels != null && contactModels.size() > 0) {
            if (shareEditPrivilegeAdapter != null && shareEditPrivilegeAdapter.getContacts() != null && shareEditPrivilegeAdapter.getContacts().size() > 0) {
                if (shareEditPrivilegeAdapter.getContacts().size() == contactModels.size()) {
                    for (int i = 0; i < contactModels.size(); i++) {
                        if ((shareEditPrivilegeAdapter.getContacts().get(i)).getPrivilege() != contactModels.get(i).getPrivilege())
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends the adapter's deleted contacts with privilege -1 and type 2. The caller goes on
     * without waiting, and a failure only shows a toast.
     */
    private void deleteCall() {
        //delete all deleted contacts
        if (shareEditPrivilegeAdapter != null && shareEditPrivilegeAdapter.getDeletedContacts() != null && shareEditPrivilegeAdapter.getDeletedContacts().size() > 0) {
            HashMap<String, ArrayList<KaRestResponse.SharedList>> dataMap = new HashMap<>();
            ArrayList<KaRestResponse.SharedList> delete = new ArrayList<>();
            for (int i = 0; i < shareEditPrivilegeAdapter.getDeletedContacts().size(); i++) {
                // Sets -1 on the adapter's own objects, so the value stays on them after this
                // call.
                shareEditPrivilegeAdapter.getDeletedContacts().get(i).setPrivilege(-1);
                delete.add(shareEditPrivilegeAdapter.getDeletedContacts().get(i));
            }
            dataMap.put("users", delete);
            new ShareInfoRequest(authData.getAccessToken(), userData.getId(), kId, true, 2, dataMap, new Callback<KaRestResponse.ShareResponse>() {
                @Override
                public void onResponse(Call<KaRestResponse.ShareResponse> call, Response<KaRestResponse.ShareResponse> response) {
                    if (response.isSuccessful()) {
                        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, null).loadDataFromNetwork();
                    } else
                        showErrorToast(response.errorBody());
                }

                @Override
                public void onFailure(Call<KaRestResponse.ShareResponse> call, Throwable t) {
                    showErrorToast(t);
                }
            }).loadDataFromNetwork();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving when checkIfAnyChangeMade finds edits; otherwise it leaves at once.
        if (checkIfAnyChangeMade()) {
            postDiscardAlert();
        } else {
            navigateToEditAnnouncement();
        }
    }

    /**
     * For knowledge it only finishes. For announcements it opens the detail screen when
     * IS_ANNOUNCEMENT_DETAIL is set, or the add-information screen otherwise, in edit flow with
     * the id, the team and the mode, and then finishes.
     */
    public void navigateToEditAnnouncement() {
        if(isKnowledge)
         finish();
        else {
            Intent intent;
            if (getIntent().getBooleanExtra("IS_ANNOUNCEMENT_DETAIL", false)) {
                intent = new Intent(ArticleOptionsActivity.this, KnowledgeDetailsActivity.class);
            } else
                intent = new Intent(ArticleOptionsActivity.this, KaAddInformationActivity.class);
            intent.putExtra("knowledgeId", kId);
            intent.putExtra("team_id", teamId);
            intent.putExtra("FROM_KNOWLEDGE", isKnowledge);
            intent.putExtra("isEditKnowledgeFlow", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Confirms discarding edits: No only closes the dialog, and Yes leaves through
     * navigateToEditAnnouncement without sending anything.
     */
    private void postDiscardAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ArticleOptionsActivity.this);
        builder.setTitle("Are you sure?");
        builder.setMessage("All the changes will be discarded");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateToEditAnnouncement();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result from the manage screen started with code 777 is applied; a
        // cancel leaves the lists untouched.
        if (requestCode == 777 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                contactModels = (ArrayList<KaRestResponse.SharedList>) bundle.getSerializable("contactList");
                // Assumes setAdapter already ran, which happens only after a non-empty initial
                // load; an emptied list replaces the old one too.
                shareEditPrivilegeAdapter.setContacts(contactModels != null ? contactModels : new ArrayList<>());
                shareEditPrivilegeAdapter.notifyDataSetChanged();
                showListView(contactModels != null && contactModels.size() > 0);
                // the ones removed there go out with privilege -1, as the ones swiped out here
                if (data.getExtras().containsKey("deletedContactList"))
                    for (KaRestResponse.SharedList deleted : (ArrayList<KaRestResponse.SharedList>) bundle.getSerializable("deletedContactList")) {
                        // Each returned removal is appended and then removed by its index, size
                        // minus one, so removeItem handles it the same way as a swiped row.
                        shareEditPrivilegeAdapter.getContacts().add(deleted);
                        shareEditPrivilegeAdapter.removeItem(shareEditPrivilegeAdapter.getContacts().size() - 1);
                    }
            }
        }
    }

    /**
     * Returns the starting intent's knowledge id, share_count and is_shared true as an OK result,
     * after hiding the keyboard. Announcements also post a NewAnnouncementEvent first.
     */
    void finishWithSetResult(int count) {
        if(!isKnowledge) {
            KoreEventCenter.post(new NewAnnouncementEvent("", false));
        }
        Intent intent = new Intent();
        intent.putExtra("knowledgeId", getIntent().getStringExtra("knowledgeId"));
        intent.putExtra("share_count", count);
        intent.putExtra("is_shared", true);
        AppUtils.showHideVirtualKeyboard(this, null, false);
        setResult(RESULT_OK, intent);
        finish();
    }

    private ChipGroup chipGroup;

    /**
     * Shows a picked token as a closable chip with a profile drawable, and keeps the chip area
     * scrolled to its end.
     */
    private void addchip(KaRestResponse.SharedList token)
    {
        Chip chip = new Chip(this);
        Resources resources = getResources();

        // Converts 10 dp to pixels for the chip padding; at a density of 3.0 this gives 30 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
        chip.setPadding(padding, padding, padding, padding);

        // Falls back to the email when the display name is empty or null.
        if(TextUtils.isEmpty(token.getDisplayName()))
            chip.setText(token.getEmailId());
        else
            chip.setText(token.getDisplayName());

        chip.setCloseIconResource(com.cynovik.ai.koreassistant.R.drawable.ic_action_navigation_close);
        chip.setCloseIconEnabled(true);
        // This local UserData shadows the field and only carries colour, email and names into the
        // profile drawable.
        UserData userData = new UserData();
        userData.setProfColour(token.getPfColor());
        userData.setEmailId(token.getEmailId());
        userData.setfName(token.getFirstName());
        userData.setlName(token.getLastName());
        chip.setChipIcon(BitmapUtils.getProfileDrawable(userData,getApplicationContext(),false));
        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing a chip drops the token from newContacts and updates the add item before
                // the chip view is removed.
                onTokenRemoved(token);
                chipGroup.removeView(chip);
            }
        });
        chipGroup.addView(chip);
        // Posting defers the scroll until after layout, so fullScroll sees the new chip's height.
        maxHeightNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                maxHeightNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onTokenAdded(KaRestResponse.SharedList token) {
        if(!newContacts.contains(token))
        {
            newContacts.add(token);
            addchip(token);
            if (mAdapter != null)
                mAdapter.setNewlyAdded(newContacts);
        }
        if(!isKnowledge)
        {
            addInfo.setEnabled(newContacts!=null && newContacts.size() > 0);
            if(addInfo.getIcon()!=null) addInfo.getIcon().setAlpha(addInfo.isEnabled()?255:100);
        }

    }

    @Override
    public void onTokenRemoved(KaRestResponse.SharedList token) {
        // Removes the token from the pending list and, for announcements, keeps the add item
        // enabled if either new or listed contacts remain.
        newContacts.remove(token);
        if(!isKnowledge)
        {
            addInfo.setEnabled((newContacts!=null && newContacts.size() > 0) || (shareEditPrivilegeAdapter!=null && shareEditPrivilegeAdapter.getContacts()!=null && shareEditPrivilegeAdapter.getContacts().size() > 0));
            if(addInfo.getIcon()!=null) addInfo.getIcon().setAlpha(addInfo.isEnabled()?255:100);
        }
    }

    boolean isDeleteActionPerformed = false;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        if (viewHolder instanceof ShareEditPrivilegeAdapter.ViewHolder) {
            // Removal uses getAdapterPosition, while undo restores at the position argument
            // captured by the listener.
            final KaRestResponse.SharedList deletedItem = shareEditPrivilegeAdapter.removeItem(viewHolder.getAdapterPosition());
            if(!isKnowledge)
            {
                addInfo.setEnabled((shareEditPrivilegeAdapter.getContacts()!=null && shareEditPrivilegeAdapter.getContacts().size() > 0) || (newContacts!=null && newContacts.size() > 0));
                if(addInfo.getIcon()!=null) addInfo.getIcon().setAlpha(addInfo.isEnabled()?255:100);
            }
            // showing snack bar with Undo option
            Snackbar snackbar = Snackbar
                    .make(getWindow().getDecorView().getRootView(), "1 removed",
                            Snackbar.LENGTH_LONG);
            // Styles the snackbar with a white background, dark centred 18sp text and a no-share
            // icon on its left.
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.color_485260));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(18f);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_dontshare, 0, 0, 0);
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // undo is selected, restore the deleted item
                    shareEditPrivilegeAdapter.restoreItem(deletedItem, position);
                    // After an undo, only the listed contacts decide the add item; newContacts is
                    // not consulted here.
                    if (!isKnowledge) {
                        addInfo.setEnabled(shareEditPrivilegeAdapter.getContacts() != null && shareEditPrivilegeAdapter.getContacts().size() > 0);
                        if (addInfo.getIcon() != null)
                            addInfo.getIcon().setAlpha(addInfo.isEnabled() ? 255 : 100);
                    }
                }
            });
            snackbar.setActionTextColor(Color.BLUE);
            snackbar.show();

        }

    }
}
