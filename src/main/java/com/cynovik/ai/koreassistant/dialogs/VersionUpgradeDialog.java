/*
 * Shows an app-upgrade prompt filled from a KoreVersionUpgradeResponse. onCreate runs four steps
 * in order: it looks up the title, body and three buttons, applies the custom font to the body and
 * buttons, attaches the click listeners, and binds the response's text. The left button cancels
 * the dialog and stores false under an upgrade preference key, and the center button only cancels.
 * The right button opens the response's download link through an ACTION_VIEW intent. For a
 * mandatory response only the right button remains visible.
 */
package com.cynovik.ai.koreassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.net.KoreVersionUpgradeResponse;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;

import kore.botssdk.utils.KaFontUtils;

/**
 * Dialog prompting the user to upgrade the app
 */
public class VersionUpgradeDialog extends Dialog {


    /**
     * Assigned by the two-argument constructor and used for the fonts, the string lookups and
     * starting the download activity.
     */
    private Context context;

    private KoreVersionUpgradeResponse response;
    private TextView dialogTitle, bodyTextView;
    private Button leftButton;
    private Button centerButton;
    private Button rightButton;

    View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel();
            // Records false under the upgrade preference key after closing the dialog.
            SharedPreferenceUtils.getInstance(getContext())
                    .putKeyValue("com.cynovik.ai.koreassistant.upgrade.shared.preferences",false);
        }
    };

    View.OnClickListener centerButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel();
        }
    };

    View.OnClickListener rightButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            launchPlayStoreForUpdate();
        }
    };

    public VersionUpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Delegates to the one-argument constructor for the Dialog setup, then keeps the context and
     * the response that bindData and the link launcher read later.
     */
    public VersionUpgradeDialog(Context context,
                                KoreVersionUpgradeResponse request) {
        this(context);
        this.context = context;
        this.response = request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up first because applyFonts, setListeners and bindData all work on
        // those fields.
        setContentView(R.layout.version_update_dialog_layout);
        findViewByIds();
        applyFonts();
        setListeners();
        bindData();
    }



    private void findViewByIds(){
        dialogTitle = findViewById(R.id.dialogTitle);
        bodyTextView = findViewById(R.id.dialog_body);
        leftButton = findViewById(R.id.dialog_left_button);
        centerButton = findViewById(R.id.dialog_center_button);
        rightButton = findViewById(R.id.dialog_right_button);
    }

    private void applyFonts(){
        KaFontUtils.applyCustomFont(context,bodyTextView);
        KaFontUtils.applyCustomFont(context,leftButton);
        KaFontUtils.applyCustomFont(context,centerButton);
        KaFontUtils.applyCustomFont(context,rightButton);
    }

    private void setListeners(){
      leftButton.setOnClickListener(leftButtonClickListener);
      centerButton.setOnClickListener(centerButtonClickListener);
      rightButton.setOnClickListener(rightButtonClickListener);
    }

    private void launchPlayStoreForUpdate() {
        launchPlaystoreWithPackageName(context.getPackageName());
    }

    private void launchPlaystoreWithPackageName(String packageName) {
        // Without a response or a download link the install tap does nothing and the dialog stays
        // open.
        if(response == null || response.getDownloadLink() == null){
            return;
        }
        try {
            Uri uri = Uri.parse(response.getDownloadLink());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows the start from a non-activity context; CLEAR_TOP clears activities
            // above an existing instance of the target in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Unable to open the download link", Toast.LENGTH_LONG).show();
        }
    }

    private void bindData(){
        // With no response, the layout keeps its default text and button visibility, and the
        // dialog stays cancelable.
        if(response == null){
            return;
        }

        setTitle(response.getTitle());
        dialogTitle.setText(response.getTitle());
        // Any bound response makes the dialog non-cancelable, so back presses and outside taps
        // cannot close it; only the visible buttons can.
        setCancelable(false);

        bodyTextView.setText(response.getBody());
        leftButton.setText(context.getString(R.string.app_update_never_text));
        centerButton.setText(context.getString(R.string.app_update_not_now_text));
        rightButton.setText(context.getString(R.string.app_update_install_text));
        // A mandatory update only offers the install button
        if(response.isMandatory()) {
            leftButton.setVisibility(View.GONE);
            centerButton.setVisibility(View.GONE);
        }
        else
        {
            // An optional update shows all three choices: never, not now and install.
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.VISIBLE);
        }
    }
}
