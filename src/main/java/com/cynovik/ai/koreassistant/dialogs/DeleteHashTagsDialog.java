/*
 * Shows a confirmation dialog for removing a hashtag. A delete view hands the TextView stored by
 * setIndex to the listener set by setDeleteHashTagListener, and a cancel view closes the dialog.
 * Both setters are meant to be called before the user taps delete, because the click handler reads
 * the two fields only at tap time. onCreate inflates the layout, wires the views and applies the
 * custom font, and onStart widens the window.
 */
package com.cynovik.ai.koreassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.listeners.DeleteHashTagListener;

import kore.botssdk.utils.KaFontUtils;

public class DeleteHashTagsDialog extends Dialog {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private TextView textView;
    private DeleteHashTagListener deleteHashTagListener;

    public DeleteHashTagsDialog(Context _context) {
        super(_context);
        this.mContext = _context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.delete_hashtag_dialog, null);
        setContentView(contentView);
        findViews();
        // Applies the custom font across the whole inflated content tree, including the delete and
        // cancel views wired just before.
        KaFontUtils.applyCustomFont(mContext, contentView);

    }

    public void findViews() {
        View deleteOptionButtonsView = findViewById(R.id.delete_view);
        deleteOptionButtonsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads textView and deleteHashTagListener when tapped, so the latest values set
                // through setIndex and setDeleteHashTagListener are used; this handler does not
                // dismiss the dialog.
                deleteHashTagListener.deleteThisTag(textView);

            }
        });
        View cancelActionView = findViewById(R.id.cancel_action);
        cancelActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting the layout in onStart, once the window exists, makes the dialog span the screen
        // width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setIndex(TextView view) {
        this.textView = view;
    }

    public void setDeleteHashTagListener(DeleteHashTagListener deleteHashTagListener) {
        this.deleteHashTagListener = deleteHashTagListener;
    }
}
