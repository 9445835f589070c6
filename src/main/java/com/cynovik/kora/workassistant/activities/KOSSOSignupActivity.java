package com.cynovik.kora.workassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.ai.koreassistant.websocket.KoraPresenceWrapper;
import com.cynovik.kora.workassistant.R;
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
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class KOSSOSignupActivity extends KOAppCompactActivity {

    TextView layoutHeaderCompanyTitle;
    Button layoutHeaderHelp, layoutFootercancelBtn;
    TextView ssoSignUpHelp;
    String type, emailId;
    private String pwd;
    private String azureScopes;
    private RelativeLayout viewRoot;
    private boolean isFirstCall = true;
    private Disposable loginDisposable;
    /**
     * Any URL with this prefix is caught in shouldOverrideUrlLoading instead of being loaded.
     */
    private static final String KORE_PREFIX = "kore://";
    private static final String REDIRECT_URL = KORE_PREFIX + "androidsso";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_signup_layout);
        // On API 26 and above, marks the whole window as not important for autofill.
        disableAutoFill();
        isFirstCall = true;
        WebView tempWebView = findViewById(R.id.webView_sso);
        tempWebView.setWebViewClient(wvClient);
        // JavaScript and DOM storage are enabled for the hosted login page. The cache and cookies
        // are then cleared, so the page starts with no stored session state.
        tempWebView.getSettings().setJavaScriptEnabled(true);
        tempWebView.getSettings().setSaveFormData(false);
        tempWebView.getSettings().setSavePassword(false);
        tempWebView.clearCache(true);
        tempWebView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().removeAllCookie();
        // When no type extra is given, a fixed default connection name is used.
        this.type = getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "facebook";
        this.pwd = getIntent().hasExtra("pwd") ? getIntent().getStringExtra("pwd") : null;
        this.emailId = getIntent().hasExtra("emailId") ? getIntent().getStringExtra("emailId") : null;
        this.azureScopes = getIntent().hasExtra("azureScopes") ? getIntent().getStringExtra("azureScopes") : null;
        String loginUrl = SDKConfiguration.Server.SERVER_URL + "/api/1.1/sso/login?connection=" + this.type + "&redirect_url=" + REDIRECT_URL;
        if (emailId != null) {
            loginUrl += "&username=" + Uri.encode(this.emailId);
        }
        if (!StringUtils.isNullOrEmpty(azureScopes)) {
            loginUrl += "&scope=" + Uri.encode(azureScopes);
        }
        if (!StringUtils.isNullOrEmpty(this.pwd)) {
            loginUrl += "&password=" + Uri.encode(this.pwd);
        }
        new Handler();
        tempWebView.loadUrl(loginUrl);
        // Must run before setContent, which writes to views looked up here.
        findView();

        // The title is "" when the extra is absent and whatever getStringExtra returns when it is
        // present.
        String company_title = null;
        if (getIntent().hasExtra("companyName")) {
            if (getIntent().hasExtra("companyName")) {
                company_title = getIntent().getStringExtra("companyName");
            }
        } else {
            company_title = "";
        }

        setContent(company_title);
        if (viewRoot != null)
            KaFontUtils.applyCustomFont(getApplicationContext(), viewRoot);
    }

    private void disableAutoFill() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    private void findView() {

        viewRoot = findViewById(R.id.viewRoot);
        layoutHeaderCompanyTitle = findViewById(R.id.layout_header_txtVw2);
        layoutHeaderHelp = findViewById(R.id.layout_header_help);
        layoutHeaderHelp.setOnClickListener(helpListeners);
        layoutFootercancelBtn = findViewById(R.id.cancelBtn);
        layoutFootercancelBtn.setOnClickListener(cancelBtnListeners);
        ssoSignUpHelp = findViewById(R.id.sso_signUp_help);
        ssoSignUpHelp.setVisibility(View.GONE);


    }

    private void setContent(String companyname) {
        layoutHeaderCompanyTitle.setText(companyname);
        // Prefixes the company name to the help text loaded from the layout.
        ssoSignUpHelp.setText(companyname + " " + ssoSignUpHelp.getText());


    }

    /**
     * Toggles the help text. bringToFront makes it draw above its siblings when shown.
     */
    View.OnClickListener helpListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ssoSignUpHelp.getVisibility() == View.VISIBLE) {
                ssoSignUpHelp.setVisibility(View.GONE);
            } else {
                ssoSignUpHelp.bringToFront();
                ssoSignUpHelp.setVisibility(View.VISIBLE);
            }
        }
    };

    View.OnClickListener cancelBtnListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * True only when a "status" extra equals "unknown", ignoring case.
     */
    private boolean shouldPromptDetails() {
        return getIntent().hasExtra("status") && getIntent().getStringExtra("status").equalsIgnoreCase("unknown");
    }

    /**
     * With handleLogin true, runs the full sign-in here. Otherwise it returns the token to the
     * caller with result code 1 under the "idToken" extra and closes.
     */
    private void callLoginOnUI(String token) {
        final String idToken = token;
        if (getIntent().getBooleanExtra("handleLogin", false)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callLoginService(idToken);
                }
            });

        } else {
            Intent intent = new Intent();
            intent.putExtra("idToken", token);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Sends the id_token and the scope (which may be null) to loginService. The blocking calls run
     * on an IO thread, and results are delivered on the main thread so views and activities can be
     * touched.
     */
    private void callLoginService(String token) {
        showProgress("Please wait...", false);
        final HashMap<String, Object> mapUserCreds = new HashMap<>();
        mapUserCreds.put("id_token", token);
        mapUserCreds.put("scope", this.azureScopes);
        loginService(mapUserCreds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<KORestResponse.KOLoginResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                loginDisposable = d;
            }

            @Override
            public void onNext(KORestResponse.KOLoginResponse value) {
                dismissProgress();
                UserNameModel name = new UserNameModel();
                name.setfN(value.getUserData().fName);
                name.setlN(value.getUserData().lName);
                // The user id and access token from the login response start both the socket
                // connection and presence before the main screen opens.
                KoraSocketConnectionManager.getInstance().startAndInitiateConnection(getApplicationContext(), value.getUserData().getId(), value.getAuthData().getAccessToken(), name, value.getUserData().getOrgID(), value.botData);
                KoraPresenceWrapper.getInstance().initializePresence(SDKConfiguration.Server.SERVER_IP, SDKConfiguration.Server.SERVER_PORT, SDKConfiguration.Server.IS_PRESENCE_SSL, value.getUserData().getId(), value.getAuthData().getAccessToken());

                Intent intent = new Intent(KOSSOSignupActivity.this, KoraMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                showToast(getString(R.string.KREError_Generic));
            }

            // On the failed-HTTP path loginService emits only completion, so this is where the
            // progress dialog is dismissed while the error dialog shows.
            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    /**
     * Runs its calls in sequence on the subscribing thread: the SSO login, the app-control
     * permissions, which are saved and processed, persisting the user data, and the profile for
     * bot data. Any exception, such as a null body, becomes onError.
     */
    private Observable<KORestResponse.KOLoginResponse> loginService(final HashMap<String, Object> mapUserCreds) {
        return Observable.create(new ObservableOnSubscribe<KORestResponse.KOLoginResponse>() {
            @Override
            public void subscribe(ObservableEmitter<KORestResponse.KOLoginResponse> emitter) throws Exception {
                try {

                    final Response signInResponseCall = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).loginSSoUser(mapUserCreds).execute();
                    // A non-successful login shows the server's error dialog and completes without
                    // emitting a value.
                    if (signInResponseCall != null && !signInResponseCall.isSuccessful()) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog(signInResponseCall.errorBody());
                            }
                        });
                        emitter.onComplete();
                        return;
                    }

                    KORestResponse.KOLoginResponse response = (KORestResponse.KOLoginResponse) signInResponseCall.body();
                    ACMModel body = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).getAppControlPermissions(response.getUserData().getId(), Utils.ah(response.getAuthData().getAccessToken())).execute().body();
                    SharedPreferenceUtils.getInstance(KOSSOSignupActivity.this);
                    SharedPreferenceUtils.saveAppControlList(body, response.getUserData().getId());
                    ACMEngine.processACMList(body);
                    UserDataManager.persistUserData(KOSSOSignupActivity.this, response, type, null);
                    KaUserProfileModel kaUserProfileModel = KaRestBuilder.getKaRestAPI().getProfile(Utils.ah(response.getAuthData().getAccessToken()), response.getUserData().getId()).execute().body();
                    // botData is replaced only when the profile body is non-null.
                    if (kaUserProfileModel != null) {
                        response.botData = getBotData(kaUserProfileModel);
                    }


                    emitter.onNext(response);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Reads the first error from the JSON body. Code 240 maps to the channel-disabled message; any
     * other code shows the server's message. A null body, empty errors list or non-numeric code
     * falls to the generic message.
     */
    public void showErrorDialog(ResponseBody responseBody) {
        try {
            Gson gson = new Gson();


            KaRestResponse.KoreStringErrorResponse koreErrorResponse = gson.fromJson(responseBody.charStream(), KaRestResponse.KoreStringErrorResponse.class);
            int errorCode = Integer.parseInt(koreErrorResponse.errors.get(0).code);
            if (errorCode == 240) {
                showAlert(getResources().getString(R.string.ka_channel_disabled));

            } else {
                showAlert(koreErrorResponse.errors.get(0).msg);

            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlert(getString(R.string.KREError_Generic));
        }
    }

    /**
     * Not cancelable, so only OK dismisses it, and the screen stays open.
     */
    protected void showAlert(String msg) {
        new AlertDialog.Builder(this).setTitle("Alert!")
                .setMessage(msg).setCancelable(false)
                .setIcon(null).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .create().show();
    }


    @Override
    protected void onDestroy() {
        if (loginDisposable != null)
            loginDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Closes this screen when request 1 comes back with result 11.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 11) {
            finish();
        }
    }

    /**
     * Shows the pb_availability spinner from page start until the page finishes.
     */
    WebViewClient wvClient=new WebViewClient() {
        @Override
        public void onPageFinished(WebView view,String url) {
            findViewById(R.id.pb_availability).setVisibility(View.GONE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            findViewById(R.id.pb_availability).setVisibility(View.VISIBLE);

        }

        // Unlike showAlert, pressing Ok here closes the activity.
        void showErrorAlert(String msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(KOSSOSignupActivity.this);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the custom scheme; false lets it load
            // any other URL normally.
            if (url.startsWith(KORE_PREFIX)) {
                // "error" anywhere in the URL is checked before id_token, so a URL holding both
                // goes down the error path. The incorrect-password alert is used only when a
                // password was sent and the URL ends in user_not_found.
                if (url.contains("error")) {
                    if (!StringUtils.isNullOrEmpty(pwd)) {
                        if (url.endsWith("user_not_found")) {
                            showErrorAlert("Incorrect password. Try Again");
                        } else {
                            showToast(KOSSOSignupActivity.this.getString(R.string.KREError_Generic));
                        }
                    } else {
                        showToast(KOSSOSignupActivity.this.getString(R.string.KREError_Generic));
                    }
                } else if (url.contains("id_token")) {
                    // value after "id_token=" up to the next parameter
                    String token = url.substring(url.indexOf("id_token") + 8 + 1);
                    token = token.split("&")[0];
                    callLoginOnUI(token);
                }

                return true;
            }
            return false;
        }
    };
}
