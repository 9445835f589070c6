/*
 * Builds a limit-reached message view from FreemiumData and can show it as a bottom-anchored,
 * undimmed dialog. getFreemiumView inflates the layout and has the inner view holder bind the data
 * and install default click handlers. showFreemiumDialog then rebuilds the dialog around a fresh
 * view, changes the wording for Gmail or enterprise users, and replaces those handlers with ones
 * that dismiss the dialog. The left button either opens the trial page or sends an upgrade request
 * by email, the right button opens the pricing page, and each tap is also reported to the optional
 * PremiumViewListener. The dialog and viewHolder fields are shared state that every show call
 * replaces.
 */
package com.cynovik.ai.koreassistant.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.listeners.PremiumViewListener;
import com.cynovik.ai.koreassistant.models.FreemiumData;
import com.cynovik.ai.koreassistant.models.FreemiumType;
import com.cynovik.ai.koreassistant.models.limits.LimitAccount;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;

/**
 * A class used for to populate premium limit data.
 */

public class Freemium {

    private static final String LOG_TAG = Freemium.class.getName();
    private LayoutInflater mLayoutInflater;
    private final String LEARN_MORE_URL = "https://staging-site.example/pricing/";
    private final String GMAIL_USER_URL = "https://trial.example/try-now/";
    private Context context;
    private final FreemiumData freemiumData;
    private PremiumViewListener viewListener;
    private Dialog dialog;
    /**
     * Replaced by every getFreemiumView call; showFreemiumDialog reaches the current dialog's
     * widgets only through this field, so it must be read after getFreemiumView has run.
     */
    private FreemiumViewHolder viewHolder;
    /**
     * Compared without regard to case against the stored license id in isEnterprisePlan.
     */
    private final String ENTERPRISE_USER = "business2";

