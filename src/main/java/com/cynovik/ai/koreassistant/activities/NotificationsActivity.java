/*
 * Shows bell notifications in two tabs, "ACTION NEEDED" and "UPDATES", each backed by a
 * NotificationsFragment. The counts and the opening tab come from the shared stats and lists in
 * BellNotificationUtils. The activity registers with KoreEventCenter, so each notification update
 * event recomputes the tab to show and refreshes the counts. When the updates tab is selected, the
 * newest update's sent time is posted as last seen, and the local stats change only once the
 * server accepts it.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.ReusablePagerAdapter;
import com.cynovik.ai.koreassistant.events.KaEvents;
import com.cynovik.ai.koreassistant.fragments.NotificationsFragment;
import com.cynovik.ai.koreassistant.models.GenericFragmentModel;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.BellNotificationUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends KaAppCompatActivity {
    /**
     * When true, tab 0 is shown both at start and after every update event, whatever
     * whichTabShouldOpen returns.
     */
    boolean isFromWelcomeSummary;
    TabLayout tabLayout;
    ViewPager viewPager;
    AuthData authData;
    UserData userData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
        findViews();
        isFromWelcomeSummary = getIntent().getBooleanExtra("welcome_summary_notif",false);
        initializeViewPagerAdapter();
        // Registered here and unregistered only in onBackPressed.
        KoreEventCenter.register(this);
        updateCount();
        super.setupActionBar();
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) getToolBar().setElevation(0);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        KaFontUtils.applyCustomFont(this,findViewById(R.id.root_layout));
        // Runs after the custom font is applied so the tab labels end up bold at 16 dip.
        updateStyles();
    }

    @Override
    public void onBackPressed() {
        KoreEventCenter.unregister(this);
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.anim_no_transition);
    }


    private void findViews(){
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        // These tabs are replaced when setupWithViewPager later rebuilds the tabs from the pager
        // adapter's pages.
        tabLayout.addTab(tabLayout.newTab().setText("ACTION NEEDED"));
        tabLayout.addTab(tabLayout.newTab().setText("UPDATES"));
    }

    private void updateStyles(){
        // Treats the TabLayout's first child as the tab strip and each of its children as a tab
        // view; every TextView inside a tab gets the bold typeface and 16 dip text.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTabs = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTabs.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTabs.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    TextView view = ((TextView) tabViewChild);
                    KaFontUtils.setCustomTypeface(view,"bold",this);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                }
            }
        }
    }

    private void initializeViewPagerAdapter(){
        ArrayList<GenericFragmentModel> models = new ArrayList<>();
        NotificationsFragment f1 = new  NotificationsFragment();
        // Only the first fragment is marked actionable, matching the "ACTION NEEDED" tab at
        // position 0.
        f1.setActionable(true);
        models.add(new GenericFragmentModel("ACTION NEEDED",f1));

        NotificationsFragment f2 = new  NotificationsFragment();
        models.add(new GenericFragmentModel("UPDATES",f2));
        ReusablePagerAdapter adapter = new ReusablePagerAdapter(this,getSupportFragmentManager(),models);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Selecting the updates tab (position 1) posts the newest update as seen.
                if(tab.getPosition() == 1){updateLastSeen();}
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        int initSel = whichTabShouldOpen();
        if(isFromWelcomeSummary)viewPager.setCurrentItem(0);
        else viewPager.setCurrentItem(initSel);
    }


    private int whichTabShouldOpen(){

        // Missing stats count as zero for both counts.
        int unseenUpdates = BellNotificationUtils.getStats() != null ? BellNotificationUtils.getStats().getUpdates_unseen() : 0;
        int actionCount = BellNotificationUtils.getStats() != null ? BellNotificationUtils.getStats().getActions_count() : 0;
        // No pending actions opens updates (1), and actions with no unseen updates opens actions
        // (0). Otherwise the tab whose first entry is more recent wins, e.g. action lMod 100
        // against update sent 200 gives 1, and a tie gives 0.
        if(actionCount == 0) return 1;
        if(unseenUpdates == 0)return 0;
        long lastSentUpdate = BellNotificationUtils.getUpdates()!=null && BellNotificationUtils.getUpdates().size()>0 ? BellNotificationUtils.getUpdates().get(0).getSent() : 0;
        long lastMod = BellNotificationUtils.getActions()!=null && BellNotificationUtils.getActions().size()>0 ? BellNotificationUtils.getActions().get(0).getlMod() : 0;
        return lastMod < lastSentUpdate ? 1 : 0;
    }

    private void updateLastSeen() {
        // Does nothing when there are no updates.
        if(BellNotificationUtils.getUpdates()!=null && BellNotificationUtils.getUpdates().size()>0){
            long lastSentUpdate = BellNotificationUtils.getUpdates().get(0).getSent();
            updateCall(lastSentUpdate);
        }
    }

    private void updateCount(){
        if(BellNotificationUtils.getStats() != null) {
            KaRestResponse.Stats stats = BellNotificationUtils.getStats();
            // A count is appended only when positive, e.g. "UPDATES (3)"; the styles are reapplied
            // after the titles change.
            tabLayout.getTabAt(0).setText(stats.getActions_count()>0 ? "ACTION NEEDED ("+stats.getActions_count()+")" : "ACTION NEEDED");
            tabLayout.getTabAt(1).setText(stats.getUpdates_unseen()>0 ? "UPDATES ("+stats.getUpdates_unseen()+")" : "UPDATES");
            updateStyles();
        }
    }

    /**
     * Called through KoreEventCenter when notifications change. It repeats the startup tab choice
     * and count refresh, and marks updates seen whenever the computed tab is 1, even if
     * isFromWelcomeSummary kept tab 0 shown.
     */
    public void onEventMainThread(KaEvents.NotificationsUpdateEvent event) {
        int initSel = whichTabShouldOpen();
        if(isFromWelcomeSummary)viewPager.setCurrentItem(0);
        else viewPager.setCurrentItem(initSel);
        updateCount();
        if(initSel == 1){updateLastSeen();}
    }
    private void updateCall(final long lastSent){
        // Skips the request when lastSent is older than the stored last-seen time; an equal value
        // is still sent.
        if(BellNotificationUtils.getStats() != null && lastSent < BellNotificationUtils.getStats().getUpdates_lseen()){
            return;
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("last_sent",lastSent);
        // The access token passes through Utils.ah before being handed to updateLastSeen along
        // with the user id and the last_sent parameter.
        Call<KaRestResponse.Notifications> call = KaRestBuilder.getKaRestAPI().updateLastSeen(userData.getId(), Utils.ah(authData.accessToken),params);
        call.enqueue(new Callback<KaRestResponse.Notifications>() {
            @Override
            public void onResponse(Call<KaRestResponse.Notifications> call, Response<KaRestResponse.Notifications> response) {
                if(response.isSuccessful() && BellNotificationUtils.getStats() != null){
                    // Only a successful response updates the local last-seen value; failures are
                    // ignored, so the next selection of the updates tab sends the request again.
                    BellNotificationUtils.getStats().setUpdates_lseen(lastSent);
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.Notifications> call, Throwable t) {

            }
        });
    }
}
