/*
 * Hosts the teams list fragment under a "Teams" title and shows an offline strip that follows
 * network connectivity. The strip starts from the current network state and is then updated by
 * connectivity events from KoreEventCenter, which is unregistered in onDestroy.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.KaSpaceFragment;
import com.cynovik.korelib.network.NetworkEvents;

import java.util.List;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Utils;

public class KaTeamsHomeActivity extends KaAppCompatActivity {
  View internet_strip;
  private static final String TAG_CREATE_FRAGMENT = "tagCreateFragment";
  private Handler mHandler;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ka_account_external_layout);
    internet_strip = findViewById(R.id.internet_strip);
    KoreEventCenter.register(this);
    // This sets only the strip's starting state; onEvent keeps it current afterwards.
    boolean isNetworkAva = Utils.isNetworkAvailable(this);
    if (isNetworkAva) {
      internet_strip.setVisibility(View.GONE);
    } else {
      internet_strip.setVisibility(View.VISIBLE);
    }

    mHandler = new Handler();
    setupActionBar();
    KoreEventCenter.register(this);
    setUpFragment();
  }

  /**
   * Called through KoreEventCenter for connectivity changes; null events are ignored.
   */
  public void onEvent(NetworkEvents.NetworkConnectivityEvent networkEvent) {
    if (networkEvent != null) {
      if (networkEvent.isNetworkConnectivity()) {
        internet_strip.setVisibility(View.GONE);
      } else {
        internet_strip.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    KoreEventCenter.unregister(this);
  }

  private void setUpFragment() {
    // Posted to the handler, so it runs after onCreate returns. It pops the whole back stack and
    // removes every existing fragment, such as ones restored after recreation, so only the new
    // KaSpaceFragment remains. The add uses commitAllowingStateLoss, and an IllegalStateException
    // is caught and printed.
    Runnable pushFragments = new Runnable() {
      @Override public void run() {
        try {
          FragmentManager fragmentManager = getSupportFragmentManager();
          if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
          }
          List<Fragment> fragments = fragmentManager.getFragments();
          if (fragments != null) {
            for (Fragment fragment : fragments) {
              if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
              }
            }
          }
          KaSpaceFragment mSpaceFragment = new KaSpaceFragment();
          fragmentManager.beginTransaction().add(R.id.frame_layout, mSpaceFragment, TAG_CREATE_FRAGMENT).commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
          ex.printStackTrace();
        }
      }
    };
    mHandler.post(pushFragments);
  }

  @Override
  protected void setupActionBar() {
    super.setupActionBar();
    getSupportActionBar().setTitle("Teams");

  }
}
