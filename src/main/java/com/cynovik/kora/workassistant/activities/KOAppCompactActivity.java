/*
 * Base activity with shared helpers: it sets up the toolbar with an up arrow, shows and dismisses
 * a single progress dialog held in one field, and turns server error bodies into toasts. It also
 * checks whether a service is running and builds a BotData from a user profile. Subclasses call
 * setupActionBar after setContentView and pair each showProgress with dismissProgress.
 */
package com.cynovik.kora.workassistant.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.kora.workassistant.R;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.models.BotData;

import okhttp3.ResponseBody;

public class KOAppCompactActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected AuthData authData;
    protected UserData userData;
    private ProgressDialog mProgressDialog;

    private Gson gson = new Gson();

    protected void setupActionBar() {

        // This needs a layout with R.id.toolbar to be set already, so call it after
        // setContentView; otherwise findViewById returns null.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable back_icon = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setHomeAsUpIndicator(back_icon);
    }

    protected void showProgress(String message, boolean isCancel) {

        // Nothing happens when a dialog is already up or the activity is destroyed, so a second
        // call never stacks another dialog.
        if ((mProgressDialog != null && mProgressDialog.isShowing()) || isDestroyed())
            return;


        mProgressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), message);
        mProgressDialog.setCancelable(isCancel);
        mProgressDialog.setContentView(R.layout.ka_progress_indicator);
    }

    protected void dismissProgress() {

        // The reference is cleared only when the dialog was showing; a dialog that was hidden or
        // already dismissed keeps its reference.
        if (!isDestroyed() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showErrorToast(ResponseBody errorBody) {
        try {
            // The body must be JSON with an errors list, and only the first entry's msg is shown;
            // an empty list, malformed JSON or a null body lands in the catch, and no toast is
            // shown.
            KaRestResponse.KoreStringErrorResponse errorResponse = gson.fromJson(errorBody.charStream(), KaRestResponse.KoreStringErrorResponse.class);
            KaRestResponse.KoreStringError error = errorResponse.errors.get(0);
            showToast(error.msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void showToast(String toast) {
        // Null messages and the literal INVALID_ACCESS_TOKEN code are dropped silently.
        if (toast != null && !toast.equals("INVALID_ACCESS_TOKEN"))
            ToastUtils.showToast(this, toast);
    }

    protected boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // This compares fully qualified class names, so a service with the same simple name in
            // another package does not match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    protected BotData getBotData(KaUserProfileModel workProfileModel){
        BotData botData = new BotData();
        // A null profile gives an empty BotData; otherwise getWorkHours() must return non-null,
        // because toString() is called on it.
        if(workProfileModel!= null){
            botData.setCloudProvider(workProfileModel.getCloudProvider());
            botData.setEnableOnlineMeet(workProfileModel.isEnableOnlineMeet());
            botData.setKATZ(workProfileModel.getWorkTimeZone());
            botData.setWorkHours(workProfileModel.getWorkHours().toString());
        }
        return botData;
    }

}
