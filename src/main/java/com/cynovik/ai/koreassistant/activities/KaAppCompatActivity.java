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

    /**
     * A failed call: says so with the reason it failed.
     */
    public void showErrorToast(Throwable t) {
        showToast(t instanceof java.io.IOException ? "No Internet Connection. Please check your internet connection and try again."
                : t != null ? t.getMessage() : null);
    }

    /**
     * A titled message with an OK button.
     */
    public void showPopUp(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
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

    public androidx.appcompat.widget.Toolbar getToolBar() {
        return toolbar;
    }
}
