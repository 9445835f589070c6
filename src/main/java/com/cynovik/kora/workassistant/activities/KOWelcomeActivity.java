/*
 * Runs the sign-in screen. The user enters an email, and the server's verification status decides
 * the next step: an alert, a signup or verification screen, or sign-in by idp ("google",
 * "AzureAD"/"_saml" or "ews"), sometimes after an onboarding permissions screen whose result comes
 * back through onActivityResult. For "google", KOSsoManager's onTokenReceived callback calls
 * callSsoLogin. That runs loginService on an IO thread, and the main-thread observer then starts
 * the socket and presence connections and opens the main screen. The fields type, providerScopes
 * and normalUser carry state between these steps, so each entry point sets them before a later
 * step reads them.
 */
package com.cynovik.kora.workassistant.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.EmailSessionManager;
import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.ai.koreassistant.websocket.KoraPresenceWrapper;
import com.cynovik.ai.koreassistant.widgets.ExtendedEditText;
import com.cynovik.kora.workassistant.R;
import com.cynovik.kora.workassistant.helpers.KOAppPermissionsHelper;
import com.cynovik.kora.workassistant.managers.KOSsoManager;
import com.cynovik.kora.workassistant.utils.SpannableUtils;
import com.cynovik.kora.workassistant.utils.Utils;
import com.cynovik.korelib.applicationcontrol.ACMEngine;
import com.cynovik.korelib.applicationcontrol.ACMModel;
import com.cynovik.korelib.koranet.KORestBuilder;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.restresponse.EmailVerifyResponse;
import com.cynovik.korelib.room.models.KORestResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.models.UserNameModel;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KOWelcomeActivity extends KaAppCompatActivity {

    protected final int REQ_CODE_SSO_SIGNUP = 9780;
    /**
     * Request code used by launchPermissionScreen; onActivityResult reads idp, email, scope and
     * companyName back from a result with this code and RESULT_OK.
     */
    protected final int REQ_CODE_PERMISSION_SCREEN = 9789;
    String KORE_TEXT = "<font color=#3e3e51>Login to</font> <font color=#3942f6>Kora</font>";
    ExtendedEditText edtEmail;
    EmailSessionManager emailSessionManager;
    Button signin_button;
    /**
     * While true, Back hides the SSO panel instead of leaving the screen; every invokeFor* route
     * resets it to false.
     */
    private boolean isGoogleAzureButtonsShown;
    private TextView ssoLayoutGoogleButton;
    private TextView ssoLayout365Button;
    private TextView loginEmailPrivayText;
    private TextView textViewTermsAndConditions;
    private KOSsoManager ssoManager;
    private LinearLayout viewRootAnimatedContainer;
    private View ssoConnectionView;
    /**
     * Provider name for the current sign-in: "google", "AzureAD", "ews" or a full idp string from
     * the server such as one ending in "_saml". It is sent as the "type" extra to the next screens
     * and, in callSsoLogin, as the "provider" field.
     */
    private String type;
    private TextView koraText;
    /**
     * True when the last email verification returned status "active" with no idp; it then routes
     * to invokeForMExchange and is passed there as "active_user".
     */
    private boolean normalUser;
    /**
     * Subscription of the running SSO login, kept so onDestroy can dispose it.
     */
    private Disposable loginDisposable;

    /**
     * Interpolators shared by the panel animations: the accelerating one moves buttons out, the
     * decelerating ones move views in and slide the container.
     */
    AccelerateInterpolator accelerateInterpolator1_9f = new AccelerateInterpolator(1.9f);
    DecelerateInterpolator decelerateInterpolator1_9f = new DecelerateInterpolator(1.9f);
    DecelerateInterpolator decelerateInterpolator1_5f = new DecelerateInterpolator(1.5f);

    /**
     * Scope string from the verification response or the permissions screen. invokeForGoogle and
     * invokeForO365 set it, and launchSSOActivity and callSsoLogin read it; it stays null until
     * one of those setters runs.
     */
    private String providerScopes;
    /**
     * Elapsed-realtime of the last accepted tap for each button, used to drop repeat taps that
     * come within one second.
     */
    private long lastClickTimeGoogle = 0;
    private long lastClickTimeO365 = 0;

    /**
     * Shared by the two SSO buttons; the view id picks the provider, and any other id is ignored.
     */
    View.OnClickListener ssoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sso_button_google: {
                    type = "google";

                    // Debounce example: after an accepted tap at 5000 ms, a tap at 5600 ms (600 <
                    // 1000) is dropped, while one at 6100 ms goes through and becomes the new
                    // mark. type is set to "google" even when a tap is dropped.
                    if (SystemClock.elapsedRealtime() - lastClickTimeGoogle < 1000) {
                        return;
                    }
                    lastClickTimeGoogle = SystemClock.elapsedRealtime();
                    signWithGoogleAction(v);
                    break;
                }

                case R.id.sso_button_office: {
                    if (SystemClock.elapsedRealtime() - lastClickTimeO365 < 1000) {
                        return;
                    }
                    lastClickTimeO365 = SystemClock.elapsedRealtime();
                    // Here type is set only after the debounce check passes; an empty company name
                    // and the current providerScopes go to the SSO screen.
                    type = "AzureAD";
                    launchSSOActivity("");
                    break;
                }

                default: {

                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both managers are created before findViews, which fills the email field from
        // emailSessionManager. The callbacks are set before the manager becomes a lifecycle
        // observer, and registerButtonClicks has to follow findViews because it uses the buttons
        // found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ko_activity_preboard);
        ssoManager = new KOSsoManager(this);
        emailSessionManager = new EmailSessionManager(this);
        ssoManager.setCallbacks(callbacks);
        getLifecycle().addObserver(ssoManager);
        findViews();
        registerButtonClicks();

        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
    }

    /**
     * Shows a non-cancelable explanation only when READ_CONTACTS is missing; when the permission
     * is held it does nothing.
     */
    private void showPermissionsDialog() {
        final String[] permissions = {Manifest.permission.READ_CONTACTS};
        if (!KaPermissionsHelper.hasPermission(this, permissions)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage("Kora will access your account info to provide you with a seamless experience while using various features of Kora.")
                    .setCancelable(false)
                    .setIcon(null)
                    .setPositiveButton(Html.fromHtml("<b>OK</b>"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Requests the permission under code 90 when a rationale is due or the
                            // permission has never been asked for, and otherwise opens the app
                            // details screen. onRequestPermissionsResult matches code 90 and
                            // resumes the "google" sign-in on a grant.
                            if (KaPermissionsHelper.shouldShowRationale(KOWelcomeActivity.this, permissions) || KaPermissionsHelper.isFirstTimeAskingPermission(KOWelcomeActivity.this, permissions)) {
                                KaPermissionsHelper.requestForPermission(KOWelcomeActivity.this, 90, permissions);
                            } else {
                                KaPermissionsHelper.startInstalledAppDetailsActivity(KOWelcomeActivity.this);
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }

    private void registerButtonClicks() {
        ssoLayoutGoogleButton.setOnClickListener(ssoClickListener);
        ssoLayout365Button.setOnClickListener(ssoClickListener);
    }

    /**
     * Starts token retrieval only when the network is up. Nothing is returned here: login
     * continues only when KOSsoManager calls onTokenReceived on the callbacks set in onCreate.
     */
    private void signWithGoogleAction(View parentView) {
        type = "google";
        if (Utils.isNetworkAvailable(this)) {
            ssoManager.getGoogleAuthToken();
        } else {
            Toast.makeText(this, "No Network", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens KOSSOSignupActivity with handleLogin set. It passes the trimmed text now in the email
     * field, the current type and providerScopes, and the given company name; with no connection
     * it only shows a toast.
     */
    private void launchSSOActivity(String companyName) {
        if (NetworkUtility.isNetworkConnectionAvailable(this)) {
            Intent signupActivity = new Intent(this, KOSSOSignupActivity.class);
            signupActivity.putExtra("emailId", edtEmail.getText().toString().trim());
            signupActivity.putExtra("type", type);
            signupActivity.putExtra("companyName", companyName);
            signupActivity.putExtra("handleLogin", true);
            signupActivity.putExtra("azureScopes", getProviderScopes());
            startActivity(signupActivity);
        } else
            showToast("No Network");
    }

    private void animateInSsoOptions() {
        isGoogleAzureButtonsShown = true;
        findViewById(R.id.sso_layout).setVisibility(View.VISIBLE);
        View viewToAnimate = findViewById(R.id.sso_options_container);
        ssoConnectionView.setAlpha(0);
        viewToAnimate.setVisibility(View.VISIBLE);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 0, 1.0f),
                ObjectAnimator.ofFloat(viewToAnimate, View.TRANSLATION_Y, 1000, 0),
                ObjectAnimator.ofFloat(ssoConnectionView, View.ALPHA, 1.0f, 0),
                ObjectAnimator.ofFloat(ssoConnectionView, View.TRANSLATION_Y, 0, -500)
        );
        animSet.setDuration(300);
        animSet.start();
    }

    private void translateSSoOptions() {
        ssoLayoutGoogleButton.setTranslationY(2000);
        ssoLayout365Button.setTranslationY(2000);
        textViewTermsAndConditions.setTranslationY(2000);
    }

    private void showSSOUI(boolean needAnimation) {
        isGoogleAzureButtonsShown = true;
        View ssoLayout = findViewById(R.id.sso_layout);
        ssoLayout.setVisibility(View.VISIBLE);
        ssoLayout.setClickable(true);
        if (needAnimation) {
            ssoLayout.setAlpha(0);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(
                    ObjectAnimator.ofFloat(ssoLayout, View.ALPHA, 0, 1.0f),
                    ObjectAnimator.ofFloat(ssoLayout, View.TRANSLATION_Y, 1080, 0)
            );
            animSet.setDuration(300);
            animSet.setInterpolator(decelerateInterpolator1_5f);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    translateSSoOptions();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ObjectAnimator.ofFloat(edtEmail, View.ALPHA, 1.0f, 0).setDuration(400).start();
                    animateInSsoOptionsIndivialButtons();
                    edtEmail.setVisibility(View.GONE);
                    signin_button.setVisibility(View.GONE);
                    loginEmailPrivayText.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.start();
        }
    }


    private void animateInSsoOptionsIndivialButtons() {
        int startY = findViewById(R.id.sso_options_container).getBottom();
        ObjectAnimator fb = ObjectAnimator.ofFloat(ssoLayoutGoogleButton, View.TRANSLATION_Y, startY, 0);
        ObjectAnimator twit = ObjectAnimator.ofFloat(ssoLayout365Button, View.TRANSLATION_Y, startY, 0);
        ObjectAnimator insta = ObjectAnimator.ofFloat(textViewTermsAndConditions, View.TRANSLATION_Y, startY, 0);
        ArrayList<ObjectAnimator> al = new ArrayList<>();
        al.add(fb);
        al.add(twit);
        al.add(insta);
        int startDelay = 0;
        for (ObjectAnimator animator : al) {
            animator.setStartDelay(startDelay);
            animator.setDuration(400);
            animator.setInterpolator(decelerateInterpolator1_9f);
            animator.start();
            startDelay += 100;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 90 comes from showPermissionsDialog. On a grant, "google" sign-in resumes only if
        // type is still "google"; on a denial, a toast explains and the app details screen opens.
        if (requestCode == 90) {
            if (KOAppPermissionsHelper.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                if (type.equalsIgnoreCase("google")) {
                    signWithGoogleAction(ssoLayoutGoogleButton);
                }
            } else {
                Toast.makeText(this, "Permissions denied for accounts, Please grant permissions!", Toast.LENGTH_LONG).show();
                KOAppPermissionsHelper.startInstalledAppDetailsActivity(this);
            }
        } else {
            // For code 567, a set that is still not granted is recorded by passing false to
            // firstTimeAskingPermission; a granted set needs no action.
            if (requestCode == 567) {
                if (!KaPermissionsHelper.hasPermission(this, permissions)) {
                    KaPermissionsHelper.firstTimeAskingPermission(this, permissions, false);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the permissions-screen result by the suffix of idp, the same way invokeNext
        // does. "x_google" goes to invokeForGoogle, a name ending in "AzureAD" or "_saml" goes to
        // the SSO screen with a non-null company name, and "ews" goes to invokeForMExchange. An
        // empty idp falls back to invokeForMExchange only if normalUser is still true from the
        // last verification.
        if (requestCode == REQ_CODE_PERMISSION_SCREEN && resultCode == RESULT_OK) {
            if (data != null) {
                String idp = data.getStringExtra("idp");
                String email = data.getStringExtra("email");
                String scope = data.getStringExtra("scope");
                String companyName = data.getStringExtra("companyName");
                if (!StringUtils.isNullOrEmpty(idp)) {
                    if (idp.endsWith("google")) {
                        invokeForGoogle(email, scope);
                    } else if (idp.endsWith("AzureAD") || idp.endsWith("_saml")) {
                        invokeForO365(idp, scope, companyName == null ? "" : companyName);
                    } else if (idp.endsWith("ews")) {
                        invokeForMExchange(email);
                    }
                } else if (normalUser) {
                    invokeForMExchange(email);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            ssoManager.reinitializeTargetUser();
            ssoManager.killCurrentPendingIntent();
            dismissProgress();
        } else if (resultCode == RESULT_OK) {
            // Every other successful result is passed to KOSsoManager, because only the
            // permission-screen code is handled here.
            ssoManager.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQ_CODE_SSO_SIGNUP) {
                if (resultCode == 1) {
                    String authToken = data.getStringExtra("idToken");
                }
            }
        }
    }

    /**
     * "google" sends its value under "auth_code" and every other provider under "token". For
     * example, type "AzureAD" builds {token, scope, provider:"AzureAD"}, where scope may be null
     * if no setter ran. The progress indicator stays up until onError or onComplete.
     */
    private void callSsoLogin(String authToken, String type) {
        this.type = type;
        showProgress("", false);
        HashMap<String, Object> sso = new HashMap<>();
        if (type != null && type.equals("google")) {
            sso.put("auth_code", authToken);
        } else {
            sso.put("token", authToken);
        }
        sso.put("scope",getProviderScopes());
        sso.put("provider", type);
        // The blocking network chain runs on the IO scheduler, and results arrive on the main
        // thread, where views and startActivity can be used.
        loginService(sso)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KORestResponse.KOLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loginDisposable = d;
                    }

                    @Override
                    public void onNext(KORestResponse.KOLoginResponse loginResponse) {
                        // onNext runs before onComplete, so the main screen starts while progress
                        // is still showing, and onComplete dismisses it afterwards.
                        if (ssoManager != null) {
                            ssoManager.clearSelections();
                        }
                        UserNameModel userNameModel = new UserNameModel();
                        userNameModel.setfN(loginResponse.getUserData().fName);
                        userNameModel.setlN(loginResponse.getUserData().lName);
                        //For socket connection
                        KoraSocketConnectionManager.getInstance().startAndInitiateConnection(getApplicationContext(), loginResponse.getUserData().getId(), loginResponse.getAuthData().getAccessToken(), userNameModel, loginResponse.getUserData().getOrgID(), loginResponse.botData);

                        //For presence connection
                        KoraPresenceWrapper.getInstance().initializePresence(SDKConfiguration.Server.SERVER_IP, SDKConfiguration.Server.SERVER_PORT, SDKConfiguration.Server.IS_PRESENCE_SSL, loginResponse.getUserData().getId(), loginResponse.getAuthData().getAccessToken());

                        Intent intent = new Intent(getApplicationContext(), KoraMainActivity.class);
                        intent.putExtra("showPic", false);
                        // CLEAR_TOP together with finish() removes this screen, so Back from the
                        // main screen does not return to sign-in.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        //Failure case
                        dismissProgress();
                        // Any exception from loginService ends up here and its message is toasted.
                        // A rejected login never reaches this point, because loginService
                        // completes without emitting an item.
                        ToastUtils.showToast(getApplicationContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    /**
     * Runs four steps in order on the subscribing thread: SSO login, app-control permissions,
     * persisting the user, and fetching the profile. Each execute() blocks, so callers subscribe
     * on an IO scheduler. botData is attached only when the profile body is non-null.
     */
    private Observable<KORestResponse.KOLoginResponse> loginService(HashMap<String, Object> sso) {
        return Observable.create(emitter -> {
            try {
                Response<KORestResponse.KOLoginResponse> loginResponseResponse = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).loginSSoUser(sso).execute();
                // A non-successful login shows the server error on the UI thread and completes
                // with no item, so the observer skips navigation and only dismisses progress.
                if (loginResponseResponse != null && !loginResponseResponse.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(loginResponseResponse.errorBody());
                        }
                    });
                    emitter.onComplete();
                    return;
                }
                KORestResponse.KOLoginResponse authDataModel = loginResponseResponse.body();
                // The user id and access token from the login body authorize the app-control and
                // profile requests.
                Response<ACMModel> appACMPermisssionRsponse = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).getAppControlPermissions(authDataModel.getUserData().getId(), kore.botssdk.utils.Utils.ah(authDataModel.getAuthData().getAccessToken())).execute();
                ACMModel acmModel = appACMPermisssionRsponse.body();
                SharedPreferenceUtils.getInstance(KOWelcomeActivity.this);
                // The ACM list is stored under the user id and applied through ACMEngine before
                // the user data is persisted.
                SharedPreferenceUtils.saveAppControlList(acmModel, authDataModel.getUserData().getId());

                ACMEngine.processACMList(acmModel);

                // type is the provider that callSsoLogin set, and it is stored with the user data.
                UserDataManager.persistUserData(KOWelcomeActivity.this, authDataModel, type, null);

                Response<KaUserProfileModel> kaUserProfileModelResponse = KaRestBuilder.getKaRestAPI().getProfile(kore.botssdk.utils.Utils.ah(authDataModel.getAuthData().getAccessToken()), authDataModel.getUserData().getId()).execute();
                KaUserProfileModel userprofileModel = kaUserProfileModelResponse.body();
                if (userprofileModel != null) {
                    authDataModel.botData = getBotData(userprofileModel);
                }

                emitter.onNext(authDataModel);
                emitter.onComplete();

            } catch (Exception ex) {
                // Any exception thrown in the four steps becomes onError for the observer.
                emitter.onError(ex);
            }
        });
    }


    /**
     * Only the first error entry is used. Code 240 shows the localized channel-disabled text, and
     * any other code shows the server's message. A body that fails to parse is logged and a generic
     * alert is shown.
     */
    public void showErrorDialog(ResponseBody errorBody) {
        try {
            Gson gson = new Gson();
            KaRestResponse.KoreStringErrorResponse errorResponse = gson.fromJson(errorBody.charStream(), KaRestResponse.KoreStringErrorResponse.class);
            // An empty errors list or a non-numeric code throws here as well, and also ends in the
            // generic alert.
            int errorCode = Integer.parseInt(errorResponse.errors.get(0).code);
            if (errorCode == 240) {
                showAlert(getResources().getString(R.string.ka_channel_disabled));
            } else {
                showAlert(errorResponse.errors.get(0).msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlert(getString(R.string.KREError_Generic));
        }
    }

    /**
     * Non-cancelable, so the user must tap OK. It builds the dialog on the calling thread, which
     * is why loginService reaches it through runOnUiThread.
     */
    protected void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Alert!")
                .setMessage(message)
                .setCancelable(false)
                .setIcon(null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create().show();
    }

    /**
     * Looks up views and attaches listeners. emailSessionManager must already exist, because the
     * email field is filled from its stored email.
     */
    private void findViews() {
        ssoLayoutGoogleButton = (TextView) findViewById(R.id.sso_button_google);
        ssoLayout365Button = (TextView) findViewById(R.id.sso_button_office);
        ssoConnectionView = findViewById(R.id.sso_connection_container);
        textViewTermsAndConditions = findViewById(R.id.termsandconditions);
        // LinkMovementMethod makes links in the terms text respond to taps. The cast requires the
        // text to be Spannable so its underlines can be removed in place; the privacy text below
        // is handled the same way.
        textViewTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableUtils.getInstance().removeUnderlines((Spannable) textViewTermsAndConditions.getText());
        edtEmail = findViewById(R.id.edtEmail);
        edtEmail.setText(emailSessionManager.getEmail());
        signin_button = findViewById(R.id.signin_button);
        loginEmailPrivayText = findViewById(R.id.privacy);
        loginEmailPrivayText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableUtils.getInstance().removeUnderlines((Spannable) loginEmailPrivayText.getText());
        viewRootAnimatedContainer = (LinearLayout) findViewById(R.id.sso_options_container);
        edtEmail.setOnEditorActionListener(onSignInTextEditorActionListener);
        // Raises the email field to elevation 4 while it has focus and drops it to 0 when focus
        // leaves.
        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewElevationSet(edtEmail, 4);
                } else {
                    viewElevationSet(edtEmail, 0);
                }
            }
        });
        signin_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs here and again inside invokeNext; a failing check stops here, so
                // the toast appears only once.
                if (emailValidation()) {
                    invokeNext();
                }

            }
        });

    }

    /**
     * Elevation exists only from Lollipop (API 21), and on older versions the view is left
     * unchanged. The value is given in pixels.
     */
    public void viewElevationSet(View view, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(value);
        }
    }

    /**
     * Gives KOSsoManager the expected account and scope, then asks for READ_CONTACTS if it is
     * missing. The grant comes back through request code 90 and, with type "google", resumes at
     * signWithGoogleAction; if the permission is already held, sign-in starts directly.
     */
    private void invokeForGoogle(String email, String scope) {
        type = "google";
        isGoogleAzureButtonsShown = false;
        ssoManager.setTargetUser(email);
        ssoManager.setProviderScope(scope);
        ssoManager.initiateGoogleClient();
        setProviderScopes(scope);
        if (!KOAppPermissionsHelper.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            showPermissionsDialog();
        } else {
            signWithGoogleAction(null);
        }
    }

    /**
     * type takes the full idp, such as "corp_saml", and launchSSOActivity passes it on as the
     * "type" extra.
     */
    private void invokeForO365(String idp, String scope, String companyName) {
        type = idp;
        isGoogleAzureButtonsShown = false;
        setProviderScopes(scope);
        launchSSOActivity(companyName);
    }

    /**
     * Opens the email/password screen with type "ews", the trimmed text from the email field and
     * normalUser as "active_user". It then finishes this screen so Back does not return here.
     */
    private void invokeForMExchange(String email) {
        isGoogleAzureButtonsShown = false;
        Intent intent = new Intent(this, KOWelcomeEmailPwdActivity.class);
        type = "ews";
        intent.putExtra("type", type);
        intent.putExtra("emailId", edtEmail.getText().toString().trim());
        intent.putExtra("active_user", normalUser);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        finish();
    }


    /**
     * Verifies the typed email with the server and routes on the returned status. normalUser is
     * computed first. "unknown", "signupNotAllowed", "disable" and "delete" only show alerts;
     * "signupAllowed" or "inactive" with no idp open the signup or verification screens; every
     * other case saves the email and goes on to sign-in.
     */
    private void invokeNext() {
        if (emailValidation()) {
            boolean isNetworkAvailabe = NetworkUtility.isNetworkConnectionAvailable(this);
            if (isNetworkAvailabe) {
                String emailID = edtEmail.getText().toString().trim();
                Call<EmailVerifyResponse> verificationResponseCall = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).varifyEmailId(emailID);
                // Progress appears once the call is built and is dismissed first in both
                // callbacks; a non-successful HTTP response ends there with nothing more shown.
                showProgress("", false);
                verificationResponseCall.enqueue(new Callback<EmailVerifyResponse>() {
                    @Override
                    public void onResponse(Call<EmailVerifyResponse> call, Response<EmailVerifyResponse> response) {
                        dismissProgress();
                        if (response.isSuccessful()) {
                            EmailVerifyResponse emailVerifyModel = response.body();
                            // Example: status "active" with a null idp gives true, while the same
                            // status with idp "x_google" gives false.
                            normalUser = emailVerifyModel.getStatus().equals("active") && (emailVerifyModel.getIdp() == null || emailVerifyModel.getIdp().isEmpty());
                            if (emailVerifyModel.getStatus().equals("unknown")) {
                                showAlert("Please contact support@company.example to register with Kora");
                            } else if (emailVerifyModel.getStatus().equals("signupNotAllowed")) {
                                showAlert("Please contact your enterprise admin to invitation for Kora sign-up.");
                            } else if (emailVerifyModel.getStatus().equals("disable") || emailVerifyModel.getStatus().equals("delete")) {
                                showAlert("Account suspended");
                            } else if (emailVerifyModel.getStatus().equals("signupAllowed") && (emailVerifyModel.getIdp() == null || emailVerifyModel.getIdp().isEmpty())) {
                                Intent intent = new Intent(KOWelcomeActivity.this, KOEmailPwdSignupActivity.class);
                                intent.putExtra("emailId", emailID);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                            } else if (emailVerifyModel.getStatus().equals("inactive") && (emailVerifyModel.getIdp() == null || emailVerifyModel.getIdp().isEmpty())) {
                                Intent analyticsAnywhereIntent = new Intent(getApplicationContext(), SignUpEmailVerificationActivity.class);
                                analyticsAnywhereIntent.putExtra("sendEmailFlag", true);
                                analyticsAnywhereIntent.putExtra("changeEmailAddress", true);
                                analyticsAnywhereIntent.putExtra("reSendVerification", true);
                                analyticsAnywhereIntent.putExtra("emailId", emailID);
                                startActivity(analyticsAnywhereIntent);
                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                            } else {
                                // A known account goes on to sign in; its email fills the field next time.
                                emailSessionManager.saveEmail(emailID);
                                // With an idp, for example status "active" and idp "x_google": if
                                // any of the four permissions is not granted, the permissions
                                // screen opens and its result comes back in onActivityResult; if
                                // all are granted, the idp suffix picks the route directly.
                                boolean isNullOrEmptyIdp = StringUtils.isNullOrEmpty(emailVerifyModel.getIdp());
                                if (!isNullOrEmptyIdp) {
                                    // True when at least one of READ_CONTACTS, RECORD_AUDIO and
                                    // the two location permissions is not granted, which sends the
                                    // user to the permissions screen.
                                    boolean areAllPermissionsGranted = KOOnboardPermissionsActivity.getPermissionStatus(KOWelcomeActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                                            KOOnboardPermissionsActivity.getPermissionStatus(KOWelcomeActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                                            KOOnboardPermissionsActivity.getPermissionStatus(KOWelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                                            KOOnboardPermissionsActivity.getPermissionStatus(KOWelcomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;

                                    if (areAllPermissionsGranted)
                                        launchPermissionScreen(emailVerifyModel.getIdp(), emailID, emailVerifyModel.getScope(), emailVerifyModel.getCompanyName() != null ? emailVerifyModel.getCompanyName() : "");
                                    else {
                                        if (!StringUtils.isNullOrEmpty(emailVerifyModel.getIdp())) {
                                            if (emailVerifyModel.getIdp().endsWith("google")) {
                                                invokeForGoogle(emailID, emailVerifyModel.getScope());
                                            } else if (emailVerifyModel.getIdp().endsWith("AzureAD") || emailVerifyModel.getIdp().endsWith("_saml")) {
                                                invokeForO365(emailVerifyModel.getIdp(), emailVerifyModel.getScope(), emailVerifyModel.getCompanyName() != null ? emailVerifyModel.getCompanyName() : "");
                                            } else if (emailVerifyModel.getIdp().endsWith("ews")) {
                                                invokeForMExchange(emailID);
                                            }
                                        } else if (normalUser) {
                                            invokeForMExchange(emailID);
                                        }
                                    }
                                } else if (normalUser) {
                                    invokeForMExchange(emailID);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EmailVerifyResponse> call, Throwable t) {
                        // Network or parsing failures toast their message and clear the progress
                        // indicator.
                        ToastUtils.showToast(getApplicationContext(), t.getMessage());
                        dismissProgress();
                    }
                });

            } else {
                showToast("No Internet Connection. Please check your internet connection and try again.");
            }
        }

    }

    /**
     * Passes the idp, email, scope and a non-null company name, so that onActivityResult can
     * resume the same route once this screen returns RESULT_OK under REQ_CODE_PERMISSION_SCREEN.
     */
    private void launchPermissionScreen(String idp, String emailID, String scope, String companyName) {
        Intent i = new Intent(this, KOOnboardPermissionsActivity.class);
        i.putExtra("idp", idp);
        i.putExtra("email", emailID);
        i.putExtra("scope", scope);
        i.putExtra("companyName", companyName);
        startActivityForResult(i, REQ_CODE_PERMISSION_SCREEN);
        overridePendingTransition(R.anim.right_to_left, R.anim.anim_no_transition);
    }


    private void showSsoConnectionUI() {
        ssoConnectionView.setVisibility(View.VISIBLE);
        ssoConnectionView.setAlpha(1.0f);
        ssoConnectionView.setTranslationX(0);
        findViewById(R.id.sso_options_container).setVisibility(View.GONE);
    }

    private void hideSsoConnectionUi() {
        ssoConnectionView.setVisibility(View.VISIBLE);
        ssoConnectionView.setAlpha(1.0f);
        ssoConnectionView.setTranslationX(0);
    }

    @Override
    public void onBackPressed() {
        // While the SSO panel is marked as shown, Back slides it away and restores the email form
        // instead of leaving the screen.
        if (isGoogleAzureButtonsShown)
            hideSSOUI();
        else
            super.onBackPressed();
    }

    /**
     * Moves the terms text, the Office button and the Google button down from their places by the
     * container's bottom coordinate, in that order and 100 ms apart. For example, a bottom of 1200
     * px moves each view 1200 px; the last one starts at 200 ms and ends at 550 ms.
     */
    private void animateExitSsoOptionsIndivialButtons() {
        int startY = findViewById(R.id.sso_options_container).getBottom();
        ObjectAnimator fb = ObjectAnimator.ofFloat(ssoLayoutGoogleButton, View.TRANSLATION_Y, 0, startY);
        ObjectAnimator twit = ObjectAnimator.ofFloat(ssoLayout365Button, View.TRANSLATION_Y, 0, startY);
        ObjectAnimator insta = ObjectAnimator.ofFloat(textViewTermsAndConditions, View.TRANSLATION_Y, 0, startY);
        ArrayList<ObjectAnimator> al = new ArrayList<>();
        al.add(insta);
        al.add(twit);
        al.add(fb);
        int startDelay = 0;
        for (ObjectAnimator animator : al) {
            animator.setStartDelay(startDelay);
            animator.setDuration(350);
            animator.setInterpolator(accelerateInterpolator1_9f);
            animator.start();
            startDelay += 100;
        }
    }

    private void hideSSOUI() {
        // The flag is cleared first, so a second Back leaves the screen. The button exit, the
        // container slide and the email fade-in all start together, each with its own delays.
        isGoogleAzureButtonsShown = false;
        animateExitSsoOptionsIndivialButtons();
        SSOUIcontainerHide();
        ObjectAnimator.ofFloat(edtEmail, View.ALPHA, 0, 1.0f).setDuration(400).start();
    }

    private void SSOUIcontainerHide() {
        View ssoLayout = findViewById(R.id.sso_layout);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(viewRootAnimatedContainer, View.ALPHA, 0.6f, 1.0f),
                ObjectAnimator.ofFloat(ssoLayout, View.TRANSLATION_Y, 0, 1080)
        );

        animSet.setDuration(100);
        animSet.setInterpolator(decelerateInterpolator1_5f);
        // The 650 ms start delay lets the button exits, which finish by 550 ms, end before the
        // layout slides 1080 px down over 100 ms. Only when that ends is the layout hidden and the
        // email field, sign-in button and privacy text shown again.
        animSet.setStartDelay(650);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ssoLayout.setVisibility(View.GONE);
                edtEmail.setVisibility(View.VISIBLE);
                signin_button.setVisibility(View.VISIBLE);
                loginEmailPrivayText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();
    }

    KOSsoManager.SsoCallbacks callbacks = new KOSsoManager.SsoCallbacks() {
        @Override
        public void onTokenReceived(String authId, String type) {
            // A token with a non-null provider type starts callSsoLogin; a null type is ignored.
            if (type != null)
                callSsoLogin(authId, type);
        }

        @Override
        public void onTokenFailed(Exception ex, String taskName) {
            // Every failure clears progress; only the "differentUser" task adds an
            // account-mismatch toast.
            dismissProgress();
            if (!StringUtils.isNullOrEmpty(taskName) && taskName.equals("differentUser")) {
                ToastUtils.showToast(getApplicationContext(), "Account mismatch, Try again...");
            }
        }

    };

    /**
     * Returns true only for a non-empty trimmed entry that Utils.isValidEmail accepts; a null
     * field, a blank entry or a rejected address shows a toast and returns false.
     */
    public boolean emailValidation() {

        if ((edtEmail == null) || (TextUtils.isEmpty(edtEmail.getText().toString().trim())) || (!(Utils.isValidEmail(edtEmail.getText().toString().trim())))) {
            ToastUtils.showToast(getApplicationContext(), "Enter valid email id");
            return false;
        } else {
            return true;
        }
    }


    TextView.OnEditorActionListener onSignInTextEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            // Only IME_ACTION_DONE is handled: it clears focus and elevation, runs the same
            // verification as the sign-in button, and hides the keyboard. Other actions return
            // false, so the default handling still applies.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                edtEmail.clearFocus();
                viewElevationSet(edtEmail, 0);
                invokeNext();
                AppUtils.showHideVirtualKeyboard(KOWelcomeActivity.this, edtEmail, false);
                handled = true;
            }
            return handled;
        }
    };

    public String getProviderScopes() {
        return providerScopes;
    }

    public void setProviderScopes(String providerScopes) {
        this.providerScopes = providerScopes;
    }

    @Override
    protected void onDestroy() {
        // Disposes the login chain before teardown, so its observer gets nothing once the activity
        // is gone.
        if (loginDisposable != null)
            loginDisposable.dispose();
        super.onDestroy();
    }

}
