/*
 * Edits sharing permissions for either members or non-members. A switch enables sharing, and a
 * three-option list picks the approval mode; when the user goes back, the list position is
 * returned with the switch state. The adapter's selected position is the only record of the chosen
 * mode, and -1 means no mode while sharing is off. onCreate attaches listeners before reading the
 * extras, so restoring the switch may fire the checked listener, and the intent's mode is applied
 * afterwards to override it.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.SimpleSelectableArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.view.AutoExpandListView;

public class NonMemberAndMemberPermissionsActivity extends KaAppCompatActivity {

    private SwitchCompat canShareSwitch;
    private AutoExpandListView listView;
    private TextView approvalHint;
    private SimpleSelectableArrayAdapter simpleSelectableArrayAdapter;
    private boolean isMemberMode;

    /**
     * Positions 0, 1 and 2 are the approval_mode values sent and received through the intent.
     */
    ArrayList<String> approvalModes = new ArrayList<>(Arrays.asList("No approval required", "Must be approved by Admin or Owner", "Must be approved by Owner"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.non_member_permissions_layout);

        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));

        findViews();
        bindListeners();
        initListView();
        // extractBundles must follow initListView, since it writes into the adapter, and must
        // precede setupActionBar, whose title depends on isMemberMode.
        extractBundles();
        setupActionBar();
    }

    private void initListView() {
        simpleSelectableArrayAdapter = new SimpleSelectableArrayAdapter(this,approvalModes);
        listView.setAdapter(simpleSelectableArrayAdapter);
        simpleSelectableArrayAdapter.notifyDataSetChanged();
    }

    private void extractBundles() {
        // If this turns the switch on, the checked listener resets the selection; the next line
        // then restores the mode from the intent. isMemberMode is still false at this point, so
        // the listener picks position 1.
        canShareSwitch.setChecked(getIntent().getBooleanExtra("can_share",false));
        simpleSelectableArrayAdapter.setSelectedPosition(getIntent().getIntExtra("approval_mode",0));
        simpleSelectableArrayAdapter.notifyDataSetChanged();

        isMemberMode = getIntent().getBooleanExtra("is_member_mode",false);
        if(isMemberMode) ((TextView)findViewById(R.id.can_share_hint)).setText(getString(R.string.member_can_share_hint));
        // Set directly because the checked listener does not fire when the switch stays off.
        listView.setAlpha(canShareSwitch.isChecked() ? 1f : 0.5f);

        setHelpHint();
    }

    private void setHelpHint(){
       // Position 0 maps to the no-approval hint, 1 to the admin hint, and any other value,
       // including -1, to the owner hint.
       int pos = simpleSelectableArrayAdapter.getSelectedPosition();
        if(isMemberMode) {
            approvalHint.setText(getResources().getString(pos == 0 ?
                    R.string.no_approval_members : (pos == 1 ?
                    R.string.member_approval_admin : R.string.members_approval_owner)));
        }else {
            approvalHint.setText(getResources().getString(pos == 0 ?
                    R.string.no_approval_non_members : (pos == 1 ?
                    R.string.non_member_approval_admin : R.string.non_members_approval_owner)));
        }
    }

    private void bindListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selections are ignored while sharing is off.
                if(canShareSwitch.isChecked()){
                    simpleSelectableArrayAdapter.setSelectedPosition(i);
                    simpleSelectableArrayAdapter.notifyDataSetChanged();
                    setHelpHint();
                }
            }
        });
        canShareSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the switch still toggles
                // normally.
                return false;
            }
        });

        canShareSwitch.setOnCheckedChangeListener(checkedChangeListener);



        findViewById(R.id.can_share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Tapping the whole row toggles the switch, which runs the checked listener.
               canShareSwitch.setChecked(!canShareSwitch.isChecked());
            }
        });
    }
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            listView.setAlpha(b ? 1f : 0.5f);
            // Turning sharing on selects a default mode, 0 for members and 1 for non-members;
            // turning it off clears the selection to -1.
            simpleSelectableArrayAdapter.setSelectedPosition(b ? (isMemberMode ? 0 : 1) : -1);
            simpleSelectableArrayAdapter.notifyDataSetChanged();
            setHelpHint();
        }
    };

    private void findViews() {
        canShareSwitch = findViewById(R.id.can_share_switch);
        listView = findViewById(R.id.permissions_list);
        approvalHint = findViewById(R.id.approval_hint);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle(
                isMemberMode ? R.string.member_perm : R.string.non_member_perm
        );
    }

    /**
     * Always returns RESULT_OK, including a mode of -1 when sharing is off.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("can_share",canShareSwitch.isChecked());
        resultIntent.putExtra("approval_mode",simpleSelectableArrayAdapter.getSelectedPosition());
        resultIntent.putExtra("is_member_mode",isMemberMode);
        setResult(RESULT_OK,resultIntent);
        finish();
    }
}
