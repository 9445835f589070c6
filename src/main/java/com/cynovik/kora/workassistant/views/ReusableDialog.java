/*
 * Shows a confirmation dialog with a header, a message and one or two buttons, and reports which
 * button was tapped to an IOptionPick callback. The constructors store the texts, turning null
 * texts into empty strings, and choose the draft_post_dialog layout by default. onCreate inflates
 * that layout, and init then binds the views by fixed ids. In single-button mode init hides the
 * cancel button and the separator, and it sizes the window to fill the screen over a dimmed
 * background. A tap on either button calls the listener, passing the cascade count when cascading
 * is on, and then dismisses the dialog.
 */
package com.cynovik.kora.workassistant.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.kora.workassistant.R;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;

public class ReusableDialog extends Dialog implements View.OnClickListener{
    private String mHeaderText;
    private String mGeneralText;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private boolean mIsTwoButton;
    private boolean mIsCascadingRequired;
    /**
     * Returned unchanged through the two-argument callback, and read only when
     * mIsCascadingRequired is true.
     */
    private int mCountOfCascade;
    private Context mContext;

    /**
     * Resource id that onCreate inflates; the layout must contain the button and text ids that
     * init looks up.
     */
    private int mLayoutToPopulate;
    private LayoutInflater mOwnLayoutInflater;
    private IOptionPick mOptionPickListener;

    /**
     * Which overload gets called depends on mIsCascadingRequired, so an implementer needs to
     * handle both.
     */
    public interface IOptionPick {
        void setCancelOrAccept(ReusableDialog.Option option);
        void setCancelOrAccept(ReusableDialog.Option option, int countOfCascade);
    }

    public enum Option {
        ClickedCancel,
        ClickedAccept
    }

    /**
     * Leaves the texts null and both flags false, so the dialog shows one button and hides its
     * header.
     */
    public ReusableDialog(Context paramContext) {
        super(paramContext);
        mContext = paramContext;
        initLayoutToPopulate();
        mOwnLayoutInflater = LayoutInflater.from(mContext);
    }

    public ReusableDialog(Context context, String headerText,
                          String generalText, String negativeButtonText,
                          String positiveButtonText, boolean twoButton) {
        // Delegates with cascading off and a count of 0, so clicks use the one-argument callback.
        this(context, headerText, generalText, negativeButtonText, positiveButtonText,
                twoButton, false, 0);
    }

    public ReusableDialog(Context context, String headerText,
                          String generalText, String negativeButtonText,
                          String positiveButtonText, boolean twoButton,
                          boolean isCascadingRequired, int countOfCascade) {
        super(context);
        mContext = context;
        mHeaderText = headerText != null ? headerText : "";
        mGeneralText = generalText != null ? generalText : "";
        mPositiveButtonText = positiveButtonText != null ? positiveButtonText : "";
        mNegativeButtonText = negativeButtonText != null ? negativeButtonText : "";
        mIsTwoButton = twoButton;
        mIsCascadingRequired = isCascadingRequired;
        mCountOfCascade = countOfCascade;
        initLayoutToPopulate();
        mOwnLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * onClick calls this listener directly, so it must be set before the dialog is shown.
     */
    public void setUpInterface(IOptionPick optionPick) {
        mOptionPickListener = optionPick;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout params are ignored; init sets the
        // window size instead.
        View contentView = mOwnLayoutInflater.inflate(this.mLayoutToPopulate, null);
        setContentView(contentView);
        KaFontUtils.applyCustomFont(mContext, contentView);
        init();
    }

    private void initLayoutToPopulate() {
        mLayoutToPopulate = R.layout.draft_post_dialog;
    }

    /**
     * Takes effect only if called before onCreate, which is the only place the id is read.
     */
    public void setLayoutToPopulate(int layoutToPopulate) {
        mLayoutToPopulate = layoutToPopulate;
    }

    private void init(){
        // The container is optional, and its font pass uses the owner activity rather than
        // mContext.
        LinearLayout layout = (LinearLayout) findViewById(R.id.lLayoutContainer);
        if(layout != null) {
            KaFontUtils.applyCustomFont(getOwnerActivity(), layout);
        }

        TextView headerView = (TextView) findViewById(R.id.txtViewBlockHead);
        TextView descView = (TextView) findViewById(R.id.txtViewBlockText);
        // These four views are required, because they are used without null checks.
        Button negativeButton = (Button) findViewById(R.id.btnCancel);
        Button positiveButton = (Button) findViewById(R.id.btnBlock);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        // GONE removes the cancel button's space; the separator is hidden too when the layout has
        // one.
        if(!mIsTwoButton) {
            negativeButton.setVisibility(View.GONE);
            View viewSeparator1 = findViewById(R.id.viewSeparator1);
            if(viewSeparator1!=null)
                viewSeparator1.setVisibility(View.GONE);
        }
        if(!StringUtils.isNullOrEmpty(mHeaderText)){
            headerView.setText(mHeaderText);
        }else{
            // INVISIBLE keeps the header's space, so the body sits in the same place with or
            // without a title.
            headerView.setVisibility(View.INVISIBLE);
        }
        descView.setText(mGeneralText);
        positiveButton.setText(mPositiveButtonText);
        negativeButton.setText(mNegativeButtonText);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Dims the content behind the window by 80%, which only happens once FLAG_DIM_BEHIND is
        // added below.
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBlock:
                // For example, with cascading true and a count of 3, accept calls
                // setCancelOrAccept(ClickedAccept, 3).
                if(mIsCascadingRequired) {
                    mOptionPickListener.setCancelOrAccept(ReusableDialog.Option.ClickedAccept, mCountOfCascade);
                }else {
                    mOptionPickListener.setCancelOrAccept(ReusableDialog.Option.ClickedAccept);
                }
                // The callback runs while the dialog is still showing, before dismiss closes it.
                dismiss();
                break;
            case R.id.btnCancel:
                if(mIsCascadingRequired) {
                    mOptionPickListener.setCancelOrAccept(ReusableDialog.Option.ClickedCancel, mCountOfCascade);
                }else {
                    mOptionPickListener.setCancelOrAccept(ReusableDialog.Option.ClickedCancel);
                }
                dismiss();
                break;
        }
    }

    private void hideSoftKeyBoard() {
        AppUtils.toggleVirtualKeyboard((Activity)mContext, LinearLayout.VISIBLE, InputMethodManager.SHOW_IMPLICIT);
    }

}
