/*
 * Shows one team in a tabbed pager and decides which action-bar items the viewer may use, based on
 * their privilege on that team. The team comes either as JSON in the launching intent or from a
 * REST call keyed by the "team_id" extra. Both paths compute the same four permission flags and
 * then call setupPagerStrip to build the tabs. Menu items are toggled as pages change and by mode
 * callbacks from the "Knowledge" fragment. Member search text is debounced on a handler before it
 * reaches the "Members" fragment.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.TeamsPagerAdapter;
import com.cynovik.ai.koreassistant.fragments.CreateEditTeamFragment;
import com.cynovik.ai.koreassistant.fragments.InformationFragment;
import com.cynovik.ai.koreassistant.fragments.TeamMembersFragment;
import com.cynovik.ai.koreassistant.listeners.ModeUpdateListener;
import com.cynovik.ai.koreassistant.models.KaTeamModel;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.views.viewutils.KaViewPagerSlidingTabStrip;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.utils.Utils;
import kore.botssdk.view.viewUtils.DimensionUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KaTeamsActivity extends KaAppCompatActivity implements ModeUpdateListener {
    private ViewPager viewPager;
    private KaViewPagerSlidingTabStrip tabStrip;
    private TeamsPagerAdapter teamsPagerAdapter;
    /**
     * Permission flags are recomputed from the privilege code in both load paths. They are copied
     * into the pager bundle, and onPageSelected and updateMode read them when showing menu items.
     */
    boolean isUserCanApprove, isUserCanManageMembers, isUserCanChangeSettings, isUserCanCreateArticle;
    private MenuItem addMenu;
    private MenuItem saveMenu;
    private MenuItem approve;
    private MenuItem search;
    private InformationFragment informationFragment;
    private UserData userData;
    private String teamId;
    private AuthData authData;
    private SearchView searchView;
    KaTeamModel kaTeamModel;
    /**
     * A single runnable instance is reused for every search, so each new query overwrites the
     * previous one before the runnable is reposted.
     */
    private ServerSearchRunnable serverSearchRunnable = new ServerSearchRunnable();
    private Handler serviceHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.team_article_options_layout);
        // findViews must run before initViews and setupPagerStrip, because both use tabStrip and
        // viewPager.
        findViews();
        resolveVariables();
        {
            initViews();
            setupActionBar();
            if (getIntent().hasExtra("team_data")) {
                // Example: with privilege 3, admin member-management on and admin share privilege
                // 0, the user can manage members but not create articles. With privilege 0 and
                // member share privilege 1, the user can only create articles. Privilege 5 grants
                // every flag.
                kaTeamModel = new Gson().fromJson(getIntent().getStringExtra("team_data"), KaTeamModel.class);
                int privilegeCode = kaTeamModel.getMyAccess().getPrivilege();
                isUserCanManageMembers = (privilegeCode == 5 || (kaTeamModel.isCanAdminManageMembers() && privilegeCode == 3));
                isUserCanChangeSettings = (privilegeCode == 5 || (kaTeamModel.isCanAdminManageSettings() && privilegeCode == 3));
                isUserCanCreateArticle = (privilegeCode == 5 || (kaTeamModel.getAdminSharePriv() > 0 && privilegeCode == 3)
                        || (kaTeamModel.getMemSharePriv() > 0 && privilegeCode == 0));
                isUserCanApprove = (privilegeCode == 5 || ((kaTeamModel.getMemSharePriv() == 2 || kaTeamModel.getNonMemSharePriv() == 2) && privilegeCode == 3));
                // The intent extras are passed straight in, so setupPagerStrip adds its keys to
                // that same bundle.
                setupPagerStrip(getIntent().getExtras());
            } else {
                resolveTeam();
            }
            super.onCreate(savedInstanceState);
        }
    }

    private void resolveVariables() {
        teamId = getIntent().getStringExtra("team_id");
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    @Override
    public void updateMode(int mode) {
        // Mode 1 restores the team title and the add item, and any other mode swaps in the approve
        // item and a pending title. It needs the menu to be created and kaTeamModel to be loaded.
        if (mode == 1) {
            approve.setVisible(false);
            getSupportActionBar().setTitle(kaTeamModel.getName());
            addMenu.setVisible(isUserCanCreateArticle);
        } else {
            approve.setVisible(true);
            addMenu.setVisible(false);
            getSupportActionBar().setTitle("Pending Approval");
        }
    }

    private void resolveTeam() {
        showProgress("Loading Your Team", false);
        // The access token is passed through Utils.ah, and the call goes through the retry helper.
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getTeam(Utils.ah(authData.getAccessToken()), userData.getId(), teamId),
                new Callback<KaTeamModel>() {
                    @Override
                    public void onResponse(Call<KaTeamModel> call, Response<KaTeamModel> response) {
                        // The body is stored before the success check, so on an error response
                        // kaTeamModel holds whatever body() returns and only the error dialog
                        // runs.
                        kaTeamModel = response.body();
                        dismissProgress();
                        if (response.isSuccessful()) {
                            int privilegeCode = kaTeamModel.getMyAccess().getPrivilege();
                            getSupportActionBar().setTitle(response.body().getName());
                            isUserCanManageMembers = (privilegeCode == 5 || (kaTeamModel.isCanAdminManageMembers() && privilegeCode == 3));
                            isUserCanChangeSettings = (privilegeCode == 5 || (kaTeamModel.isCanAdminManageSettings() && privilegeCode == 3));
                            isUserCanCreateArticle = (privilegeCode == 5 || (kaTeamModel.getAdminSharePriv() > 0 && privilegeCode == 3)
                                    || (kaTeamModel.getMemSharePriv() > 0 && privilegeCode == 0));
                            isUserCanApprove = (privilegeCode == 5 || ((kaTeamModel.getMemSharePriv() == 2 || kaTeamModel.getNonMemSharePriv() == 2) && privilegeCode == 3));
                            // Builds the same bundle keys a launching intent with "team_data"
                            // would supply, so the pager is set up the same way on both paths.
                            Bundle dataBundle = new Bundle();
                            dataBundle.putString("mode", "team");
                            dataBundle.putBoolean("is_create_mode", false);
                            dataBundle.putString("owner", kaTeamModel.getCreator());
                            dataBundle.putString("team_id", kaTeamModel.getId());
                            dataBundle.putString("team_data", new Gson().toJson(kaTeamModel));
                            setupPagerStrip(dataBundle);
                        } else {
                            showErrorDialog(response.errorBody(), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<KaTeamModel> call, Throwable t) {
                        // A network failure closes the screen after showing the error.
                        showErrorToast(t);
                        dismissProgress();
                        finish();
                    }
                });
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // This first title comes from the intent and is replaced by the fetched name in
        // resolveTeam.
        getSupportActionBar().setTitle(getIntent().getStringExtra("team_name"));
    }

    void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (KaViewPagerSlidingTabStrip) findViewById(R.id.information_page_ribbon_micker);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.teams_menu, menu);
        addMenu = menu.findItem(R.id.add);
        saveMenu = menu.findItem(R.id.save);
        approve = menu.findItem(R.id.approve);
        saveMenu.setVisible(false);
        search = menu.findItem(R.id.action_search);
        // A fresh SearchView is attached as the action view and kept hidden until a page that
        // enables search is selected.
        search.setActionView(new SearchView(this));
        searchView = (SearchView) search.getActionView();
        search.setVisible(false);
        // setListeners dereferences searchView and search, so it must come after both are
        // assigned.
        setListeners();
        KaUtility.customizeSearchViewForSearch(this, searchView, getString(R.string.search_hint_people));
        return true;
    }

    void setListeners() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                applyFilter(s.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                applyFilter(s.trim());
                return true;
            }
        });
        search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search sends a null query, which reaches the members fragment
                // after the usual delay.
                applyFilter(null);
                return true;
            }
        });
    }

    void applyFilter(String query) {
        // The search is debounced. Example: keystrokes at 0, 200 and 400 ms cancel each other, and
        // one run fires at 1000 ms with the last text. Passing null clears every pending callback
        // and message on this handler.
        serviceHandler.removeCallbacksAndMessages(serverSearchRunnable);
        serviceHandler.removeCallbacksAndMessages(null);
        serverSearchRunnable.setQuery(query);
        serviceHandler.postDelayed(serverSearchRunnable, 600);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == addMenu) {
            launchActivities();
        } else if (item == saveMenu) {
            if (teamsPagerAdapter != null) {
                // The cast relies on the "Settings" tab being a CreateEditTeamFragment.
                CreateEditTeamFragment fragment = (CreateEditTeamFragment) teamsPagerAdapter.getFragmentByTitle("Settings");
                fragment.checkAndCreateTeam();
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item == approve) {
            if (informationFragment != null) {
                informationFragment.applyAction(null, true, null, true);
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // On the first tab, when the knowledge fragment is in mode 2, back returns it to mode 1
        // instead of leaving. Otherwise the screen finishes with RESULT_OK and an empty intent.
        if (teamsPagerAdapter != null && (teamsPagerAdapter.getCurrentSelectedPosition() == 0) && informationFragment != null && informationFragment.getModeOfUse() == 2) {
            informationFragment.setModeOfUse(1);
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public class ServerSearchRunnable implements Runnable {
        String query;

        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            // Runs on the main thread after the delay and looks up the members tab fresh on each
            // run.
            TeamMembersFragment teamMembersFragment = (TeamMembersFragment) teamsPagerAdapter.getFragmentByTitle("Members");
            teamMembersFragment.setQuery(query);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 567 is the request code launchActivities uses for adding information. A successful
        // result opens the details of the returned knowledgeId, and any other result goes to the
        // current tab's fragment.
        if (requestCode == 567 && resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("knowledgeId", data.getStringExtra("knowledgeId"));
            KaUtility.launchViewDetailsActivity(this, bundle, true);
        } else if (teamsPagerAdapter != null)
            teamsPagerAdapter.getSelectedFragment().onActivityResult(requestCode, resultCode, data);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Collapsing the search also triggers the collapse listener, which clears the member
            // filter.
            search.collapseActionView();
            // Elevation is 0 on the third page and 4dp on the others.
            getSupportActionBar().setElevation(position == 2 ? 0 : DimensionUtil.dp1 * 4);
            if (informationFragment != null) {
                if (informationFragment.getModeOfUse() == 2)
                    informationFragment.setModeOfUse(1);
            }
            // Worked cases: on page 0 with create permission, only add shows. On page 1, search
            // shows, and add shows if the user can manage members. On page 2, only save shows, and
            // only when settings can be changed.
            updateMenuByState(position != 2 && (position == 1 && isUserCanManageMembers || (position == 0 && isUserCanCreateArticle)),
                    position == 2 && isUserCanChangeSettings, position == 1,
                    position == 1 && isUserCanApprove && informationFragment != null && informationFragment.getModeOfUse() == 2);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The tab strip is refreshed on every scroll-state change so its tab views follow the
            // current page.
            tabStrip.notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    };

    void updateMenuByState(boolean is_add, boolean is_save, boolean is_search, boolean isApprove) {
        // When approve is shown, it hides add even if add was requested.
        addMenu.setVisible(is_add && !isApprove);
        saveMenu.setVisible(is_save);
        search.setVisible(is_search);
        approve.setVisible(isApprove);
    }

    private void launchActivities() {
        if (teamsPagerAdapter != null) {
            // On the members tab, add opens the share screen with mode_of_use 3. On the info tab,
            // it opens the add-information screen for result 567.
            switch (teamsPagerAdapter.getSelectedFragmentState()) {
                case STATE_MEMBERS:
                    Bundle bundle = new Bundle();
                    bundle.putString("team_id", teamId);
                    bundle.putInt("mode_of_use", 3);
                    KaUtility.launchShareActivity(this, bundle);
                    break;
                case STATE_INFO:
                    Intent intent = new Intent(this, KaAddInformationActivity.class);
                    intent.putExtra("team_id", teamId);
                    startActivityForResult(intent, 567);
                    break;
            }
        } else
            showToast("Team not accessible!");
    }

    private void setupPagerStrip(Bundle data) {
        // This method adds keys to the caller's bundle and reads kaTeamModel, so the model must be
        // loaded before it is called.
        data.putBoolean("can_manage_members", isUserCanManageMembers);
        data.putBoolean("can_change_settings", isUserCanChangeSettings);
        data.putBoolean("can_approve", isUserCanApprove);
        data.putInt("pending_count", kaTeamModel.getPendingActions());
        data.putString("team_name", kaTeamModel.getName());
        teamsPagerAdapter = new TeamsPagerAdapter(this, getSupportFragmentManager(), data);
        viewPager.setAdapter(teamsPagerAdapter);
        teamsPagerAdapter.setViewPager(viewPager);
        tabStrip.setViewPager(viewPager);
        teamsPagerAdapter.notifyDataSetChanged();
        // Keeps every page alive; with three tabs the offscreen limit is 2.
        viewPager.setOffscreenPageLimit(teamsPagerAdapter.getCount() - 1);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // The "Knowledge" fragment may be absent; when present, it is registered so its mode
        // changes call updateMode.
        informationFragment = (InformationFragment) teamsPagerAdapter.getFragmentByTitle("Knowledge");
        if (informationFragment != null) {
            informationFragment.setModeUpdateListener(this);
        }
        viewPager.setCurrentItem(0);
        tabStrip.invalidateTabViews();
        tabStrip.notifyDataSetChanged();
    }

    private void initViews() {
        // The tab strip gets a flat background, with the indicator and underline heights set to
        // zero.
        tabStrip.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_f7f9fa)));
        tabStrip.setTextColor(getResources().getColor(R.color.color_acb5c2));
        tabStrip.setIndicatorHeight(0);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.color_f7f9fa));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextSize(13);
    }
}
