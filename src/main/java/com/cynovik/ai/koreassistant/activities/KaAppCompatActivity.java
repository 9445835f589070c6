package com.cynovik.ai.koreassistant.activities;

import okhttp3.ResponseBody;
import java.net.UnknownHostException;
import java.net.ConnectException;
import com.cynovik.korelib.utils.KoreLogger;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.google.gson.Gson;
import androidx.appcompat.widget.Toolbar;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.kora.workassistant.activities.KOAppCompactActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.widget.Toolbar;
import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.korelib.utils.KoreLogger;
import java.net.ConnectException;
import java.net.UnknownHostException;
import okhttp3.ResponseBody;

/**
 * The assistant's base activity: the product's base activity with the extra toast and the
 * permission dialog the assistant's screens use.
 */
public class KaAppCompatActivity extends KOAppCompactActivity {
    protected final String LOG_TAG = getClass().getSimpleName();

    protected void showToast(String toast, int duration) {
        if (toast != null)
            ToastUtils.showToast(this, toast, duration);
    }

    /**
     * For a permission the user has blocked: explains why it is needed and offers the app's
     * settings page.
     */
    public void showPermissionsDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Permissions Required")
                .setMessage(message)
                .setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KaPermissionsHelper.startInstalledAppDetailsActivity(KaAppCompatActivity.this);
                    }
                })
                .setNegativeButton("CANCEL", null)
                .create()
                .show();
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    /**
     * A failed call: a lost connection is told as such, anything else by its message.
     */
    public void showErrorToast(Throwable t) {
        if (t instanceof UnknownHostException || t instanceof ConnectException)
            showToast("No Internet Connection. Please check your internet connection and try again.");
        else if (t != null)
            showToast(t.getMessage());
    }

    /**
     * The server's error message in an alert; with finishOnOk the screen closes when it is read.
     */
    public void showErrorDialog(ResponseBody errorBody, final boolean finishOnOk) {
        String message = "Something went wrong. Please try again.";
        try {
            KaRestResponse.KoreStringErrorResponse errorResponse = new Gson().fromJson(errorBody.charStream(), KaRestResponse.KoreStringErrorResponse.class);
            message = errorResponse.errors.get(0).msg;
        } catch (Exception e) {
            KoreLogger.errorLog(LOG_TAG, "showErrorDialog: " + e);
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnOk)
                            finish();
                    }
                })
                .show();
    }

    public void showPopUp(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The action bar's up arrow goes back.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One dp in pixels.
     */
    protected final float DP1 = android.content.res.Resources.getSystem().getDisplayMetrics().density;

    protected void showKeyboard() {
        View focused = getCurrentFocus();
        AppUtils.showHideVirtualKeyboard(this, focused, true);
    }

    public void hideKeyboardFrom(View view) {
        if (view != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the message in a snackbar at the bottom of the screen.
     */
    protected void showMessageOnSnackBar(String message) {
        com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), message,
                com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Refreshes the user's plan limits (the "type" one among them, e.g. "teams") from the
     * profile, which stores them for SharedPreferenceUtils to read.
     */
    protected void callUsageAPIApi(String accessToken, String userId, String type) {
        new com.cynovik.ai.koreassistant.net.GetUserProfileRequest(accessToken, userId, null, null).loadDataFromNetwork();
    }

    /**
     * A screen that registered for events and did not unregister stops getting them here.
     */
    @Override
    protected void onDestroy() {
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            kore.botssdk.event.KoreEventCenter.unregister(this);
        super.onDestroy();
    }
}