    /**
     * @param freemiumData Freemium message data
     * @param viewListener View Listener for click action
     */
    public Freemium(Context context, FreemiumData freemiumData, PremiumViewListener viewListener) {
        this.freemiumData = freemiumData;
        this.viewListener = viewListener;
        this.context = context;
        // The inflater is taken from the context here, so the context must not be null at
        // construction, even though the later helpers check it for null.
        mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnPremiumViewListener(PremiumViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * @return View to be shown in the dialog
     */
    public View getFreemiumView() {
        // Without data there is nothing to bind, and the caller gets null instead of a view.
        if (freemiumData == null)
            return null;

        View freemiumView = mLayoutInflater.inflate(R.layout.freemium_alert, null);
        viewHolder = new FreemiumViewHolder(freemiumView);
        // Besides filling in the text, bindData also attaches the default click handlers, which
        // showFreemiumDialog may later replace.
        viewHolder.bindData(freemiumData);

        return freemiumView;
    }

    /**
     * Dismiss existing Alert Dialog
     */
    public void dismissDialog() {

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void showFreemiumDialog() {
        showFreemiumDialog(false, null);
    }

    /**
     * Show freemium dialog
     */
    public void showFreemiumDialog(boolean showEnterpriseCondLimits, String msg) {
        // Any dialog this instance is still showing is closed before the field is reassigned,
        // because after that the old dialog can no longer be reached.
        dismissDialog();
        dialog = new Dialog(context);
        dialog.setContentView(getFreemiumView());

        // Computed once and captured by the left button's lambda, so a tap follows the user state
        // at show time rather than at click time.
        final boolean finalGmailUser = isGmailUser();

        // The Gmail branch takes priority, so the enterprise wording is considered only for users
        // who are not on Gmail; here both buttons are shown and the left label becomes the
        // continue text.
        if (finalGmailUser) {
            viewHolder.left_tv.setVisibility(View.VISIBLE);
            viewHolder.right_tv.setVisibility(View.VISIBLE);
            viewHolder.left_tv.setText(context.getString(R.string.continue_lbl));
            if (!freemiumData.isAppendingNewText()) {
                viewHolder.message_tv.setText(context.getString(R.string.gmail_users_msg_lbl));
            } else {
                String tempAppendingMsg = context.getString(R.string.gmail_users_append_str);
                // The Gmail text is added to the shown text only, so showing again does not repeat it.
                viewHolder.message_tv.setText(freemiumData.message + " " + tempAppendingMsg);
            }
        } else if (showEnterpriseCondLimits && viewHolder != null && isEnterprisePlan()) {
            // Reached only when the caller asks for the enterprise wording and the stored license
            // id matches ENTERPRISE_USER; both buttons are hidden and the caller's msg replaces
            // the bound message, leaving only the close icon.
            viewHolder.left_tv.setVisibility(View.GONE);
            viewHolder.right_tv.setVisibility(View.GONE);
            viewHolder.message_tv.setText(msg);
        }

        // If the window is missing, the method logs and returns before wiring the buttons or
        // calling show, so the new dialog is never displayed even though any earlier one was
        // already dismissed.
        final Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.FeedbackAnimation;
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            WindowManager.LayoutParams wlp = window.getAttributes();
            // With bottom gravity, y is a pixel offset upward from the bottom edge, so the dialog
            // sits 250 px above the bottom of the screen.
            wlp.gravity = Gravity.BOTTOM;
            wlp.y = 250;

            // The transparent background lets the layout's own shape show through, and clearing
            // the dim flag leaves the screen behind it at full brightness.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // These setOnClickListener calls replace the handlers bindData installed, so in the
            // dialog each tap dismisses it first; a Gmail user's left tap opens the trial page
            // instead of composing an email.
            viewHolder.left_tv.setOnClickListener(view -> {
                if (viewListener != null) {
                    viewListener.leftButtonClick();
                }
                dialog.dismiss();

                if (finalGmailUser)
                    openBrowser(GMAIL_USER_URL);
                else sendEmail();
            });
        } else {
            KoreLogger.errorLog(LOG_TAG, "showCreatePostOrChooseTemplateSheet() dialog.getWindow() is null");
            return;
        }

        viewHolder.right_tv.setOnClickListener(v -> {
            if (viewListener != null) {
                viewListener.rightButtonClick();
            }
            dialog.dismiss();
            openBrowser(LEARN_MORE_URL);
        });

        viewHolder.close_iv.setOnClickListener(v -> {
            if (viewListener != null) {
                viewListener.closeButtonClick();
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens the given page through an ACTION_VIEW intent; it does nothing when there is no
     * context.
     */
    private void openBrowser(String url) {
        if (context == null)
            return;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Checks run in order: a missing user or limit account shows a retry toast and stops, and an
     * admin gets an alert instead of an email; only after all three pass is the mail intent built.
     */
    private void sendEmail() {
        if (context == null)
            return;

        UserData userData = UserDataManager.getUserData();

        if (userData == null) {
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            return;
        }

        LimitAccount limitAccount = SharedPreferenceUtils.getLimitAccount(userData.getId());

        if (limitAccount == null) {
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isAdminRole()) {
            KaUtility.showErrorAlert(context.getResources().getString(R.string.admin_freemium_alert_msg), context);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // The recipient is the email address stored on the limit account, not the signed-in user's
        // own address.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{(limitAccount.getEmailId())});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Humble Request: Can we upgrade so I can get more space?");
        intent.putExtra(Intent.EXTRA_TEXT, "Hi! \n Thanks for setting me up with Stellar - I’m hooked! Let’s upgrade, so I can add and share more knowledge using Stellar. ");

        // When no installed app handles mailto, the exception is caught and a toast is shown
        // instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Error while launching email intent!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first role is checked, ignoring case: roles ["Admin","user"] give true, while
     * ["user","admin"] give false.
     */
    private boolean isAdminRole() {
        UserData userData = UserDataManager.getUserData();
        if (userData == null)
            return false;

        return (userData.getRoles() != null && !userData.getRoles().isEmpty() && userData.getRoles().get(0).equalsIgnoreCase("admin"));
    }

    private boolean isEnterprisePlan() {
        final UserData userData = UserDataManager.getUserData();
        if (userData == null)
            return false;

        final LimitAccount limitAccount = SharedPreferenceUtils.getLimitAccount(userData.getId());
        // A missing account or an empty license id counts as not enterprise.
        if (limitAccount == null || TextUtils.isEmpty(limitAccount.getLicenseId()))
            return false;

        return limitAccount.getLicenseId().equalsIgnoreCase(ENTERPRISE_USER);
    }

    private boolean isGmailUser() {
        UserData userData = UserDataManager.getUserData();
        if (userData == null)
            return false;

        if (TextUtils.isEmpty(userData.getEmailId()))
            return false;

        if (!TextUtils.isEmpty(userData.getEmailId()) && isValidEmail(userData.getEmailId())) {
            int ind = userData.getEmailId().indexOf("@");
            String namePart = userData.getEmailId().substring(ind + 1);
            return namePart.toLowerCase().contains("gmail");
        } else return false;
    }

    private boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Caches the widgets of one inflated layout and fills them from FreemiumData; as an inner
     * class it reads the outer context and listener and calls the outer helpers.
     */
    private class FreemiumViewHolder {

        TextView message_tv, right_tv, left_tv, time_tv, normal_image_tv;
        ImageView close_iv;
        RelativeLayout rounded_image_relative;

        FreemiumViewHolder(View freemiumView) {
            message_tv = freemiumView.findViewById(R.id.message_tv);
            right_tv = freemiumView.findViewById(R.id.right_tv);
            left_tv = freemiumView.findViewById(R.id.left_tv);
            time_tv = freemiumView.findViewById(R.id.time_tv);
            close_iv = freemiumView.findViewById(R.id.close_iv);
            normal_image_tv = freemiumView.findViewById(R.id.normal_image_tv);
            rounded_image_relative = freemiumView.findViewById(R.id.rounded_image_relative);
        }

        void bindData(FreemiumData freemiumData) {

            if (freemiumData == null)
                return;

            message_tv.setText(freemiumData.message);

            // Admins see the upgrade label and everyone else sees the request label, which matches
            // sendEmail sending admins an alert rather than an email.
            left_tv.setText(isAdminRole() ? context.getResources().getString(R.string.upgrade_lbl) : context.getResources().getString(R.string.request_to_upgrade_lbl));

            // Visibility is reset to defaults first, so a freemium type other than the two handled
            // below keeps exactly these settings.
            rounded_image_relative.setVisibility(View.GONE);
            time_tv.setVisibility(View.GONE);
            normal_image_tv.setVisibility(View.VISIBLE);
            close_iv.setVisibility(View.VISIBLE);

            // The time text is filled in, but this method never makes time_tv visible.
            if (!TextUtils.isEmpty(freemiumData.timeStr)) {
                time_tv.setText(freemiumData.timeStr);
            }

            if (freemiumData.freemiumType == FreemiumType.alertDialogType) {
                rounded_image_relative.setVisibility(View.GONE);
                normal_image_tv.setVisibility(View.VISIBLE);
                close_iv.setVisibility(View.VISIBLE);
            } else if (freemiumData.freemiumType == FreemiumType.normalType) {
                rounded_image_relative.setVisibility(View.GONE);
                normal_image_tv.setVisibility(View.GONE);
                close_iv.setVisibility(View.VISIBLE);
            }

            // These default handlers apply when the view is used through getFreemiumView alone;
            // they dismiss nothing, and each runs its action before notifying the listener.
            left_tv.setOnClickListener(view -> {

                sendEmail();

                if (viewListener != null) {
                    viewListener.leftButtonClick();
                }

            });

            right_tv.setOnClickListener(view -> {
                openBrowser(LEARN_MORE_URL);

                if (viewListener != null) {
                    viewListener.rightButtonClick();
                }

            });

            close_iv.setOnClickListener(view -> {
                if (viewListener != null) {
                    viewListener.closeButtonClick();
                }

            });
        }
    }
}
