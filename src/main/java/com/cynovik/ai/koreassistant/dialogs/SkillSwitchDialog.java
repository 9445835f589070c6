/*
 * Shows a dialog that lists the given skills in a RecyclerView backed by SkillsAdapter. The
 * constructor removes the title bar, stores the context and reads userId and accessToken from the
 * supplied Bundle. onCreate then inflates the layout, and findViews hands the skill list, the
 * context and the dialog itself to the adapter. onStart stretches the window to full width, with
 * the height following the content.
 */
package com.cynovik.ai.koreassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.SkillsAdapter;

import java.util.ArrayList;

import kore.botssdk.models.PayloadInner;

/**
 * Dialog listing the skills to switch to
 */
public class SkillSwitchDialog extends Dialog {

    private final LayoutInflater layoutInflater;
    ArrayList<PayloadInner.Skill> data = null;
    private Bundle extras;
    private String userId;
    private String accessToken;
    private Context _context;

    /**
     * Constrcutor with arguments required to dialog like inflater for creating req views ,context,layout etc.
     *
     * @param context    The context of the activity
     * @param bundleArgs extras holding the userId and accessToken
     */
    public SkillSwitchDialog(Context context, Bundle bundleArgs, ArrayList<PayloadInner.Skill> data) {
        super(context);
        // requestWindowFeature must run before any content is set, which is why it comes in the
        // constructor, ahead of the setContentView call in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this._context = context;
        extras = bundleArgs;
        // bundleArgs has to be non-null here; a missing key simply leaves userId or accessToken
        // null.
        userId = extras.getString("userId");
        accessToken = extras.getString("accessToken");
        // The list is read only when findViews builds the adapter in onCreate, so it has to be in
        // place before the dialog is first shown.
        this.data = data;
        layoutInflater = LayoutInflater.from(_context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.skill_switch_list, null);
        setContentView(contentView);
        findViews(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        RecyclerView skillSwitchListView = (RecyclerView) view.findViewById(R.id.skillListView);
        SkillsAdapter skillsAdapter = new SkillsAdapter(data, _context, this);

        skillSwitchListView.setLayoutManager(new LinearLayoutManager(_context));
        skillSwitchListView.setItemAnimator(new DefaultItemAnimator());
        skillSwitchListView.setAdapter(skillsAdapter);
        // The listener is on the RecyclerView rather than on its rows, and it closes the dialog
        // when the list view itself is clicked.
        skillSwitchListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
