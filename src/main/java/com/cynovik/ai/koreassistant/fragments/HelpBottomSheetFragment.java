/*
 * A LinearLayout that inflates the help bottom sheet and fills a tab strip (a RecyclerView) and a
 * ViewPager with one utterance page per help feature from KaUtility's help data, dropping features
 * that the ACMEngine app-control flags turn off. The tab highlight and the pager page are kept in
 * step in both directions, and the close button posts a HelpDissmissEvent. Touches on the header,
 * the tab list and this layout go to a GestureDetector whose onDown unlocks the host's
 * CustomBottomSheetBehavior and, when the sheet is expanded, passes the touch to it. setBehaviour
 * has to run before any touch arrives, and pages are built only when setChildToActivityActions is
 * called.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.adapters.ReUsableTabbedIconAdapter;
import com.cynovik.ai.koreassistant.adapters.TabAdapter;
import com.cynovik.ai.koreassistant.events.HelpDissmissEvent;
import com.cynovik.ai.koreassistant.listeners.ChildToActivityActions;
import com.cynovik.ai.koreassistant.listeners.SwipeDetector;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;
import com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.views.widgetviews.CustomBottomSheetBehavior;
import com.cynovik.korelib.applicationcontrol.ACMEngine;

import java.util.ArrayList;

import kore.botssdk.event.KoreEventCenter;

public class HelpBottomSheetFragment extends LinearLayout implements GestureDetector.OnGestureListener {
    Context context;
    View view;
    private BottomSheetBehavior bottomSheetBehavior;
    CoordinatorLayout coordinator;
    private ChildToActivityActions childToActivityActions;
    CustomBottomSheetBehavior mBottomSheetBehavior;

    private GestureDetector gestureScanner;
    LinearLayout view_helplayout;

    /**
     * Only inflates and wires touch handling; the tabs and pages stay empty until
     * setChildToActivityActions builds them.
     */
    public HelpBottomSheetFragment(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // This class is the gesture listener; among its callbacks only onDown does any work.
        gestureScanner = new GestureDetector(this);
        // With attachToRoot true, inflate returns this layout itself, so later findViewById calls
        // search the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.help_bottom_sheet, this, true);


        // onDown returns false, so the detector never consumes the touch and the view's own
        // handling still runs after it.
        view.findViewById(R.id.what_can).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureScanner.onTouchEvent(event);
            }
        });


        view.findViewById(R.id.recycler_view).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureScanner.onTouchEvent(event);
            }
        });

    }

    public ChildToActivityActions getChildToActivityActions() {
        return childToActivityActions;
    }

    /**
     * Each call rebuilds every page and both adapters, and each new page gets the listener passed
     * here.
     */
    public void setChildToActivityActions(ChildToActivityActions childToActivityActions) {
        this.childToActivityActions = childToActivityActions;
        findViews();
    }

    private void findViews() {
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recycler_view);
        ViewPager viewPager = view.findViewById(R.id.help_pager);
        ArrayList<KoreHomeFragmentModel> fragments = new ArrayList<>();
        // If the help data or its help section is null, the list stays empty and both adapters are
        // still set, just with no pages.
        if (KaUtility.getKoraHelpData() != null) {
            if (KaUtility.getKoraHelpData().getHelp() != null) {
                for (FeatureUtteranceModel.FeatureModel model : KaUtility.getKoraHelpData().getHelp().getResources()) {

                    if (hasAccessById(model.getId())) {
                        UtteranceFragment fragment = new UtteranceFragment();
                        // Each page gets its filters, the action listener and the context before
                        // it is added.
                        fragment.setFilterModels(model.getFilters());
                        fragment.setChildToActivityActions(childToActivityActions);
                        fragment.setDialog(context);

                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getId());
                        bundle.putStringArrayList("utterance", model.getUtterances());

                        fragment.setArguments(bundle);
                        // The title is passed for both text fields; the drawable comes from
                        // getDrawableById and is null for ids it does not map.
                        KoreHomeFragmentModel model1 = new KoreHomeFragmentModel(fragment, model.getTitle(), model.getTitle(), getDrawableById(model.getId()), model.getIcon());
                        fragments.add(model1);
                    }
                }
            }
        }
        final TabAdapter adapter = new TabAdapter(getContext(), fragments);
        // The first tab is highlighted only when there is at least one page.
        if (!fragments.isEmpty())
            adapter.setActivePosition(0);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The cast means the context has to be a KoraMainActivity, or a ClassCastException is
        // thrown here.
        ReUsableTabbedIconAdapter adapter1 = new ReUsableTabbedIconAdapter(viewPager, ((KoraMainActivity) context).getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter1);
        viewPager.setCurrentItem(0);
        adapter1.notifyDataSetChanged();
        viewPager.setOnTouchListener(new SwipeDetector(null));

        view.findViewById(R.id.closeBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KoreEventCenter.post(new HelpDissmissEvent());
            }
        });
        // The tab highlight follows the pager on each scroll-state change. For example, a swipe
        // from page 0 to page 1 passes through dragging, settling and idle, and each step reads
        // getCurrentItem, so the highlight ends on 1.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                adapter.setActivePosition(viewPager.getCurrentItem());
                adapter.notifyDataSetChanged();
            }
        });
        // Tapping a tab moves the pager to that position and highlights the tab straight away.
        adapter.setTabChangeListener(new TabAdapter.TabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                viewPager.setCurrentItem(position);
                adapter.setActivePosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps the five known feature ids to their help icons; any other id returns null.
     */
    private Drawable getDrawableById(String id) {
        switch (id) {
            case "search":
                return getResources().getDrawable(R.drawable.ic_search_help);
            case "meetings":
                return getResources().getDrawable(R.drawable.ic_calendar_help);
            case "tasks":
                return getResources().getDrawable(R.drawable.ic_tasks_help);
            case "recents":
                return getResources().getDrawable(R.drawable.ic_recents);
            case "knowledge":
                return getResources().getDrawable(R.drawable.ic_knowledge_help);
            default:
                return null;
        }

    }

    /**
     * "search", "recents" and any id not listed are always shown. Meetings, tasks and knowledge
     * appear only when their flag is exactly 1; for example, getENABLE_TASK() returning 0 leaves
     * the tasks page out.
     */
    private boolean hasAccessById(String id) {
        switch (id) {
            case "search":
                return true;
            case "meetings":
                if (ACMEngine.appControl.getENABLE_MEETINGS() == 1) {
                    return true;
                } else {
                    return false;
                }
            case "tasks":
                if (ACMEngine.appControl.getENABLE_TASK() == 1) {
                    return true;
                } else {
                    return false;
                }
            case "recents":
                return true;
            case "knowledge":
                if (ACMEngine.appControl.getENABLE_KNOWLEDGE() == 1) {
                    return true;
                } else {
                    return false;
                }
            default:
                return true;
        }

    }

    /**
     * Each new touch first unlocks the sheet so that it can be dragged again.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        mBottomSheetBehavior.setLocked(false);
        try {
            // The touch is handed to the behavior's intercept only while the sheet is expanded,
            // using the coordinator and help layout stored by setBehaviour. Any exception thrown
            // there is swallowed.
            if (mBottomSheetBehavior != null && mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.onInterceptTouchEvent(coordinator, view_helplayout, e);
            }
        } catch (Exception e1) {

        }
        // Returning false leaves the touch unconsumed, so the detector reports no further gestures
        // for it.
        return false;
    }

    /**
     * The remaining gesture callbacks do nothing and return false.
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Touches on this layout itself also unlock the sheet before the detector sees them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        mBottomSheetBehavior.setLocked(false);
        return gestureScanner.onTouchEvent(e);
    }

    /**
     * Stores the host's behavior, help layout and coordinator; onDown and onTouchEvent read these.
     */
    public void setBehaviour(CustomBottomSheetBehavior bottomSheetBehavior, LinearLayout view_helplayout, CoordinatorLayout coordinator) {
        this.mBottomSheetBehavior = bottomSheetBehavior;
        this.coordinator = coordinator;
        this.view_helplayout = view_helplayout;
    }
}
