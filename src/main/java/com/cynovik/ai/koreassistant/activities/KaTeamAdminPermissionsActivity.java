/*
 * Edits four team admin permissions passed in as intent extras and returns them as the result when
 * the user goes back. The four are sharing, an approval mode given as an index into approvalModes,
 * settings changes, and member management. The approval list is active only while sharing is on.
 * Toggling sharing dims or restores the list and resets the selection to 0 or -1, and list clicks
 * are ignored while sharing is off. Each row layout click toggles its switch, so the share row
 * goes through the same change listener.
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

public class KaTeamAdminPermissionsActivity extends KaAppCompatActivity {

    private SwitchCompat canShareSwitch;
    private AutoExpandListView listView;
    private SimpleSelectableArrayAdapter simpleSelectableArrayAdapter;
    private TextView approvalHint;
    private SwitchCompat canManageSwitch;
    private SwitchCompat canChangeSettingsSwitch;

    /**
     * Positions 0 and 1 are the "approval_mode" values exchanged through extras; -1 means no
     * selection while sharing is off.
     */
    ArrayList<String> approvalModes = new ArrayList<>(Arrays.asList("No approval required", "Must be approved by Owner"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_admin_permissions_layout);
        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
        // findViews must run first; bindListeners runs before extractBundles, and initListView
        // creates the adapter that extractBundles selects in.
        findViews();
        bindListeners();
        initListView();
        extractBundles();
        setupActionBar();
    }

    private void initListView() {
        simpleSelectableArrayAdapter = new SimpleSelectableArrayAdapter(this, approvalModes);
        listView.setAdapter(simpleSelectableArrayAdapter);
        simpleSelectableArrayAdapter.notifyDataSetChanged();
    }

    private void extractBundles() {
        // The change listener is already bound, so if this call turns sharing on it resets the
        // selection to 0. The line below must run after it, or a saved mode of 1 would be lost.
        canShareSwitch.setChecked(getIntent().getBooleanExtra("can_share", false));
        simpleSelectableArrayAdapter.setSelectedPosition(getIntent().getIntExtra("approval_mode", 0));
        canChangeSettingsSwitch.setChecked(getIntent().getBooleanExtra("can_change_settings", false));
        canManageSwitch.setChecked(getIntent().getBooleanExtra("can_manage_members", false));
        simpleSelectableArrayAdapter.notifyDataSetChanged();
        setHelpHint();
        // Also covers the case where setChecked did not change the state, so the listener never
        // set the alpha.
        listView.setAlpha(canShareSwitch.isChecked() ? 1f : 0.5f);
    }

    private void setHelpHint() {
        // Position 0 picks the no-approval text; any other value, including -1, picks the
        // owner-approval text.
        approvalHint.setText(getResources().getString(simpleSelectableArrayAdapter.getSelectedPosition() == 0 ? R.string.no_approval_admins : R.string.admins_approval_owner));
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignoring clicks while sharing is off keeps the selection at -1.
                if (canShareSwitch.isChecked()) {
                    simpleSelectableArrayAdapter.setSelectedPosition(position);
                    simpleSelectableArrayAdapter.notifyDataSetChanged();
                    setHelpHint();
                }
            }
        });
        canShareSwitch.setOnTouchListener(onTouchListener);
        canShareSwitch.setOnCheckedChangeListener(checkedChangeListener);
        findViewById(R.id.can_share_layout).setOnClickListener(onClickListener);
        findViewById(R.id.can_manage_members).setOnClickListener(onClickListener);
        findViewById(R.id.can_change_settings).setOnClickListener(onClickListener);
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            KaTeamAdminPermissionsActivity.this.listView.setAlpha(isChecked ? 1f : 0.5f);
            // The earlier choice is not restored: turning sharing off and on again leaves mode 0,
            // whatever was chosen before. While off, the hint keeps its last text.
            simpleSelectableArrayAdapter.setSelectedPosition(isChecked ? 0 : -1);
            simpleSelectableArrayAdapter.notifyDataSetChanged();
            if (isChecked) {
                setHelpHint();
            }
        }
    };

    /**
     * Returning false lets the switch handle the touch normally.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.can_share_layout) {
                canShareSwitch.setChecked(!canShareSwitch.isChecked());
            } else if (v.getId() == R.id.can_manage_members) {
                canManageSwitch.setChecked(!canManageSwitch.isChecked());
            } else if (v.getId() == R.id.can_change_settings) {
                canChangeSettingsSwitch.setChecked(!canChangeSettingsSwitch.isChecked());
            }
        }
    };

    /**
     * The result is always RESULT_OK with the current state. With sharing off, "approval_mode" is
     * returned as -1.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("can_share", canShareSwitch.isChecked());
        resultIntent.putExtra("approval_mode", simpleSelectableArrayAdapter.getSelectedPosition());
        resultIntent.putExtra("can_change_settings", canChangeSettingsSwitch.isChecked());
        resultIntent.putExtra("can_manage_members", canManageSwitch.isChecked());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void findViews() {

        canShareSwitch = findViewById(R.id.can_share_switch);
        canManageSwitch = findViewById(R.id.can_manage_switch);
        canChangeSettingsSwitch = findViewById(R.id.can_change_settings_switch);
        listView = findViewById(R.id.permissions_list);
        approvalHint = findViewById(R.id.approval_hint);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // This assumes super.setupActionBar leaves a support action bar in place; if not, this
        // line throws.
        getSupportActionBar().setTitle(R.string.admin_perm);
    }


}
