/*
 * Shows a splash text, fades it in, and only when the fade ends reads the stored login data on an
 * IO thread and routes the user from it. readUserData builds a single-value stream that loads the
 * saved user data and, when online, also fetches the profile and the onboarding texts.
 * callLoginService observes that stream on the main thread and either restores the session
 * (app-control list, socket connection, presence) or goes to the welcome screen. Onboarded users
 * go to the main screen, and the others pass through the try-now screen, whose result
 * onActivityResult handles. The subscription handle is shared with onDestroy, which disposes it.
 */
package com.cynovik.kora.workassistant.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cynovik.ai.koreassistant.activities.KoOnboardTryNowActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.service.KaAppService;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.websocket.KoraPresenceWrapper;
import com.cynovik.kora.workassistant.R;
import com.cynovik.korelib.applicationcontrol.ACMEngine;
import com.cynovik.korelib.applicationcontrol.ACMModel;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.KORestResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kore.botssdk.models.UserNameModel;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;

import retrofit2.Response;

/*The KOSplashActivity class is the default/home activity
*which will be called on app launch and check for
*stored user data.
* If user data is available, client will skip to Main Activity.
* Else user will navigate to KOWelcomeActivity for further action.
*/

public class KOSplashActivity extends KOAppCompactActivity {
    /**
     * Read from the "startTime" extra, default false; when true, onNext skips the session restore
     * even for complete stored data and opens the welcome screen.
     */
    boolean isStartTime;
    /**
     * Request code that ties the try-now screen's result back to onActivityResult.
     */
    private static final int REQ_TRY_NOW = 5671;
    /**
     * Set in onSubscribe and disposed in onDestroy, so a result arriving after the activity is
     * destroyed starts no other screen.
     */
    private Disposable loginDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ko_flash_layout);
        KaUtility.skillsListResponse = null;
        isStartTime = getIntent().getBooleanExtra("startTime", false);

        View view = findViewById(R.id.splash_text);
        KaFontUtils.applyCustomFont(this, view);
        view.setVisibility(View.VISIBLE);
        // The login read waits for this 100 ms fade to full alpha: callLoginService runs from
        // onAnimationEnd, not directly from onCreate.
        view.animate().
                alpha(1f).setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callLoginService();
                    }
                });

        // Starts KaAppService one second later through a handler on the main thread, independent
        // of the login read and of which screen this activity goes to.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(getBaseContext(), KaAppService.class));
            }
        }, 1000);
    }

    /**
     * Emits exactly one value, which may be null when no user data is stored; a null value reaches
     * the observer through onError. Any exception from reading data or fetching the profile is
     * swallowed, so whatever was read before the failure is still emitted.
     */
    private Observable<KORestResponse.KOLoginResponse> readUserData() {
        return Observable.create(new ObservableOnSubscribe<KORestResponse.KOLoginResponse>() {
            @Override
            public void subscribe(ObservableEmitter<KORestResponse.KOLoginResponse> emitter) throws Exception {
                // Starts as null, so that a failed read or missing stored data still has a value
                // to emit.
                KORestResponse.KOLoginResponse loginResponse = null;
                try {
                    loginResponse = UserDataManager.readUserDataInMainThread(KOSplashActivity.this);
                    // The profile and onboarding calls need a connection plus stored auth and user
                    // data. For example, stored data with no network skips both calls, the stored
                    // response is emitted without botData, and onNext still restores the session
                    // from storage.
                    if (NetworkUtility.isNetworkConnectionAvailable(KOSplashActivity.this) && loginResponse != null && loginResponse.getAuthData() != null && loginResponse.getUserData() != null) {
                        // execute() is a blocking Retrofit call, which is workable here because
                        // callLoginService subscribes on Schedulers.io().
                        Response<KaUserProfileModel> profileModelResponse = KaRestBuilder.getKaRestAPI().
                                getProfile(Utils.ah(loginResponse.getAuthData().getAccessToken()), loginResponse.getUserData().getId()).execute();
                        KaUserProfileModel profileModel = profileModelResponse.body();
                        // A missing profile body leaves botData unset; the onboarding texts are
                        // still requested.
                        if (profileModel != null)
                            loginResponse.botData = getBotData(profileModel);
                        // The onboarding's texts, which the try-now screen shows before the main screen.
                        KaUtility.onboardingTextsRes = KaRestBuilder.getKaRestAPI().
                                getOnboardingTexts(Utils.ah(loginResponse.getAuthData().getAccessToken()), loginResponse.getUserData().getId()).execute().body();
                    }
                }catch(Exception ex) { }

                // onNext, or onError for a null value, runs on every path, so the splash always reaches a navigation decision
                // instead of staying on screen.
                emitter.onNext(loginResponse);
                emitter.onComplete();
            }
        });
    }

    private void callLoginService() {
        // Work runs on the IO scheduler and results are delivered on the main thread, where
        // activities are started and progress is dismissed.
        readUserData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KORestResponse.KOLoginResponse>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   loginDisposable = d;
                               }

                               @Override
                               public void onNext(KORestResponse.KOLoginResponse loginResponse) {
                                   dismissProgress();
                                   // Session restore needs a user, auth data, an access token and
                                   // isStartTime false; if any of these is missing, the user goes
                                   // to the welcome screen.
                                   if (loginResponse.getUserData() != null && loginResponse.getAuthData() != null && loginResponse.getAuthData().getAccessToken() != null && !isStartTime) {
                                       SharedPreferenceUtils.getInstance(KOSplashActivity.this);
                                       // Reads the app-control list under the user id, the same
                                       // key the email-and-password login screen uses with
                                       // saveAppControlList, and applies it through ACMEngine;
                                       // getInstance is called with this context first, as that
                                       // screen does before saving.
                                       ACMModel model = SharedPreferenceUtils.getAppControlList(loginResponse.getUserData().getId());
                                       ACMEngine.processACMList(model);
                                       UserNameModel userNameModel = new UserNameModel();
                                       userNameModel.setfN(loginResponse.getUserData().fName);
                                       userNameModel.setlN(loginResponse.getUserData().lName);
                                       // The socket connection and presence are started with the
                                       // stored id and token before navigating, so both are set up
                                       // whichever screen comes next.
                                       KoraSocketConnectionManager.getInstance()
                                               .startAndInitiateConnection(getApplicationContext(), loginResponse.getUserData().getId(), loginResponse.getAuthData().getAccessToken(),
                                                       userNameModel, loginResponse.getUserData().getOrgID(), loginResponse.botData);
                                       KoraPresenceWrapper.getInstance()
                                               .initializePresence(SDKConfiguration.Server.SERVER_IP, SDKConfiguration.Server.SERVER_PORT, SDKConfiguration.Server.IS_PRESENCE_SSL,
                                                       loginResponse.getUserData().getId(), loginResponse.getAuthData().getAccessToken());

                                       // Until the user is onboarded, the try-now screen comes first and hands
                                       // back the main screen's intent.
                                       if (SharedPreferenceUtils.getInstance(KOSplashActivity.this).getKeyValue("is_on_boarded", false))
                                           launchKoraMainActivity();
                                       else
                                           startActivityForResult(new Intent(getApplicationContext(), KoOnboardTryNowActivity.class).putExtras(getIntent()), REQ_TRY_NOW);
                                   } else {
                                       launchWelcomeActivity();
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   dismissProgress();
                                   launchWelcomeActivity();
                               }

                               @Override
                               public void onComplete() {
                                   dismissProgress();
                               }
                           }
                );
    }

    /**
     * Forwards the shortcut category and flag only when the launching intent carries
     * is_from_shortcuts, and sets init_required to false; finish removes the splash from the back
     * stack.
     */
    private void launchKoraMainActivity() {
        Intent intent = new Intent(getApplicationContext(), KoraMainActivity.class);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_from_shortcuts")) {
            intent.putExtra("shortcut_category", getIntent().getStringExtra("shortcut_category"));
            intent.putExtra("is_from_shortcuts", getIntent().getBooleanExtra("is_from_shortcuts", false));
        }

        intent.putExtra("init_required", false);
        startActivity(intent);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        finish();
    }

    /**
     * Reached for no stored session, an incomplete one, a start-time launch, or any error from the
     * read; the splash finishes after starting it.
     */
    private void launchWelcomeActivity() {
        Intent intent1 = new Intent(getApplicationContext(), KOWelcomeActivity.class);
        startActivity(intent1);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (loginDisposable != null)
            loginDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Only RESULT_OK for REQ_TRY_NOW starts the returned intent and finishes the splash; any other
     * result leaves this activity in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_TRY_NOW && resultCode == RESULT_OK) {
            startActivity(data);
            finish();
        }
    }
}
