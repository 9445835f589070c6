package com.cynovik.ai.koreassistant.fragments;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.ToastUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * The assistant's base fragment: a log tag and the toasts its fragments show, including those
 * for failed server calls.
 */
public class KaBaseFragment extends Fragment {
    protected final String LOG_TAG = getClass().getSimpleName();
    private final Gson gson = new Gson();

    /**
     * Shown only while the fragment is in an activity, since a late callback may call it after.
     */
    protected void showToast(String toast) {
        // The token-expiry code is never shown as text, as in the activities.
        if (toast != null && getActivity() != null && !toast.equals("INVALID_ACCESS_TOKEN"))
            ToastUtils.showToast(getActivity(), toast);
    }

    /**
     * Shows the first message of a server error answer ({"errors":[{"code","msg"}]}); nothing when
     * the body is not one.
     */
    protected void showErrorToast(ResponseBody errorBody) {
        try {
            KaRestResponse.KoreStringErrorResponse errorResponse = gson.fromJson(errorBody.charStream(), KaRestResponse.KoreStringErrorResponse.class);
            showToast(errorResponse.errors.get(0).msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a call that got no answer: a connection problem says so, anything else is the generic
     * error.
     */
    protected void showErrorToast(Throwable t) {
        if (!isAdded())
            return;
        showToast(getString(t instanceof IOException ? R.string.no_internet_connection : R.string.oops));
    }

    private android.app.ProgressDialog progressDialog;

    /** One progress dialog at a time, only while the fragment is in an activity. */
    protected void showProgress(String message, boolean isCancel) {
        if (getActivity() == null || (progressDialog != null && progressDialog.isShowing()))
            return;
        progressDialog = android.app.ProgressDialog.show(getActivity(), getString(R.string.app_name), message);
        progressDialog.setCancelable(isCancel);
    }

    /**
     * A progress dialog over the host screen while a call runs; one at a time.
     */
    protected void showProgress() {
        if (getActivity() == null || (progressDialog != null && progressDialog.isShowing()))
            return;
        progressDialog = android.app.ProgressDialog.show(getActivity(), null, null);
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /** A titled message over the host screen. */
    protected void showPopUp(String title, String message) {
        if (getActivity() instanceof com.cynovik.ai.koreassistant.activities.KaAppCompatActivity)
            ((com.cynovik.ai.koreassistant.activities.KaAppCompatActivity) getActivity()).showPopUp(title, message);
    }
}
