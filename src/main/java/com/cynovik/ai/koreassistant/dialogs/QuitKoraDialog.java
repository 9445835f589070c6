/*
 * Builds a dialog listing quick actions as QuitRequestModel rows in a RecyclerView, each row with
 * a key, a label and an icon string. findViews, run from onCreate, creates the options in a fixed
 * order: cancel, clear, help, and feedback only when KaUtility.skipped_feedbackId holds non-blank
 * text. It hands them, with the dialog itself, to QuitKoraListAdapter. The quit_kora view and the
 * list view close the dialog on click, and getQuitRootView exposes the layout's root view.
 */
package com.cynovik.ai.koreassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.QuitKoraListAdapter;
import com.cynovik.ai.koreassistant.models.QuitRequestModel;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.StringUtils;

import java.util.ArrayList;

import kore.botssdk.utils.Utility;

/**
 * Dialog listing the quit / cancel options
 */
public class QuitKoraDialog extends Dialog {

    private final LayoutInflater layoutInflater;
    private Context _context;
    /**
     * quit_kora closes the dialog when clicked; quit_root is the layout's view_root, returned by
     * getQuitRootView.
     */
    private View quit_kora, quit_root;

    /**
     * Constrcutor with arguments required to dialog like inflater for creating req views ,context,layout etc.
     *
     * @param context    The context of the activity
     */
    public QuitKoraDialog(Context context) {
        super(context);
        this._context = context;
        layoutInflater = LayoutInflater.from(_context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.quit_kora_layout, null);
        setContentView(contentView);
        findViews(contentView);
    }

    /**
     * Returns null until onCreate has run, since quit_root is only assigned in findViews.
     */
    public View getQuitRootView() {
        return quit_root;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // WRAP_CONTENT on both axes keeps the window sized to the option list rather than to the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismissDialog() {
        this.dismiss();
    }


    /**
     * Finds all the ref views from activities xml layout
     *
     * @param view inflated content view
     */
    private void findViews(final View view) {
        RecyclerView quitKoraListView = (RecyclerView) view.findViewById(R.id.quitKoraListView);
        // The vertical divider decoration draws a separating line between the option rows.
        quitKoraListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        quit_kora = view.findViewById(R.id.quit_kora);
        quit_root = view.findViewById(R.id.view_root);
        ArrayList<QuitRequestModel> koraOptions = new ArrayList<>();
        // The cancel row's label depends on Utility.checkIsSkillKora(): "Cancel Dialog" when it
        // returns true and "Ask Stellar" otherwise, while its key stays "cancel" either way.
        QuitRequestModel quitRequestModel_cancel = new QuitRequestModel("cancel", (Utility.checkIsSkillKora() ? "Cancel Dialog" : "Ask Stellar"), this._context.getResources().getString(R.string.icon_e994));
        QuitRequestModel quitRequestModel_clear = new QuitRequestModel("clear", "Clear Screen", this._context.getResources().getString(R.string.icon_34));
        QuitRequestModel quitRequestModel_help = new QuitRequestModel("help", "Help", this._context.getResources().getString(R.string.icon_e98b));

        koraOptions.add(quitRequestModel_cancel);
        koraOptions.add(quitRequestModel_clear);
        koraOptions.add(quitRequestModel_help);

        // The feedback row is appended last, so it appears below help; for example, a
        // skipped_feedbackId of "  " is blank after trimming and leaves only the three fixed rows.
        if(KaUtility.skipped_feedbackId != null && !StringUtils.isNullOrEmptyWithTrim(KaUtility.skipped_feedbackId)){
        QuitRequestModel quitRequestModel_feedback = new QuitRequestModel("feedback", "Feedback", this._context.getResources().getString(R.string.icon_e91a));
            koraOptions.add(quitRequestModel_feedback);
        }

        // The adapter receives the option list, the context and this dialog instance.
        QuitKoraListAdapter quitKoraAdapter = new QuitKoraListAdapter(koraOptions, this._context , this);

        quitKoraListView.setLayoutManager(new LinearLayoutManager(_context));
        quitKoraListView.setItemAnimator(new DefaultItemAnimator());
        quitKoraListView.setAdapter(quitKoraAdapter);
        // This listener sits on the RecyclerView itself, not on its rows, and calls dismiss
        // directly.
        quitKoraListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        quit_kora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

    }

}
