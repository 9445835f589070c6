/*
 * Shows the address a sign-up verification email was sent to and polls the server until that
 * address is verified, then opens the welcome screen. onCreate binds the views, and init reads the
 * extras and picks which info text to show. init then starts a Timer whose MyTimerTask enqueues a
 * status request on each tick. When a response reports "active", the task is cancelled and
 * KOWelcomeEmailPwdActivity takes over. The resend button posts the same emailId to a resend
 * endpoint. Back press and onDestroy both cancel the task, and onDestroy also stops the Timer
 * thread.
 */
package com.cynovik.kora.workassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.kora.workassistant.R;
import com.cynovik.korelib.koranet.KORestBuilder;
import com.cynovik.korelib.restresponse.EmailVerifyResponse;
import com.cynovik.korelib.utils.KoreLogger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpEmailVerificationActivity extends KaAppCompatActivity {

    RelativeLayout rLayoutEmailVerification;
    TextView emailAddressTextView;
    TextView verificationInfoTextView;
    TextView verificationLinkTextView;
    Button changeEmailButton;
    Button reSendEmailButton;
    TextView textViewForYour;
    TextView textViewWarning;

    /**
     * Both are held in fields so the status callback, onBackPressed and onDestroy can stop polling
     * started in startCheckingIDStatus.
     */
    private MyTimerTask checkIdTimerTask = null;
    private Timer checkIdTimer = null;
    private String emailId = null;
    /**
     * Polling period for the verification check: 1000 * 7 = 7000 ms.
     */
    private int mResendLinkReAttemptDelay = 1000 * 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_emailverification);
        findView();
        // Must run after findView, because init writes to the bound views and registers click
        // listeners on them.
        this.init();
        setupActionBar();
    }

    private void findView() {

        rLayoutEmailVerification = (RelativeLayout) findViewById(R.id.rLayoutEmailVerification);
        emailAddressTextView = (TextView) findViewById(R.id.emailAddressTextView);
        verificationInfoTextView = (TextView) findViewById(R.id.verificationInfoTextView);
        verificationLinkTextView = (TextView) findViewById(R.id.verificationLinkTextView);
        changeEmailButton = (Button) findViewById(R.id.changeEmailButton);
        reSendEmailButton = (Button) findViewById(R.id.reSendEmailButton);
        // Each tap sends a new resend request; nothing stops repeated taps.
        reSendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callResendSignupVerificationLink();
            }
        });
        textViewForYour = (TextView) findViewById(R.id.textViewForYour);
        textViewWarning = (TextView) findViewById(R.id.textViewWarning);

    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Email Verification");
    }

    /**
     * Reads the launch extras, sets up the screen and starts polling, so it must run only once per
     * activity instance.
     */
    void init() {
        KaFontUtils.applyCustomFont(getApplicationContext(), rLayoutEmailVerification);

        emailAddressTextView.setText(emailId);
        boolean sendEmailFlag = false;
        Bundle extras = getIntent().getExtras();
        // With no extras, sendEmailFlag stays false and emailId stays null, so the link text is
        // shown and polling uses a null id.
        if (extras != null) {
            sendEmailFlag = extras.getBoolean("sendEmailFlag");
            extras.getBoolean("reSendVerification");
            emailId = extras.getString("emailId");
        }

        // Set again here because emailId is only filled from the extras just above.
        emailAddressTextView.setText(emailId);

        // true shows verificationInfoTextView and false shows verificationLinkTextView. INVISIBLE
        // hides the other one but keeps its space in the layout.
        if (sendEmailFlag) {
            verificationInfoTextView.setVisibility(View.VISIBLE);
            verificationLinkTextView.setVisibility(View.INVISIBLE);
        } else {
            verificationInfoTextView.setVisibility(View.INVISIBLE);
            verificationLinkTextView.setVisibility(View.VISIBLE);
        }

        changeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this screen lets the user go back and enter a different address. The
                // Timer is then stopped by onDestroy.
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        startCheckingIDStatus();
    }

    // Starts a TimerTask that checks the SignUp Email Verification Status after 1 second and then repeatedly every 'mResendLinkReAttemptDelay' milliseconds
    private void startCheckingIDStatus() {
        // The task is kept in a field so the callback, back press and onDestroy can cancel it;
        // the Timer is kept too so onDestroy can stop its thread.
        checkIdTimerTask = new MyTimerTask();
        Timer timer = new Timer();
        checkIdTimer = timer;
        // The first check runs after 1000 ms, then every 7000 ms, for example at 1 s, 8 s and 15
        // s. With fixed rate, a run that starts late is followed by catch-up runs.
        timer.scheduleAtFixedRate(checkIdTimerTask, 1 * 1000, mResendLinkReAttemptDelay);
        KoreLogger.debugLog(LOG_TAG, "Timer started");
    }

    // 'TimerTask' to check SignUp Email Verification Status
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread, not the UI thread. The request itself is
            // asynchronous through enqueue.
            callCheckIDStatusService();
        }

        // Calling 'Check Email Verification Status' API method on each call back
        private void callCheckIDStatusService() {
            KoreLogger.debugLog(LOG_TAG, "callCheckIDStatusService() - Request sent");
            // When offline, this tick sends no request and shows the toast. It repeats every 7 s
            // until a connection is available.
            if (NetworkUtility.isNetworkConnectionAvailable(SignUpEmailVerificationActivity.this)) {
                KORestBuilder
                        .getKoraRestService(SDKConfiguration.Server.SERVER_URL)
                        .varifyEmailId(emailId)
                        .enqueue(new Callback<EmailVerifyResponse>() {
                            @Override
                            public void onResponse(Call<EmailVerifyResponse> call, Response<EmailVerifyResponse> response) {
                                // On Success
                                dismissProgress();
                                // Only a successful response whose status is exactly "active" ends
                                // polling. Any other status or an HTTP error leaves the task
                                // running for the next tick.
                                if (response.isSuccessful() && response.body().getStatus().equals("active")) {
                                    // Email Validated
                                    // Cancel Timer Task
                                    if (checkIdTimerTask != null) {
                                        // Cancelling the task stops further runs. The Timer thread
                                        // itself is cancelled in onDestroy, which follows the
                                        // finish call below.
                                        checkIdTimerTask.cancel();
                                        checkIdTimerTask = null;
                                    }
                                    Intent intent = new Intent(SignUpEmailVerificationActivity.this, KOWelcomeEmailPwdActivity.class);
                                    // If KOWelcomeEmailPwdActivity is already in the back stack,
                                    // CLEAR_TOP removes the activities above it instead of
                                    // stacking a second copy.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("active_user", true);
                                    intent.putExtra("emailId", emailId);
                                    // finish is called before startActivity so this screen does
                                    // not remain in the back stack.
                                    finish();
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                }
                            }

                            // A failed request only dismisses progress; the next timer tick
                            // retries.
                            @Override
                            public void onFailure(Call<EmailVerifyResponse> call, Throwable t) {
                                // On Failure
                                dismissProgress();
                            }
                        });

            } else {
                showToast("No Internet Connection. Please check your internet connection and try again.");
            }
        }

    }

    // RESEND VERIFICATION LINK
    private void callResendSignupVerificationLink() {
        // Progress is shown before the request is enqueued and is dismissed in every callback
        // path.
        showProgress("Please wait...", false);
        // The request body has a single key, "emailId".
        HashMap<String, String> signInMap = new HashMap<>();
        signInMap.put("emailId", emailId);
        Call<ResponseBody> callInitiateSignup = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).resendActivationLink(signInMap);
        showProgress("", false);
        callInitiateSignup.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgress();
                // On Success
                if (response.isSuccessful()) {
                    dismissProgress();
                } else {
                    // A non-2xx response hands its error body to showErrorDialog rather than
                    // failing silently.
                    showErrorDialog(response.errorBody(), false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On Failure
                dismissProgress();
            }
        });
    }

    /**
     * Cancelling both the task and the Timer here keeps the polling thread from outliving the
     * activity and firing requests after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkIdTimerTask != null) {
            checkIdTimerTask.cancel();
        }
        checkIdTimerTask = null;
        if (checkIdTimer != null) {
            // Timer.cancel ends the timer thread and discards any scheduled runs.
            checkIdTimer.cancel();
            checkIdTimer = null;
        }
        KoreLogger.debugLog(LOG_TAG, "Timer Stopped");

    }

    @Override
    public void onBackPressed() {
        // Cancels only the task; the Timer itself is cancelled when onDestroy follows.
        super.onBackPressed();
        if (checkIdTimerTask != null) {
            checkIdTimerTask.cancel();
        }
        checkIdTimerTask = null;
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }
}
