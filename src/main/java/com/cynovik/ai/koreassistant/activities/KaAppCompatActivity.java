package com.cynovik.ai.koreassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.kora.workassistant.activities.KOAppCompactActivity;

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

    protected void showErrorToast(Throwable t) {
        showToast(t instanceof java.io.IOException ? "Please check your network connection" : "Something went wrong");
    }

    /**
     * Shows the message in a snackbar at the bottom of the screen.
     */
    protected void showMessageOnSnackBar(String message) {
        com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), message,
                com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shows the server's error message in a dialog; with finishOnOk, OK also closes the screen.
     */
    protected void showErrorDialog(okhttp3.ResponseBody errorBody, boolean finishOnOk) {
        String message = "Something went wrong";
        try {
            message = new com.google.gson.Gson().fromJson(errorBody.charStream(), com.cynovik.ai.koreassistant.net.KaRestResponse.KoreStringErrorResponse.class).errors.get(0).msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (finishOnOk)
                        finish();
                })
                .show();
    }
}
