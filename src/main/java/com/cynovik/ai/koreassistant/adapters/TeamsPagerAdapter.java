/*
 * Supplies the team screen's swipeable tabs. The constructor builds an ordered list of tab
 * entries, each pairing a title, its fragment, a FragmentStates tag and two icon ids, and the
 * pager and tab strip read titles, fragments and icons from that list by position. The current tab
 * comes from the ViewPager passed to setViewPager, so that call must come before any query of the
 * selected tab or of icons. Because the Knowledge tab is optional, positions vary, and the
 * by-title lookups find a tab without assuming an index.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.CreateEditTeamFragment;
import com.cynovik.ai.koreassistant.fragments.InformationFragment;
import com.cynovik.ai.koreassistant.fragments.TeamMembersFragment;
import com.cynovik.ai.koreassistant.views.viewutils.KaViewPagerSlidingTabStrip;
import com.cynovik.korelib.applicationcontrol.ACMEngine;

import java.util.ArrayList;

/**
 * FragmentPagerAdapter class for all the team fragments
 */
public class TeamsPagerAdapter  extends FragmentPagerAdapter implements KaViewPagerSlidingTabStrip.PageTabProviderTextIcon {


    /**
     * Tab entries in display order. It is filled once by createTabsArray and not changed
     * afterwards, so its size is the page count.
     */
    ArrayList<FragmentModel> fragmentModelArrayList=new ArrayList<>();
    private Bundle extras;
    /**
     * Stays null until setViewPager is called, and every method that reads the current item
     * dereferences it.
     */
    private ViewPager viewPager;

    /**
     * The bundle is kept so createTabsArray can hand it to each tab fragment as its arguments; the
     * context is not stored.
     */
    public TeamsPagerAdapter(Context context, FragmentManager fm, Bundle bundle) {
        super(fm);
        extras =bundle;
        createTabsArray();
    }

    public enum FragmentStates{
        STATE_TASKS,
        STATE_INFO,
        STATE_MEMBERS,
        STATE_SETTINGS
    }
    /**
     * One tab. Its title is also the key for the by-title lookups, and the two ids are the icons
     * for the selected and unselected state.
     */
    class FragmentModel{
        String title;
        Fragment fragment;
        FragmentStates state;
        int activeResourceId;
        int inActiveResourceId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public FragmentStates getState() {
            return state;
        }

        public void setState(FragmentStates state) {
            this.state = state;
        }

        public int getActiveResourceId() {
            return activeResourceId;
        }

        public void setActiveResourceId(int activeResourceId) {
            this.activeResourceId = activeResourceId;
        }

        public int getInActiveResourceId() {
            return inActiveResourceId;
        }

        public void setInActiveResourceId(int inActiveResourceId) {
            this.inActiveResourceId = inActiveResourceId;
        }

        FragmentModel(String title,Fragment fragment,FragmentStates state,int activeId,int inActiveId){
            this.title=title;
            this.fragment=fragment;
            this.state=state;
            this.inActiveResourceId=inActiveId;
            activeResourceId = activeId;
        }
    }

    /**
     * Returns the fragment built in the constructor; FragmentPagerAdapter asks for it only when
     * the FragmentManager holds no fragment for that position yet.
     */
    @Override
    public Fragment getItem(int position) {
        return fragmentModelArrayList.get(position).fragment;
    }

    @Override
    public int getCount() {
        return fragmentModelArrayList.size();
    }

    /**
     * Matches the tab title ignoring case, so "members" finds the Members tab. Returns the first
     * match, or null when no tab has that title.
     */
    public Fragment getFragmentByTitle(String title){
        for (FragmentModel fragmentModel:fragmentModelArrayList){
            if (fragmentModel.getTitle().equalsIgnoreCase(title)){
                return fragmentModel.getFragment();
            }
        }
        return null;
    }

    /**
     * Returns the first case-insensitive match, so "Settings" is 1 with Knowledge disabled and 2
     * with it enabled. An unknown title gives 0, the same as the first tab.
     */
    public int getPositionByTitle(String title){
        for (int i=0;i<fragmentModelArrayList.size();i++){
            if (fragmentModelArrayList.get(i).getTitle().equalsIgnoreCase(title)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Both selected-tab getters index the list with the pager's current item, so setViewPager must
     * be called first.
     */
    public FragmentStates getSelectedFragmentState(){
        return fragmentModelArrayList.get(getCurrentSelectedPosition()).getState();
    }

    public Fragment getSelectedFragment(){
        return fragmentModelArrayList.get(getCurrentSelectedPosition()).getFragment();
    }
    @Override
    public CharSequence getPageTitle(int position) {


        return fragmentModelArrayList.get(position).title;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCurrentSelectedPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Compares the position with the pager's current item. For example, with three tabs and item 1
     * showing, position 1 gets its active id and positions 0 and 2 get their inactive ids.
     */
    @Override
    public int getPageIconResId(int position) {
        int  CurrentType = getCurrentSelectedPosition();

        if (position< fragmentModelArrayList.size()) {
            if (position == CurrentType){
                return fragmentModelArrayList.get(position).getActiveResourceId();
            }
            else {
                return fragmentModelArrayList.get(position).getInActiveResourceId();
            }

        }
        // Positions past the end of the list get 0, which is not a valid resource id.
        return 0;
    }

    /**
     * Builds the tabs in the fixed order Knowledge, Members, Settings and gives every fragment the
     * same extras bundle as its arguments.
     */
    private void createTabsArray(){
        // Knowledge is added only when the app-control flag equals 1. Otherwise Members becomes
        // position 0 and each later tab moves up by one.
        if(ACMEngine.appControl.getENABLE_KNOWLEDGE()==1){
            InformationFragment informationFragment=new InformationFragment();
            informationFragment.setArguments(extras);
            fragmentModelArrayList.add(new FragmentModel("Knowledge", informationFragment, FragmentStates.STATE_INFO, R.mipmap.information_active,R.mipmap.information_inactive));
        }

        TeamMembersFragment membersTabFragment=new TeamMembersFragment();
        membersTabFragment.setArguments(extras);
        fragmentModelArrayList.add(new FragmentModel("Members",membersTabFragment, FragmentStates.STATE_MEMBERS,R.mipmap.user_active,R.mipmap.user_inactive));

        CreateEditTeamFragment createEditTeamFragment=new CreateEditTeamFragment();
        createEditTeamFragment.setArguments(extras);
        fragmentModelArrayList.add(new FragmentModel("Settings",createEditTeamFragment, FragmentStates.STATE_SETTINGS,R.mipmap.settings_active,R.mipmap.settings_inactive));
    }
}
