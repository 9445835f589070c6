package com.cynovik.ai.koreassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cynovik.ai.koreassistant.R;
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
     * A call that did not reach the server: the no-connection message.
     */
    public void showErrorToast(Throwable t) {
        showToast(getString(R.string.no_internet_connection));
    }
}
