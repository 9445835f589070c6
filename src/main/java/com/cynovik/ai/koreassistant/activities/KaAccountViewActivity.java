/*
 * Hosts the profile screen as a single KaAccountViewFragmentChild in R.id.frame_layout. Before
 * adding it, the back stack is popped and every fragment already in the manager, such as ones
 * restored after recreation, is removed, so only the new child remains. Activity results are
 * passed straight to that child.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.KaAccountViewFragmentChild;

import java.util.List;

public class KaAccountViewActivity extends KaAppCompatActivity{
    private static final String TAG_CREATE_FRAGMENT = "tagCreateFragment";
    KaAccountViewFragmentChild accountViewFragmentChild;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_account_external_layout);
        setupActionBar();
        setUpFragment();
    }

    private void setUpFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();

            // Popping inclusively with a null name clears every back stack entry.
            if (fm.getBackStackEntryCount() > 0) {
                // clear the back stack
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // remove first the old fragments
            List<Fragment> fragmentList = fm.getFragments();
            if (fragmentList != null) {
                for (Fragment f : fragmentList) {
                    if (f != null) {
                        // Each removal is its own transaction. All of them are queued before the
                        // add below, so they run first.
                        fm.beginTransaction().remove(f).commit();
                    }
                }
            }
            accountViewFragmentChild = new KaAccountViewFragmentChild();
            // commitAllowingStateLoss lets the add go ahead even after the activity state has been
            // saved.
            fm.beginTransaction()
                    .add(R.id.frame_layout, accountViewFragmentChild, TAG_CREATE_FRAGMENT).commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        getSupportActionBar().setTitle("Profile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        accountViewFragmentChild.onActivityResult(requestCode,resultCode,data);
    }
}
