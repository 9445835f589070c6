/*
 * Picks a single assignee. A token-autocomplete field searches contacts through
 * ShareAutoCompleteAdapter, and the first token added is returned to the caller under
 * ASSIGNEE_DATA before the screen closes. onCreate loads user and auth data and reads the intent
 * extras before findViews, because the adapter is built from team id, knowledge id, user id and
 * access token. onResume focuses the field and forces the keyboard open after a short delay. The
 * isKnowledge flag decides whether the manage link is shown and whether the addInfo menu item is
 * enabled or dimmed as contacts are removed or restored.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.ShareAutoCompleteAdapter;
import com.cynovik.ai.koreassistant.adapters.ShareEditPrivilegeAdapter;
import com.cynovik.ai.koreassistant.helpers.ShareItemTouchHelper;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.views.MyTokenCompleteTextView;
import com.cynovik.ai.koreassistant.views.SearchContactsCompletionView;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;

public class TaskOptionsActivity extends KaAppCompatActivity implements MyTokenCompleteTextView.TokenListener<KaRestResponse.SharedList>,
        ShareItemTouchHelper.RecyclerItemTouchHelperListener {

    private RelativeLayout empty_relative;
    private ImageView imgAlone;
    private boolean imgShareSelect = true;
    private TextView txtManage;
    private ShareAutoCompleteAdapter mAdapter;
    private String kId;
    private ImageView imgSharePrivilege;
    /**
     * Sent to ShareEditPrivilegeActivity from the manage link.
     */
    private ArrayList<KaRestResponse.SharedList> contactModels = new ArrayList<KaRestResponse.SharedList>();
    private ArrayList<KaRestResponse.SharedList> newContacts = new ArrayList<KaRestResponse.SharedList>();
    private UserData userData;
    private AuthData authData;
    private int modeOfUse;
    private SearchContactsCompletionView completionView;
    private ShareEditPrivilegeAdapter shareEditPrivilegeAdapter;
    private View manageRoot;
    private String teamId;
    boolean isFromForm;
    MenuItem addInfo;
    /**
     * Result-intent key under which the chosen contact is returned.
     */
    public static final String ASSIGNEE_DATA="assignee_data";
    /**
     * Defaults to true when the extra is absent, which shows the manage link and skips the addInfo
     * updates.
     */
    private boolean isKnowledge = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_options_layout);
        // Must precede findViews, which reads userData's id and authData's token to build the
        // search adapter.
        fetchUserAndAuthInfo();
        extractBundles();
        findViews();
        setupActionBar();
    }

    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    private void extractBundles() {
        kId = getIntent().getStringExtra("knowledgeId");
        modeOfUse = getIntent().getIntExtra("mode_of_use", 0);
        teamId = getIntent().getStringExtra("team_id");
        isFromForm = getIntent().getBooleanExtra("is_from_form_action", false);
        isKnowledge = getIntent().getBooleanExtra("FROM_KNOWLEDGE", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs 500 ms later, and only if the activity is not finishing and the field exists, then
        // opens the keyboard with SHOW_FORCED.
        new Handler().postDelayed(() -> {
            if (!isFinishing() && completionView != null) {
                completionView.callOnClick();
                completionView.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, 500);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(R.string.choose_assignee_lbl);
    }

    private void findViews() {
        txtManage = findViewById(R.id.txtManage);
        txtManage.setOnClickListener(manageListener);
        if (isKnowledge) {
            txtManage.setVisibility(View.VISIBLE);
        }
        empty_relative = findViewById(R.id.empty_relative);
        empty_relative.setVisibility(View.GONE);
        imgAlone = (ImageView) findViewById(R.id.imgAlone);
        manageRoot = findViewById(R.id.manage_section);
        imgSharePrivilege = (ImageView) findViewById(R.id.sharePrivilege);
        imgShareSelect = true;
        completionView = (SearchContactsCompletionView) findViewById(R.id.contactsSearchView);
        completionView.setDropDownVerticalOffset(60);
        // The adapter gets the team, knowledge item, user id and access token so it can query
        // contacts itself.
        mAdapter = new ShareAutoCompleteAdapter(this, R.layout.share_autocompletion_layout, teamId, kId, 1, userData.getId(), authData.accessToken, false,true);
        completionView.setAdapter(mAdapter);
        completionView.setTokenListener(this);
        // The adapter reports whether a search came back empty, and that flag drives the
        // empty-result view.
        mAdapter.setOnMyAutoCompleteListener(bEmpty -> computeEmptySearchResultView(bEmpty));
        // Suggestions start only after 2 typed characters.
        completionView.setThreshold(2);
        completionView.setTokenClickStyle(MyTokenCompleteTextView.TokenClickStyle.Select);
        completionView.setDeletionStyle(MyTokenCompleteTextView.TokenDeleteStyle.Clear);
        completionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed text shows the empty-result view, and clearing the field hides it; the
                // adapter's callback can then change it once results arrive.
                computeEmptySearchResultView(s.length() == 0 ? false : true);
            }
        });
    }


    /**
     * true shows the empty-result view and false hides it. The null checks cover calls made before
     * findViews has assigned the view.
     */
    private void computeEmptySearchResultView(boolean isSearchNotEmpty) {
        if (isSearchNotEmpty) {
            if (empty_relative != null) {
                empty_relative.setVisibility(View.VISIBLE);
            }
        } else {
            if (empty_relative != null) {
                empty_relative.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Opens the privilege editor with the knowledge id and current contacts, under request code
     * 777.
     */
    private View.OnClickListener manageListener = v -> {
        Intent shareEditPrivilege = new Intent(TaskOptionsActivity.this, ShareEditPrivilegeActivity.class);
        shareEditPrivilege.putExtra("knowledgeId", kId);
        shareEditPrivilege.putExtra("contactList", contactModels);
        startActivityForResult(shareEditPrivilege, 777);
    };

    private void showListView(boolean show) {
        if (show) {
            if(!isKnowledge && addInfo!=null) {
                addInfo.setEnabled(shareEditPrivilegeAdapter.getContacts() != null && shareEditPrivilegeAdapter.getContacts().size() >0);
                if(addInfo.getIcon()!=null)
                    addInfo.getIcon().setAlpha(addInfo.isEnabled() ? 255 : 100);
            }
            txtManage.setVisibility(View.GONE);
            imgAlone.setVisibility(View.GONE);
            manageRoot.setVisibility(View.VISIBLE);

        } else {
            txtManage.setVisibility(View.GONE);
            manageRoot.setVisibility(View.GONE);
            imgAlone.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onTokenAdded(KaRestResponse.SharedList token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(completionView.getWindowToken(), 0);
        Intent result=new Intent();
        result.putExtra(ASSIGNEE_DATA,token);
        setResult(RESULT_OK,result);
        finish();
    }

    @Override
    public void onTokenRemoved(KaRestResponse.SharedList token) {
        // Removal uses SharedList equality. With isKnowledge false, the menu item is enabled only
        // while newContacts is non-empty, and its icon is dimmed to alpha 100 when disabled.
        newContacts.remove(token);
        if(!isKnowledge) {
            addInfo.setEnabled(newContacts != null && newContacts.size() > 0);
            if (addInfo.getIcon() != null)
                addInfo.getIcon().setAlpha(addInfo.isEnabled() ? 255 : 100);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof ShareEditPrivilegeAdapter.ViewHolder) {
            // getAdapterPosition gives the row's current position for removal, while undo restores
            // at the position passed into this callback.
            KaRestResponse.SharedList deletedItem = shareEditPrivilegeAdapter.removeItem(viewHolder.getAdapterPosition());
            if(!isKnowledge) {
                addInfo.setEnabled(shareEditPrivilegeAdapter.getContacts() != null && shareEditPrivilegeAdapter.getContacts().size() > 0);
                if(addInfo.getIcon()!=null)
                    addInfo.getIcon().setAlpha(addInfo.isEnabled() ? 255 : 100);
            }
            // Attached to the window's root view so it shows without a particular layout parent.
            Snackbar snackbar = Snackbar
                    .make(getWindow().getDecorView().getRootView(), "1 removed", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.color_485260));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(18.0f);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_dontshare, 0, 0, 0);
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // undo is selected, restore the deleted item
                    shareEditPrivilegeAdapter.restoreItem(deletedItem, position);
                    // Re-enables the menu item once the restored contact makes the list non-empty
                    // again.
                    if(!isKnowledge) {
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
