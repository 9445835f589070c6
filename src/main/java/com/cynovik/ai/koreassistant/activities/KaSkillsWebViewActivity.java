/*
 * Shows the web page named by the launching intent's "url" extra in a WebView behind a loading
 * dialog, and exposes a WebAppInterface object so page script can call back into the app. The
 * activity registers with KoreEventCenter for connectivity events: an event reporting a connection
 * reloads the page, and every event updates the offline banner. Page script can hand off a skill
 * utterance, close the screen, open an email intent, or ask for the stored user and auth data,
 * which is pushed back through updateFromDevice. A window.close() from the page also finishes the
 * activity.
 */
package com.cynovik.ai.koreassistant.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.events.KaEvents;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.events.ShootUtteranceEvent;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.KORestResponse;

import java.util.HashMap;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.NetworkUtility;

public class KaSkillsWebViewActivity extends AppCompatActivity {

    private WebView webview;
    private String url;
    /**
     * Shown in onCreate; it is dismissed either by a finished page load or in onDestroy.
     */
    private ProgressDialog progressBar;

    /**
     * Offline banner; it is visible only while the last known state is offline.
     */
    View kaAdOfflineModeMsgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ka_skills_webview_layout);
        // getExtras() is dereferenced directly, so the intent must carry extras; a missing "url"
        // key leaves url null.
        url = getIntent().getExtras().getString("url");
        kaAdOfflineModeMsgView = findViewById(R.id.internet_layout);
        webview = findViewById(R.id.webView);
        // The dialog is shown before loadUrl so that it covers the first load.
        progressBar = ProgressDialog.show(this, null, "Loading...");
        loadUrl();
        KoreEventCenter.register(this);
        // Only the starting state is set here; later changes come through onEvent.
        if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
            kaAdOfflineModeMsgView.setVisibility(View.VISIBLE);
        }
    }

    private void hideOfflineModeMsg(View view) {
        view.setVisibility(View.GONE);
    }

    private void showOfflineModeMsg(View view) {
    }

    /**
     * The visibility checks make a repeated event a no-op: a second offline event finds the banner
     * already VISIBLE and skips it.
     */
    private void updateOffLineStatus(boolean isOnline){
        if (kaAdOfflineModeMsgView == null){
            return;
        }
        if (isOnline) {
            if (kaAdOfflineModeMsgView.getVisibility() != View.GONE) {
                hideOfflineModeMsg(kaAdOfflineModeMsgView);
            }
        } else {
            if (kaAdOfflineModeMsgView.getVisibility() != View.VISIBLE) {
                kaAdOfflineModeMsgView.setVisibility(View.VISIBLE);
                showOfflineModeMsg(kaAdOfflineModeMsgView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Covers an activity closed before any page finished loading, while the dialog is still
        // up.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
        KoreEventCenter.unregister(this);
    }

    /**
     * Each connected event calls loadUrl again, so every reconnect, including a repeated one,
     * restarts at the start page.
     */
    @SuppressWarnings({"unused"})
    public void onEvent(final NetworkEvents.NetworkConnectivityEvent networkConnectivityEvent) {
        if (null != networkConnectivityEvent && networkConnectivityEvent.isNetworkConnectivity()) {
            loadUrl();
        }
        if (networkConnectivityEvent != null)
            updateOffLineStatus(networkConnectivityEvent.isNetworkConnectivity());
    }

    /**
     * Reapplies the settings and the bridge, and clears the cache, form data and history on each
     * call, so a reload leaves no back history.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void loadUrl() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        WebAppInterface appInterface = new WebAppInterface(this);
        // Page script reaches the bridge as the global object "AndroidFunction".
        webview.addJavascriptInterface(appInterface, "AndroidFunction");
        webview.getSettings().setAppCacheEnabled(true);
        // Together with LOAD_NO_CACHE below, each load fetches from the network instead of from a
        // cache.
        webview.clearCache(true);
        webview.clearFormData();
        webview.clearHistory();
        if (Build.VERSION.SDK_INT >= 19) {
            // chromium, enable hardware acceleration
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Defers to the default, which returns false, so followed links load inside this WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(getClass().getSimpleName(), "The URL is " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is never shown again, so later page loads and reloads finish without
                // it.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                finish();
            }
        });
        // This is the url field; the client callbacks above have their own url parameter, which
        // hides the field.
        webview.loadUrl(url);
    }

    protected void exec(final String exec) {
        load(exec);
    }

    /**
     * evaluateJavascript must run on the UI thread, so callers from the bridge post through
     * runOnUiThread.
     */
    private void load(String exec) {
        if (Build.VERSION.SDK_INT >= 19) {
            this.webview.evaluateJavascript(exec, null);
        } else {
            this.webview.loadUrl(exec);
        }
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @android.webkit.JavascriptInterface
        public void NativeBridgeUp(String message) {
            Log.d(getClass().getSimpleName(), "The response data is " + message);

        }

        @android.webkit.JavascriptInterface
        public void sendData(int instance) {

            // webview.getUrl() and exec both touch the WebView, so this work runs on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The user's data goes only to a page of the site the screen was opened on.
                    Uri page = Uri.parse(String.valueOf(webview.getUrl())), start = Uri.parse(url);
                    // The authority includes the port, so the same host on a different port or
                    // scheme gets no data.
                    if (!TextUtils.equals(page.getScheme(), start.getScheme()) || !TextUtils.equals(page.getAuthority(), start.getAuthority()))
                        return;
                    KORestResponse response = new KORestResponse();
                    KORestResponse.KOLoginResponse data = response.new KOLoginResponse();
                    data.setUserData(UserDataManager.getUserData());
                    data.setAuthData(UserDataManager.getAuthData());
                    // The leading "javascript:" acts as a URL scheme for loadUrl and as a plain
                    // statement label for evaluateJavascript, so one string serves both paths.
                    exec("javascript: updateFromDevice(" + new Gson().toJson(data) + ")");
                }
            });

        }

        @android.webkit.JavascriptInterface
        public void NativeBridgeDown() {

        }

        /**
         * The skill name goes into the event body and, when non-null, also into the data map as
         * "skillId"; the activity then closes.
         */
        @android.webkit.JavascriptInterface
        public void skillTryNow(String skillName, String message) {
            ShootUtteranceEvent event = new ShootUtteranceEvent();
            event.setMessage(message);
            event.setBody(skillName);
            if (skillName != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("skillId", skillName);
                event.setDataMap(map);
            }
            KoreEventCenter.post(event);
            finish();
        }

        @android.webkit.JavascriptInterface
        public void closeSkills() {

            // finish is posted to the UI thread because this runs on the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });


        }

        @android.webkit.JavascriptInterface
        public void openContactSupport(String emailID) {
            KaUtility.showEmailIntent(KaSkillsWebViewActivity.this, emailID);
        }

    }

    /**
     * When the activity was opened with "kora_reminder_info", that string is sent back as a
     * ReminderEvent before closing; the key only has to be present, even with a null value.
     */
    @Override
    public void onBackPressed() {
        if(getIntent() !=null && getIntent().getExtras() !=null && getIntent().getExtras().containsKey("kora_reminder_info")) {
            KoreEventCenter.post(new KaEvents.ReminderEvent(getIntent().getExtras().getString("kora_reminder_info")));
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so the reminder event is also posted; returning true
        // consumes every menu item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
