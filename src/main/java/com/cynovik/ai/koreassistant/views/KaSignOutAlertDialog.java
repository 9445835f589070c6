/*
 * A confirmation dialog on BaseCustomDialog that shows a title with primary and secondary texts;
 * the four-argument form offers cancel and OK, while the three-argument form passes no left label
 * and only OK. Pressing OK calls the registered LogOutCallBack and then dismisses the dialog.
 */
package com.cynovik.ai.koreassistant.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;

import kore.botssdk.utils.KaFontUtils;

public class KaSignOutAlertDialog extends BaseCustomDialog {

    private TextView dialogPrimaryTextView, dialogSecondaryTextView;
    private String primaryText, secondaryText;
    private LogOutCallBack logOutCallBack;

    public KaSignOutAlertDialog(Context context, String dialogTitle, String primaryText, String secondaryText) {
        super(context, context.getResources().getString(R.string.ka_cancel), context.getResources().getString(R.string.ka_ok));
        setDialogTitle(dialogTitle);
        this.secondaryText = secondaryText;
        this.primaryText = primaryText;
        setCancelable(false);
    }

    public KaSignOutAlertDialog(Context context, String dialogTitle, String primaryText) {
        // The left label is null here, and secondaryText stays null, so the secondary view shows
        // empty text.
        super(context, null, context.getResources().getString(R.string.ka_ok));
        setDialogTitle(dialogTitle);
        this.primaryText = primaryText;
        setCancelable(false);
    }

    @Override
    public View getView() {
        @SuppressLint("InflateParams") View rootView = getLayoutInflater().inflate(R.layout.ka_signout_dialog_layout, null);
        dialogPrimaryTextView = rootView.findViewById(R.id.ka_primary_text);
        dialogSecondaryTextView = rootView.findViewById(R.id.ka_secondary_text);
        populateView();
        KaFontUtils.applyCustomFont(getContext(),rootView);
        return rootView;
    }

    private void populateView() {
        // An empty or null primary text hides its view, so the secondary text moves up rather than
        // leaving a blank line.
        if(primaryText == null || primaryText.isEmpty())
        {
           dialogPrimaryTextView.setVisibility(View.GONE);
        }
        dialogPrimaryTextView.setText(primaryText);
        dialogSecondaryTextView.setText(secondaryText);
    }

    @Override
    public void onLeftButtonClick() {
        dismiss();
    }

    @Override
    public void onRightButtonClick() {
        // setCallBack must be called before this button can be pressed, because the callback is
        // invoked without a null check; it runs before the dismiss.
        logOutCallBack.logOut();
        dismiss();
    }

    public interface LogOutCallBack {
        void logOut();
    }

    public void setCallBack( LogOutCallBack callback){
        this.logOutCallBack = callback;
    }


}
