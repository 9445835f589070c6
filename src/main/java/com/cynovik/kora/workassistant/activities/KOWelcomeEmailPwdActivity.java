/*
 * Collects a user name and password and either hands them to the SSO signup screen or logs the
 * user in directly, depending on the active_user extra. For a direct login, validateNormalUser
 * subscribes to loginService on an IO thread. loginService requests a token with a password grant,
 * fetches and stores the app-control list, persists the user data and adds bot data from the
 * profile before emitting. The observer then starts the socket connection and presence and opens
 * the main screen. A forgot-password link, shown only for active users, confirms the entered email
 * or number in a dialog before sending a reset request, and server errors from both requests go
 * through showErrorDialog.
 */
package com.cynovik.kora.workassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.ai.koreassistant.websocket.KoraPresenceWrapper;
import com.cynovik.ai.koreassistant.widgets.ExtendedEditText;
import com.cynovik.kora.workassistant.R;
import com.cynovik.kora.workassistant.utils.SpannableUtils;
import com.cynovik.kora.workassistant.utils.Utils;
import com.cynovik.kora.workassistant.views.ReusableDialog;
import com.cynovik.korelib.applicationcontrol.ACMEngine;
import com.cynovik.korelib.applicationcontrol.ACMModel;
import com.cynovik.korelib.koranet.KORestBuilder;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.KORestResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import kore.botssdk.models.UserNameModel;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.StringUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KOWelcomeEmailPwdActivity extends KaAppCompatActivity implements View.OnClickListener
{
    private TextView textViewTermsAndConditions;
    private ExtendedEditText userNameEdt, pwdEdt;
    private Button loginBtn;
    private TextView forgotPwd;
    /**
     * Email from the "emailId" extra, copied into the user name field when non-empty.
     */
    private String emalPrePop;
    /**
     * Taken from the "type" extra and passed on to either the SSO signup screen or
     * persistUserData.
     */
    private String type;
    /**
     * True only when the "active_user" extra is true; it chooses between direct login and the SSO
     * signup screen, and decides whether the forgot-password link is visible.
     */
    private boolean normalUser;
    private String pwd;
    private ReusableDialog reusableDialog;
    private Disposable loginDisposable;
    /**
     * Rebuilt in showForgotPasswordDialog each time, from the string resource, the field word and
     * the entered text.
     */
    private String DIALOG_GENERAL_MESSAGE = "";
    private String DIALOG_HEAD_MESSAGE = "Forgot Password?";
    private String DIALOG_CANCEL_MESSAGE = "Cancel";
    private String DIALOG_ACCEPT_MESSAGE = "Send";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ko_activity_preboard_email_pwd);
        userNameEdt = (ExtendedEditText) findViewById(R.id.edtUserName);
        pwdEdt = (ExtendedEditText) findViewById(R.id.edtPwd);

        loginBtn = (Button) findViewById(R.id.loginButton);
        loginBtn.setOnClickListener(this);

        forgotPwd = (TextView) findViewById(R.id.forgotPwdId);
        forgotPwd.setOnClickListener(this);

        textViewTermsAndConditions = (TextView) findViewById(R.id.termsandconditions);
        textViewTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableUtils.getInstance().removeUnderlines((Spannable) textViewTermsAndConditions.getText());

        // Must run after the views are looked up, since extractBundles hides forgotPwd and fills
        // userNameEdt.
        extractBundles();
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Login to Kora");
    }

    private void extractBundles() {
        emalPrePop = getIntent().getStringExtra("emailId");
        type = getIntent().getStringExtra("type");
        normalUser = getIntent().getBooleanExtra("active_user", false);
        if (!normalUser)
            forgotPwd.setVisibility(View.GONE);

        if (!StringUtils.isNullOrEmpty(emalPrePop))
            userNameEdt.setText(emalPrePop);
    }

    /**
     * Only an empty field fails; the text is not trimmed here.
     */
    private boolean isValidPassword() {
        return !pwdEdt.getText().toString().equalsIgnoreCase("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginButton) {
            if (isValidPassword()) {
                if (NetworkUtility.isNetworkConnectionAvailable(this)) {
                    // Non-active users go to the SSO signup screen with the trimmed email, type,
                    // an empty company name, handleLogin set to true and the trimmed password;
                    // this screen is not finished.
                    if (!normalUser) {
                        Intent intent = new Intent(this, KOSSOSignupActivity.class);
                        intent.putExtra("emailId", userNameEdt.getText().toString().trim());
                        intent.putExtra("type", type);
                        intent.putExtra("companyName", "");
                        intent.putExtra("handleLogin", true);
                        intent.putExtra("pwd", pwdEdt.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        // Exceptions thrown while setting up the login are printed and otherwise
                        // ignored; failures inside the request itself arrive through onError
                        // instead.
                        try {
                            validateNormalUser();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }else{
                    showToast("No Network");
                }
            } else {
                showToast(getString(R.string.valid_pwd), 1);
            }
        } else if (v.getId() == R.id.forgotPwdId) {
            showForgotPasswordDialog();
        }
    }

    /**
     * A non-cancelable alert with one OK button that dismisses it; it is used for the reset
     * confirmation and for server error messages.
     */
    protected void showAlert(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("Alert!")
                .setMessage(msg)
                .setCancelable(false)
                .setIcon(null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void callSendForgotPasswordLinkService()
    {
        // An empty field sends nothing and shows nothing.
        String emailOrPhone = userNameEdt.getEditableText().toString();
        if(emailOrPhone.isEmpty())
            return;

        HashMap<String, String> params = new HashMap<>();
        // The key depends on the text: input that passes Utils.isValidEmail is sent as emailId and
        // anything else as phoneNo, both after changeToServerFormat.
        params.put((Utils.isValidEmail(emailOrPhone))?"emailId":"phoneNo", Utils.changeToServerFormat(emailOrPhone));
        Call<String[]> restCall = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).sendForgotPasswordLink(params);
        // The progress shown here is dismissed in both onResponse and onFailure; Retrofit delivers
        // enqueue callbacks on the main thread on Android, so the UI calls in them need no thread
        // switch.
        showProgress("", false);
        restCall.enqueue(new Callback<String[]>() {
            @Override
            public void onResponse(Call<String[]> call, Response<String[]> response) {
                dismissProgress();
                // A non-successful HTTP response shows the server's error message.
                if(response.isSuccessful()) {

                    dismissProgress();
                    showAlert("Link to reset your password is sent to your email address");
                } else {
                    showErrorDialog(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<String[]> call, Throwable t) {
                // Network-level failures show the throwable's message as a toast rather than an
                // alert.
                ToastUtils.showToast(getApplicationContext(), t.getMessage());
                dismissProgress();
            }
        });
    }

    private void showForgotPasswordDialog() {
        String emailOrPhone = userNameEdt.getEditableText().toString();
        // Picks the message word with the same isValidEmail test that the request uses to pick its
        // key, so the dialog names the kind of value that will be sent.
        String field = Utils.isValidEmail(emailOrPhone)? " email":" number";
        // An empty field opens no dialog.
        if(emailOrPhone.isEmpty())
            return;
        // The message is the resource text, the field word, a colon, a line break and then the
        // entered text.
        DIALOG_GENERAL_MESSAGE = getResources().getString(R.string.forgot_password_msg2) + field + ":\n" + emailOrPhone;
        reusableDialog = new ReusableDialog(this, DIALOG_HEAD_MESSAGE, DIALOG_GENERAL_MESSAGE, DIALOG_CANCEL_MESSAGE,
                DIALOG_ACCEPT_MESSAGE, true, false, 0);
        reusableDialog.setUpInterface(new ReusableDialog.IOptionPick() {
            @Override
            public void setCancelOrAccept(ReusableDialog.Option options) {
                // Accept sends the reset request and Cancel dismisses the dialog.
                switch (options) {
                    case ClickedAccept:
                        callSendForgotPasswordLinkService();
                        break;
                    case ClickedCancel:
                        reusableDialog.dismiss();
                        break;
                }
            }

            @Override
            public void setCancelOrAccept(ReusableDialog.Option options, int index) {

            }
        });
        reusableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reusableDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        reusableDialog.show();
    }

    /**
     * Public, so that loginService can post it from its IO thread with runOnUiThread; it has to
     * run on the main thread because it shows an AlertDialog.
     */
    public void showErrorDialog(ResponseBody body) {
        try {
            Gson g = new Gson();
            // Only the first error entry is used. An empty list, a non-numeric code or malformed
            // JSON throws, is caught, and a generic alert appears.
            KaRestResponse.KoreStringErrorResponse stringErrorResponse = g.fromJson(body.charStream(), KaRestResponse.KoreStringErrorResponse.class);
            int code = Integer.parseInt(stringErrorResponse.errors.get(0).code);
            // Code 240 maps to the channel-disabled string, and any other numeric code shows the
            // server's own text. For example, a first error with code "240" shows
            // ka_channel_disabled, while "401" would show errors[0].msg.
            if (code == 240)
                showAlert(getResources().getString(R.string.ka_channel_disabled));
            else
                showAlert(stringErrorResponse.errors.get(0).msg);
        } catch (Exception ex) {
            ex.printStackTrace();
            showAlert(getString(R.string.KREError_Generic));
        }
    }

    /**
     * Every step uses a blocking execute() call, so this has to be subscribed on a background
     * scheduler, as validateNormalUser does with Schedulers.io().
     */
    private Observable<KORestResponse.KOLoginResponse> loginService(){
        return Observable.create(new ObservableOnSubscribe<KORestResponse.KOLoginResponse>() {
            @Override
            public void subscribe(ObservableEmitter<KORestResponse.KOLoginResponse> emitter) throws Exception {
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // Fixed client fields for a password grant; only username and password come
                    // from the form.
                    params.put("client_id", "1");
                    params.put("client_secret", "1");
                    params.put("grant_type", "password");
                    params.put("scope", "friends");
                    // The username comes from the text in the user name field.
                    params.put("username", userNameEdt.getText().toString().trim());
                    params.put("password", pwdEdt.getText().toString().trim());

                    // Its body supplies the user id and access token that every later request in
                    // this method uses.
                    final Response<KORestResponse.KOLoginResponse> loginResponse = KaRestBuilder.getKaRestAPI().refreshAccessToken(params).execute();
                    // After an unsuccessful response the error dialog is posted to the UI thread
                    // and the stream completes without going further.
                    if (loginResponse != null && !loginResponse.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog(loginResponse.errorBody());
                            }
                        });
                        // onComplete without onNext lets the observer dismiss the progress while
                        // the error dialog shows; no user data is stored in this case.
                        emitter.onComplete();
                        return;
                    }

                    // The app-control list is fetched, saved under the user id and applied before
                    // the user data is persisted; the splash screen later reads it back under the
                    // same id with getAppControlList.
                    Response<ACMModel> acmModelResponse = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).getAppControlPermissions(loginResponse.body().getUserData().getId(),
                            kore.botssdk.utils.Utils.ah(loginResponse.body().getAuthData().getAccessToken())).execute();
                    ACMModel acmModel = acmModelResponse.body();
                    SharedPreferenceUtils.getInstance(KOWelcomeEmailPwdActivity.this);
                    SharedPreferenceUtils.saveAppControlList(acmModel, loginResponse.body().getUserData().getId());
                    ACMEngine.processACMList(acmModel);

                    // Persists the login response with type before the profile call, so the user's
                    // data stays stored even when the profile request then fails and onError
                    // follows.
                    UserDataManager.persistUserData(KOWelcomeEmailPwdActivity.this, loginResponse.body(), type, null);
                    Response<KaUserProfileModel> profileModelResponse = KaRestBuilder.getKaRestAPI().
                            getProfile(kore.botssdk.utils.Utils.ah(loginResponse.body().getAuthData().getAccessToken()),loginResponse.body().getUserData().getId()).execute();
                    KaUserProfileModel profileModel = profileModelResponse.body();
                    // A profile with no body leaves botData unset, and the login still completes.
                    if (profileModel != null) {
                        loginResponse.body().botData = getBotData(profileModel);
                    }

                    emitter.onNext(loginResponse.body());
                    emitter.onComplete();
                }catch (Exception ex){
                    // Every other failure reaches onError, which dismisses the progress indicator
                    // and shows a message.
                    emitter.onError(ex);
                }
            }
        });
    }

    /**
     * Progress is shown before subscribing, and onComplete or onError dismisses it; the
     * subscription is kept in loginDisposable for onDestroy.
     */
    private void validateNormalUser() throws Exception {
        showProgress("", false);
        loginService().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KORestResponse.KOLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loginDisposable = d;
                    }

                    @Override
                    public void onNext(KORestResponse.KOLoginResponse loginResponse) {
                        // Unlike the splash path, this goes straight to the main screen, without
                        // checking is_on_boarded and without forwarding shortcut extras.
                        UserNameModel userNameModel = new UserNameModel();
                        userNameModel.setfN(loginResponse.getUserData().fName);
                        userNameModel.setlN(loginResponse.getUserData().lName);
                        KoraSocketConnectionManager.getInstance()
                                .startAndInitiateConnection(getApplicationContext(), loginResponse.getUserData().getId(), loginResponse.getAuthData().getAccessToken(),
                                        userNameModel, loginResponse.getUserData().getOrgID(), loginResponse.botData);
                        KoraPresenceWrapper.getInstance()
                                .initializePresence(SDKConfiguration.Server.SERVER_IP, SDKConfiguration.Server.SERVER_PORT, SDKConfiguration.Server.IS_PRESENCE_SSL,
                                        loginResponse.getUserData().getId(), loginResponse.getAuthData().getAccessToken());

                        Intent intent = new Intent(KOWelcomeEmailPwdActivity.this, KoraMainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // Failures from the token request, the app-control, persistence or profile
                        // steps end here as a toast of the exception's message.
                        ToastUtils.showToast(getApplicationContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a pending result, so onNext will not start the connections or the main
        // screen after this activity is gone.
        if (loginDisposable != null)
            loginDisposable.dispose();
        super.onDestroy();
    }
}
