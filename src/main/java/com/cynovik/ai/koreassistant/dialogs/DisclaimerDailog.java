package com.cynovik.ai.koreassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;

/**
 * Full-screen dialog showing a disclaimer text
 */
public class DisclaimerDailog extends Dialog {

    private final LayoutInflater layoutInflater;
    private Context _context;
    View close;

    TextView tv_desc;

    KoraMainActivity activity;
    String text;

    boolean isScreenTouched;


    /**
     * Constrcutor with arguments required to dialog like inflater for creating req views ,context,layout etc.
     *
     * @param context    The context of the activity
     * @param text       The disclaimer text to show
     */
    public DisclaimerDailog(Context context, String text) {
        super(context);
        this._context = context;
        this.text = text;
        // The cast throws ClassCastException unless the dialog is built from a KoraMainActivity
        // context.
        this.activity = (KoraMainActivity) _context;
        layoutInflater = LayoutInflater.from(_context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.disclaimer_dialog_layout, null);
        setContentView(contentView);
        findViews(contentView);
        // Set only once in onCreate, so the text passed to the constructor is the text shown; a
        // null text shows an empty view.
        tv_desc.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both dimensions fill the screen, which gives the full-screen look.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    public void dismissDialog() {
        this.dismiss();
    }

    /**
     * Left empty, so calling it neither dismisses nor animates.
     */
    public void dismissDialogWithAnim() {
    }


    /**
     * Finds all the ref views from activities xml layout
     *
     * @param view inflated content view
     */
    private void findViews(final View view) {
        close = view.findViewById(R.id.close);
        tv_desc = view.findViewById(R.id.tv_desc);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

}
