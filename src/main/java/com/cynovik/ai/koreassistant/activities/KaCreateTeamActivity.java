/*
 * Hosts one CreateEditTeamFragment in create mode for building a new team, reusing a fragment
 * restored from saved state and removing every other fragment. The "Create" menu item asks the
 * fragment to create the team, while back and every other menu item go through onBackPressed.
 * onBackPressed asks the fragment whether leaving is allowed and, if it is not, shows a
 * confirmation dialog first. Activity results are forwarded to the fragment, and usage for "teams"
 * is reported once on creation.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.CreateEditTeamFragment;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.List;

import kore.botssdk.utils.KaFontUtils;

public class KaCreateTeamActivity extends KaAppCompatActivity {
    /**
     * This tag lets a recreated activity find its restored fragment instead of adding a second
     * one.
     */
    private static final String TAG_CREATE_FRAGMENT = "tagCreateFragment";
    CreateEditTeamFragment createEditTeamFragment;

    private MenuItem addInfo;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        // The item is kept so onOptionsItemSelected can tell it apart from the home button. It is
        // shown as the text "Create" with no icon.
        addInfo = menu.findItem(R.id.add);
        addInfo.setIcon(null);
        addInfo.setTitle("Create");
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment receives every result, so any request it starts gets answered here.
        createEditTeamFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than Create, including the action bar's up button, follows the same exit
        // path as the back key.
        if (item==addInfo) {
            createEditTeamFragment.checkAndCreateTeam();
        } else {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, before the activity either finishes or shows the dialog.
        hideKeyboard();
        if(createEditTeamFragment.canExitTeamCreation())
            finish();
        else{
            // The positive button, labelled "No", only dismisses the dialog and keeps the user on
            // the page. The negative "Yes, exit" button finishes the activity without saving.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle("Leaving Team Creation");

            // set dialog message
            alertDialogBuilder.setMessage("Your team has not yet been created. If you choose to exit now, any information entered on this page will be lost. Would you like to continue?")
                    .setPositiveButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Yes, exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_create_team_activity);
        KaFontUtils.applyCustomFont(this,findViewById(R.id.root_layout));
        // An IllegalStateException from the fragment transactions is caught and printed, so the
        // action bar and usage call below still run.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // Clears any back stack and removes every other fragment restored from saved state, so
            // only the single create fragment is present.
            Fragment restoredFragment = fragmentManager.findFragmentByTag(TAG_CREATE_FRAGMENT);
            // Keeping the restored instance means the removal loop below skips it, and no new
            // fragment is created.
            if (restoredFragment instanceof CreateEditTeamFragment) {
                createEditTeamFragment = (CreateEditTeamFragment) restoredFragment;
            }
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // Passing null with INCLUSIVE pops every entry on the back stack.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            List<Fragment> allCurrentFragments = fragmentManager.getFragments();
            if (allCurrentFragments != null) {
                for (Fragment fl : allCurrentFragments) {
                    if (fl != null && fl != createEditTeamFragment) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(fl).commit();
                    }
                }
            }
            // A new fragment is made only when none was restored. commitAllowingStateLoss lets the
            // add go through even if the state was already saved.
            if (createEditTeamFragment == null) {
                createEditTeamFragment=new CreateEditTeamFragment();
                Bundle bundle=new Bundle();
                bundle.putBoolean("is_create_mode",true);
                createEditTeamFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_holder,createEditTeamFragment,TAG_CREATE_FRAGMENT).commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        setupActionBar();

        AuthData authData = UserDataManager.getAuthData();
        UserData userData = UserDataManager.getUserData();

        // Usage is reported only when both the auth data and the user data are available.
        if(authData!=null && userData!=null)callUsageAPIApi(authData.getAccessToken(), userData.getId(),"teams");
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Create Team");
        getSupportActionBar().setElevation(0);
    }


    @Override
    protected void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide from, so nothing is done.
        if (view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
