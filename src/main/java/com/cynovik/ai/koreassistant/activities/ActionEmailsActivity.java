/*
 * Lets the signed-in user choose a username that becomes part of their personal email addresses,
 * and registers that name with the server. On create it loads cached user and auth data and
 * requests the profile. If the profile already has an identity, the existing domain details are
 * fetched; otherwise a name suggestion is requested. Either reply fills the text field and the
 * derived schedule, knowledge and announce addresses. Editing or leaving the field, or pressing
 * the menu's add item, runs an availability check, and the add item then creates the email action
 * and closes the screen. Checks and creation append the shared field subDomain to the typed name,
 * so they rely on one of those replies having set it first.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.korelib.applicationcontrol.ACMEngine;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.Objects;

import kore.botssdk.models.CreateEmailActionRequest;
import kore.botssdk.models.CreateEmailActionResponse;
import kore.botssdk.models.EmailAvailablityResponseModel;
import kore.botssdk.models.EmailSuggestionModel;
import kore.botssdk.models.GetDomainInfoModel;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the copy and add-to-contacts buttons of each address row, and
 * for two of the address labels.
 */
public class ActionEmailsActivity extends KaAppCompatActivity implements View.OnClickListener {
    ImageView emailAction;
    TextView tvEmailLable1, tvEmailLable2, tvEmailLable_announce, nameLabel, tv_suggestionLabel, tvEmailLable1hint, tvEmailLable1hint_announce,
            tvEmailLable2hint;
    MenuItem menuItem;
    EditText edt_username;
    private UserData userData;
    private AuthData authData;
    /**
     * accountTxt holds the identity returned by the existing-domain lookup and is used to rebuild
     * the labels when the field is cleared. subDomain holds the server domain with a leading dot,
     * for example ".example.com".
     */
    String accountTxt = "", subDomain;
    ClipboardManager clipboardManager;
    private LinearLayout schedule_liner, announce_linear, knowledge_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_emails);
        // User and auth data must be loaded before the profile request below, because that request
        // reads the access token and user id from them.
        fetchUserAndAuthInfo();
        setupActionBar();
        initViews();
        checkForProfileIdenetenty();
        // The network replies arrive on later callbacks, so the clipboard manager is in place
        // before any copy button can be pressed.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * When the name field loses focus, the name is checked for availability without creating
     * anything. validateName shows its toast when the field is empty, so leaving an empty field
     * also shows that message.
     */
    View.OnFocusChangeListener onFocusChangeListener = (view, hasFocus) -> {
        int id = view.getId();
        if (id == edt_username.getId()) {
            if (!hasFocus) {
                if (validateName())
                    checkNameAvailability(subDomain, false);
            }
        }
    };

    private void initViews() {
        tv_suggestionLabel = (TextView) findViewById(R.id.tv_suggestionLabel);
        tv_suggestionLabel.setText(getString(R.string.kora_email_text));
        tv_suggestionLabel.setTextColor(getResources().getColor(R.color.color_767688));
        edt_username = (EditText) findViewById(R.id.edt_username);
        emailAction = (ImageView) findViewById(R.id.emailAction);
        emailAction.setOnClickListener(this);
        tvEmailLable1 = (TextView) findViewById(R.id.tvEmailLable1);
        schedule_liner = (LinearLayout) findViewById(R.id.schedule_linear);
        announce_linear = (LinearLayout) findViewById(R.id.announce_linear);
        knowledge_linear = (LinearLayout) findViewById(R.id.knowledge_linear);
        tvEmailLable2 = (TextView) findViewById(R.id.tvEmailLable2);
        tvEmailLable1hint = (TextView) findViewById(R.id.tvEmailLable1hint);
        tvEmailLable2hint = (TextView) findViewById(R.id.tvEmailLable2hint);
        nameLabel = (TextView) findViewById(R.id.nameLabel);
        tvEmailLable_announce = (TextView) findViewById(R.id.tvEmailLable_announce);
        tvEmailLable1hint_announce = (TextView) findViewById(R.id.tvEmailLable1hint_announce);
        edt_username.setOnFocusChangeListener(onFocusChangeListener);
        edt_username.setOnEditorActionListener(editorActionListener);
        edt_username.addTextChangedListener(nameTextWatcher);
        findViewById(R.id.schedule_add_person_tv).setOnClickListener(this);
        findViewById(R.id.schedule_copy_tv).setOnClickListener(this);
        findViewById(R.id.announce_copy_tv).setOnClickListener(this);
        findViewById(R.id.announce_add_person_tv).setOnClickListener(this);
        findViewById(R.id.knowledge_add_person_tv).setOnClickListener(this);
        findViewById(R.id.knowledge_copy_tv).setOnClickListener(this);
        tvEmailLable_announce.setOnClickListener(this);
        tvEmailLable2.setOnClickListener(this);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nameLabel.setLetterSpacing(.1f);
        }
        // A feature flag of 0 hides the matching address row and its hint. afterTextChanged and
        // emailLabelesDataAppend later show them again only when the flag is 1.
        if (ACMEngine.appControl.getENABLE_MEETINGS() == 0) {
            if (schedule_liner != null)
                schedule_liner.setVisibility(View.GONE);
            if (tvEmailLable1hint != null)
                tvEmailLable1hint.setVisibility(View.GONE);
        }
        if (ACMEngine.appControl.getENABLE_KNOWLEDGE() == 0) {
            if (knowledge_linear != null)
                knowledge_linear.setVisibility(View.GONE);
            if (tvEmailLable2hint != null)
                tvEmailLable2hint.setVisibility(View.GONE);
        }
        // The announce row starts hidden and is shown only by computeAnnounceView, depending on
        // the user's role.
        announce_linear.setVisibility(View.GONE);
        tvEmailLable1hint_announce.setVisibility(View.GONE);
    }


    @Override
    protected void onRestart() {
        Handler handler = new Handler();
        // The keyboard is hidden 700 ms after the activity restarts. hideKeyboard returns early if
        // the activity is finishing by then.
        handler.postDelayed(this::hideKeyboard, 700);
        super.onRestart();
    }

    /**
     * Any editor action from the keyboard, such as done or enter, runs the same check-only
     * availability request. Returning false lets the default handling of the action continue.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (validateName())
                checkNameAvailability(subDomain, false);
            return false;
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        menuItem = menu.findItem(R.id.add);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add item tests connectivity first, then validates the name, hides the keyboard and
        // runs the check with creation enabled. Every other item, such as the home arrow, behaves
        // like back.
        if (item.getItemId() == R.id.add) {
            if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
                showToast("No Internet Connection. Please check your internet connection and try again.");
                return true;
            }
            if (validateName()) {
                AppUtils.showHideVirtualKeyboard(this, null, false);
                checkNameAvailability(subDomain, true);
            }
        } else
            onBackPressed();
        return true;
    }

    /**
     * Sends the typed name joined to subDomain. For example, "alex" with ".example.com" gives
     * "alex.example.com". A successful reply closes the screen, and an error reply leaves it open
     * with a toast.
     */
    public void createEmailActionDomain() {
        showProgress("Please Wait", false);
        CreateEmailActionRequest createEmailActionRequest = new CreateEmailActionRequest();
        if (validateName())
            createEmailActionRequest.setSubDomain(edt_username.getText().toString().trim() + subDomain);
        KaRestBuilder.getKaRestAPI().createEmailAction(Utils.ah(authData.getAccessToken()), userData.getId(), createEmailActionRequest).enqueue(new Callback<CreateEmailActionResponse>() {
            @Override
            public void onResponse(Call<CreateEmailActionResponse> call, Response<CreateEmailActionResponse> response) {
                if (response.isSuccessful()) {
                    dismissProgress();
                    finish();
                } else {
                    dismissProgress();
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CreateEmailActionResponse> call, Throwable t) {
                dismissProgress();
                showToast(t.getMessage());
            }
        });

    }

    TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(
                CharSequence s, int start, int before,
                int count) {

        }

        // Runs on every edit, including the setText calls made by populateName, so typed and
        // server-filled names both refresh the labels the same way.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // If any row is hidden, the schedule and knowledge rows are shown again when their
                // feature flags are 1. The announce row is left to computeAnnounceView.
                if (announce_linear.getVisibility() != View.VISIBLE || schedule_liner.getVisibility() != View.VISIBLE || knowledge_linear.getVisibility() != View.VISIBLE) {
                    if (ACMEngine.appControl.getENABLE_MEETINGS() == 1)
                        schedule_liner.setVisibility(View.VISIBLE);
                    if (ACMEngine.appControl.getENABLE_KNOWLEDGE() == 1)
                        knowledge_linear.setVisibility(View.VISIBLE);
                }
                // The addresses are rebuilt from the current text. The suggestion label is reset
                // and the availability icon hidden, because any earlier availability result no
                // longer matches the name.
                emailLabelesDataAppend(s.toString(), subDomain);
                tv_suggestionLabel.setText(getString(R.string.kora_email_text));
                tv_suggestionLabel.setTextColor(getResources().getColor(R.color.color_767688));
                emailAction.setVisibility(View.GONE);
                computeAnnounceView();
            } else {
                // An empty field clears the labels and then rebuilds them from accountTxt. With an
                // existing identity, this puts the saved addresses back right away.
                tvEmailLable1.setText("");
                tvEmailLable_announce.setText("");
                tvEmailLable2.setText("");
                emailLabelesDataAppend(accountTxt, subDomain);
                tv_suggestionLabel.setText(getString(R.string.kora_email_text));
                tv_suggestionLabel.setTextColor(getResources().getColor(R.color.color_767688));
            }
        }
    };


    public void getExistingUserDoamainDetails() {
        showProgress("Please Wait", false);
        // Fetches the identity and domain the user already registered.
        KaRestBuilder.getKaRestAPI().getExistingEmailActionDetail(Utils.ah(authData.getAccessToken()), userData.getId()).enqueue(new Callback<GetDomainInfoModel>() {
            @Override
            public void onResponse(@NonNull Call<GetDomainInfoModel> call, @NonNull Response<GetDomainInfoModel> response) {
                if (response.isSuccessful()) {
                    dismissProgress();
                    // subDomain is set before populateName because setText fires the text watcher,
                    // which reads subDomain.
                    subDomain = "." + response.body().getDomain();
                    populateName(response.body().getIdentity(), subDomain, true);
                    // accountTxt is set only after populateName, so the watcher run triggered
                    // inside populateName still sees the previous value.
                    accountTxt = response.body().getIdentity();


                } else {
                    dismissProgress();
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetDomainInfoModel> call, @NonNull Throwable t) {
                dismissProgress();
                showToast(t.getMessage());
            }
        });

    }

    /**
     * The profile reply decides which flow fills the screen. Unsuccessful replies and failures
     * show a message, and the field and labels stay empty.
     */
    private void checkForProfileIdenetenty() {
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                if (response.isSuccessful()) {
                    // The identity counts as present only when it is neither null nor an empty
                    // string, compared case-insensitively.
                    if (response.body().getKaIdentity() != null && !response.body().getKaIdentity().equalsIgnoreCase("")) {
                        getExistingUserDoamainDetails();
                    } else {
                        checkNameSuggestionCall();
                    }
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                showToast(t.getMessage());
            }
        }).loadDataFromNetwork();
    }


    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(getResources().getString(R.string.kora_email_serives_lbl));
    }

    @Override
    public void onClick(View v) {
        // Clicking the availability icon does nothing. The other branches act on the address label
        // that belongs to the pressed button.
        if (v.getId() == R.id.emailAction) {
        } else if (v.getId() == R.id.knowledge_add_person_tv) {
            saveEmailToPhoneBook(tvEmailLable2.getText().toString().trim());
        } else if (v.getId() == R.id.knowledge_copy_tv) {
            copyToClipboard(tvEmailLable2.getText().toString());
        } else if (v.getId() == R.id.schedule_add_person_tv) {
            saveEmailToPhoneBook(tvEmailLable1.getText().toString().trim());
        } else if (v.getId() == R.id.schedule_copy_tv) {
            copyToClipboard(tvEmailLable1.getText().toString());
        } else if (v.getId() == R.id.announce_add_person_tv) {
            saveEmailToPhoneBook(tvEmailLable_announce.getText().toString().trim());
        } else if (v.getId() == R.id.announce_copy_tv) {
            copyToClipboard(tvEmailLable_announce.getText().toString());
        }

    }

    /**
     * Empty text is ignored. Any exception while setting the clip is swallowed, and then the
     * confirmation snackbar is not shown.
     */
    private void copyToClipboard(String emailTxt) {
        if (TextUtils.isEmpty(emailTxt))
            return;
        try {
            ClipData clip = ClipData.newPlainText("comment", emailTxt.trim());
            clipboardManager.setPrimaryClip(clip);
            showMessageOnSnackBar(getResources().getString(R.string.email_copy_lbl));
        } catch (Exception e) {
        }
    }

    /**
     * ACTION_INSERT_OR_EDIT lets the user either pick an existing contact or create a new one,
     * with the email field prefilled.
     */
    private void saveEmailToPhoneBook(String emaiTxt) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emaiTxt);
        startActivity(intent);
    }

    /**
     * A value of true means the name is NOT available and shows the red cross. A value of false
     * shows the green tick and colours the field text.
     */
    public void setImageAction(boolean isAvailablity) {
        if (isAvailablity) {
            emailAction.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.close_icon_red));
            emailAction.setVisibility(View.VISIBLE);
            tv_suggestionLabel.setText("Sorry, username is not available");
            tv_suggestionLabel.setTextColor(getResources().getColor(R.color.color_fc4a61));
        } else {
            emailAction.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_baseline_done_green24px));
            emailAction.setVisibility(View.VISIBLE);
            edt_username.setTextColor(getResources().getColor(R.color.appRequiredColor));
            tv_suggestionLabel.setText("This username is available");
            tv_suggestionLabel.setTextColor(getResources().getColor(R.color.color_23d473));
        }

    }

    /**
     * The name is taken from the field, trimmed, and joined to the passed subDomina. When creation
     * is requested and the status is "available", the progress dialog stays up and
     * createEmailActionDomain takes it over. In every other successful case the result is only
     * shown on screen.
     */
    public void checkNameAvailability(String subDomina, boolean isShouldCreateEmailAciton) {
        showProgress("checking name suggestion", false);
        KaRestBuilder.getKaRestAPI().getEmailAvailablityCheck(Utils.ah(authData.getAccessToken()), userData.getId(), edt_username.getText().toString().trim() + subDomina).enqueue(new Callback<EmailAvailablityResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<EmailAvailablityResponseModel> call, @NonNull Response<EmailAvailablityResponseModel> response) {
                if (response.isSuccessful()) {
                    // The status comparison ignores case. Any value other than "available" goes to
                    // populateAvailablityResponse, which shows the red cross.
                    if (isShouldCreateEmailAciton && response.body().getStatus().equalsIgnoreCase("available"))
                        createEmailActionDomain();
                    else {
                        populateAvailablityResponse(response.body());
                        dismissProgress();
                    }
                } else {
                    dismissProgress();
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<EmailAvailablityResponseModel> call, @NonNull Throwable t) {
                dismissProgress();
                showToast(t.getMessage());
            }
        });
    }


    /**
     * A null body is treated the same as an unavailable name.
     */
    private void populateAvailablityResponse(EmailAvailablityResponseModel responseModel) {
        if (responseModel != null) {
            if (responseModel.getStatus().equalsIgnoreCase("available")) {
                // Rewriting the field fires the text watcher, which hides the icon. setImageAction
                // therefore runs afterwards so that the green tick remains visible.
                populateName(edt_username.getText().toString().trim(), subDomain, true);
                setImageAction(false);
            } else {
                setImageAction(true);
            }
        } else {
            setImageAction(true);
        }
    }

    public void checkNameSuggestionCall() {
        if (!NetworkUtility.isNetworkConnectionAvailable(this))
            showToast("No Internet Connection. Please check your internet connection and try again.");
        else {
            showProgress("checking name suggestion", false);
            KaRestBuilder.getKaRestAPI().getSuggestionForEmail(Utils.ah(authData.getAccessToken()), userData.getId()).enqueue(new Callback<EmailSuggestionModel>() {
                @Override
                public void onResponse(Call<EmailSuggestionModel> call, Response<EmailSuggestionModel> response) {
                    if (response.isSuccessful()) {
                        // populateName runs before subDomain is updated, so the watcher fired by
                        // setText uses the older subDomain. populateName then calls
                        // emailLabelesDataAppend with the new domain, which overwrites those
                        // labels.
                        populateName(response.body().getSuggestion(), "." + response.body().getDomain(), true);
                        subDomain = "." + response.body().getDomain();
                        dismissProgress();
                    }else {
                        dismissProgress();
                        showErrorToast(response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<EmailSuggestionModel> call, Throwable t) {
                    dismissProgress();
                    showToast(t.getMessage());
                }
            });
        }

    }

    /**
     * Nothing happens when isShowBtn is false. Every caller shown here passes true.
     */
    private void populateName(String name, String domainInfo, boolean isShowBtn) {
        if (isShowBtn) {
            edt_username.setText(name);
            if (name != null && !name.equalsIgnoreCase("")) {
                try {
                    // Moves the cursor to the end of the new text. Any exception from the
                    // selection is ignored.
                    edt_username.setSelection(edt_username.getText().length());
                } catch (Exception e) {
                }
            }
            emailLabelesDataAppend(name, domainInfo);
        }
    }

    private void emailLabelesDataAppend(String name, String domainInfo) {
        tvEmailLable1.setText("schedule@" + name + domainInfo);
        tvEmailLable_announce.setText("announce@admin" + domainInfo);
        tvEmailLable2.setText("knowledge@" + name + domainInfo);
        if (ACMEngine.appControl.getENABLE_MEETINGS() == 1) {
            tvEmailLable1hint.setVisibility(View.VISIBLE);
        }
        if (ACMEngine.appControl.getENABLE_KNOWLEDGE() == 1) {
            tvEmailLable2hint.setVisibility(View.VISIBLE);
        }
        computeAnnounceView();
    }

    /**
     * Hides the announce row first, then shows it again only if the first entry of the user's
     * roles equals "admin", ignoring case. Later roles are never checked.
     */
    private void computeAnnounceView() {
        announce_linear.setVisibility(View.GONE);
        tvEmailLable1hint_announce.setVisibility(View.GONE);
        if (userData != null && userData.getRoles() != null && !userData.getRoles().isEmpty()) {
            if (userData.getRoles().get(0).equalsIgnoreCase("admin")) {
                announce_linear.setVisibility(View.VISIBLE);
                tvEmailLable1hint_announce.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The trimmed text must not be empty and the domain must be known. The toast reuses the same
     * wording as the unavailable-name message.
     */
    private boolean validateName() {
        boolean status = true;
        if (TextUtils.isEmpty(edt_username.getText().toString().trim()) || subDomain == null) {
            ToastUtils.showToast(this, "Sorry, username is not available");
            status = false;
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before leaving so it does not remain on the previous screen.
        AppUtils.showHideVirtualKeyboard(this, null, false);
        super.onBackPressed();
    }

    private void hideKeyboard() {
        if (isFinishing()) return;
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // When the field is missing, the focused view's window is used instead. If nothing has
            // focus, requireNonNull throws, and the catch block below only logs it.
            if (edt_username == null) {
                inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
            } else {
                inputMethodManager.hideSoftInputFromWindow(edt_username.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
