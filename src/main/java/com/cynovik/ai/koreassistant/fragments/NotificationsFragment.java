/*
 * Shows the user's bell notifications as a paged list, either the actionable items or the plain
 * updates depending on isActionable, with a Do Not Disturb banner above it. onCreateView finds the
 * views, loads the cached lists from BellNotificationUtils into the adapter and registers for
 * events. Scrolling down and swipe-refresh fetch pages from the REST API into
 * BellNotificationUtils, and updateData then copies the chosen list into the adapter. The DND
 * banner is rebuilt from the shared KaUtility.userProfileModel on each DateTimeEvent, and
 * switching it off sends an edited copy of the profile to the server. Taps on list items come back
 * through the NotificationActionListener methods, which open screens, post events or run custom
 * actions.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.ActionEmailsActivity;
import com.cynovik.ai.koreassistant.activities.KaAddInformationActivity;
import com.cynovik.ai.koreassistant.activities.KaCommentsActivity;
import com.cynovik.ai.koreassistant.activities.KaGenericWebViewActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamsActivity;
import com.cynovik.ai.koreassistant.activities.KnowledgeDetailsActivity;
import com.cynovik.ai.koreassistant.activities.MeetingTypesListingActivity;
import com.cynovik.ai.koreassistant.activities.WorkHoursActivity;
import com.cynovik.ai.koreassistant.adapters.NotificationsRecyclerAdapter;
import com.cynovik.ai.koreassistant.events.DateTimeEvent;
import com.cynovik.ai.koreassistant.events.KaEvents;
import com.cynovik.ai.koreassistant.listeners.NotificationActionListener;
import com.cynovik.ai.koreassistant.models.CalendarDataModel;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.KnowledgeActionModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.service.KoreSystem;
import com.cynovik.ai.koreassistant.utils.BellNotificationUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.WCalEventsTemplateModel;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.DialogCaller;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utility;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.viewUtils.DimensionUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends KaBaseFragment implements NotificationActionListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private NotificationsRecyclerAdapter toYouAdapter;
    /**
     * Set when a scroll-triggered page request starts and cleared by every callback of that
     * request, so further scrolling cannot start a second overlapping page load.
     */
    private boolean loading = false;
    KaUserProfileModel userProfileModel;
    UserData userData;
    AuthData authData;

    public boolean isActionable() {
        return isActionable;
    }

    /**
     * createAdapters reads this flag during onCreateView, so it must be set before the view is
     * created for the first list shown to match; later loads and refreshes read it again each
     * time.
     */
    public void setActionable(boolean actionable) {
        isActionable = actionable;
    }

    private boolean isActionable;
    /**
     * Becomes false once a returned page holds fewer than 30 items, which stops the scroll
     * listener from asking for more until a later page sets it again.
     */
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView img_icon;
    TextView tv_sub;
    SwitchCompat switch_toggle;
    View dnd_root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications_layout, container, false);
        findViews(view);
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
        userProfileModel = KaUtility.userProfileModel;

        createAdapters();
        updateEmptyView();
        KoreEventCenter.register(this);
        KaFontUtils.applyCustomFont(getContext(), view);
        return view;
    }

    @Override
    public void onDestroy() {
        KoreEventCenter.unregister(this);
        super.onDestroy();
    }

    /**
     * Redraws the list from the lists already held in BellNotificationUtils without any network
     * call; does nothing if the adapter has not been created yet.
     */
    public void onEventMainThread(KaEvents.NotificationsUpdateEvent event) {
        if (toYouAdapter != null) {
            updateData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Works on a clone so the shared profile is changed only after the server accepts the edit; if
     * cloning fails it returns the fragment's own reference, so later edits reach that object
     * directly.
     */
    public KaUserProfileModel getNewReferencedUserModule() {
        try {
            return KaUtility.userProfileModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return userProfileModel;
        }
    }

    public void updateModel(KaUserProfileModel mUserProfileModel, SwitchCompat compoundButton, boolean isChecked) {
        // With no connection the request is skipped, and the banner refresh puts the switch back
        // to the state stored in the shared profile, undoing the user's toggle.
        if (!NetworkUtility.isNetworkConnectionAvailable(getActivity())) {
            showToast("No Internet Connection. Please check your internet connection and try again.");
            onEventMainThread(new DateTimeEvent());
            return;
        }
        GetUserProfileRequest userProfileRequest = new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), mUserProfileModel, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                // Only a successful response replaces the shared and local profile with the edited
                // copy; in every outcome the banner is rebuilt afterwards, so on failure the
                // switch returns to the stored DND state.
                if (response.isSuccessful()) {
                    KaUtility.userProfileModel = mUserProfileModel;
                    userProfileModel = mUserProfileModel;
                    onEventMainThread(new DateTimeEvent());
                } else {
                    onEventMainThread(new DateTimeEvent());
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                onEventMainThread(new DateTimeEvent());
            }
        });
        userProfileRequest.loadDataFromNetwork();
    }

    public void onEventMainThread(DateTimeEvent dateTimeEvent) {
        try {


            // Server time is preferred because DND end times come from the server; -1 from
            // KoreSystem means no server time is known, so the device timestamp is used instead.
            long currentTime;
            if (KoreSystem.getCurrentServerTimeInMillis() != -1) {
                currentTime = KoreSystem.getCurrentServerTimeInMillis();
            } else {
                currentTime = KaUtility.getCurrentTimestamp();
            }
            if (KaUtility.userProfileModel != null && KaUtility.userProfileModel.getNPrefs() != null && dnd_root != null) {
                // a DND end time of -1 means paused until turned off manually
                if (KaUtility.userProfileModel.getNPrefs().getDndTill() <= currentTime && KaUtility.userProfileModel.getNPrefs().getDndTill() != -1) {
                    if (switch_toggle.isChecked()) {
                        // The listener is detached while the switch is set in code; otherwise
                        // unchecking here would run onCheckedChangeListener and send a profile
                        // update to the server.
                        switch_toggle.setOnCheckedChangeListener(null);
                        switch_toggle.setChecked(false);
                        switch_toggle.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                    dnd_root.setVisibility(View.GONE);
                } else {
                    dnd_root.setVisibility(View.VISIBLE);
                    if (KaUtility.userProfileModel.getNPrefs().getDndTill() == -1) {
                        // A DND end time of -1 has no date to show, so a fixed message replaces
                        // the formatted end time.
                        tv_sub.setText("Notification are paused until DND is turned off");
                    } else {
                        tv_sub.setText("Notifications are paused till " + DateUtils.getDNDDayDateTime(KaUtility.userProfileModel.getNPrefs().getDndTill()));
                    }
                    if (!switch_toggle.isChecked()) {
                        switch_toggle.setOnCheckedChangeListener(null);
                        switch_toggle.setChecked(true);
                        switch_toggle.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Only acts when the user turns the switch off; turning it on sends nothing from here. Setting
     * dndTill to 0 puts the end time in the past, so after a successful save the banner refresh
     * hides it.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                try {
                    KaUserProfileModel mUserProfileModel = getNewReferencedUserModule();
                    mUserProfileModel.getNPrefs().setDndTill(0);
                    updateModel(mUserProfileModel, switch_toggle, isChecked);

                } catch (Exception ignored) {

                }

            }
        }
    };

    /**
     * Runs before userData and authData are loaded in onCreateView, which is fine because the
     * listeners attached here only use them when later events fire.
     */
    private void findViews(View view) {
        tv_sub = view.findViewById(R.id.tv_sub);
        switch_toggle = view.findViewById(R.id.switch_toggle);
        dnd_root = view.findViewById(R.id.dnd_root);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_text);
        img_icon = view.findViewById(R.id.img_icon);
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        // Draws the item dividers, indented from the left as set in SimpleDividerItemDecoration.
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        img_icon.setTypeface(KaUtility.getTypeFaceObj(getActivity()));
        img_icon.setText(getResources().getString(R.string.icon_e944));
        Drawable sfDrawable = ContextCompat.getDrawable(getContext(), R.drawable.round_shape_common);
        ((GradientDrawable) sfDrawable).setColor(getActivity().getResources().getColor(R.color.color_3e3e51));
        img_icon.setBackground(sfDrawable);
        // The switch listener is attached before the first banner refresh so that refresh can
        // detach and reattach it around its own setChecked calls.
        switch_toggle.setOnCheckedChangeListener(onCheckedChangeListener);
        onEventMainThread(new DateTimeEvent());
        // The cast requires the recycler view to already have a LinearLayoutManager, set before
        // this line runs, for the scroll listener to work.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list, so upward scrolls are
                // ignored.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    if (!loading && hasMore) {
                        // Example: 40 items loaded, first visible position 32 and 8 children
                        // visible gives 40 >= 40, so the next page is requested with offset 40.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            loading = true;
                            if (isActionable)
                                getActions(totalItemCount);
                            else
                                updateOrGetUpdates(totalItemCount, 0);
                        }
                    }
                }
            }
        });
        // A pull to refresh reloads from offset 0, which replaces the cached list rather than
        // adding to it; it does not set the loading flag.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isActionable)
                    getActions(0);
                else
                    updateOrGetUpdates(0, 0);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void updateData() {
        // Chooses the same list that isActionable selected at creation, so a flag change shows the
        // other list on the next call.
        toYouAdapter.setData(isActionable ? BellNotificationUtils.getActions() : BellNotificationUtils.getUpdates(), isActionable);
        toYouAdapter.notifyDataSetChanged();
        updateEmptyView();
    }


    /**
     * Draws a line under each visible child after the items are drawn, starting 75dp in from the
     * left padding and ending at the right padding, with the drawable's own height.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        SimpleDividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = (int) (parent.getPaddingLeft() + (75 * DimensionUtil.dp1));
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Uses the child's bottom margin so the line sits just below the margin and not on
                // top of the item.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void applyAction(boolean approved, KnowledgeActionModel knowledge, String entry) {
        // Sends the approval or rejection for the article; both callbacks are empty, so the list
        // and screen are not changed when the result arrives.
        KaUtility.approveOrRejectArticle(knowledge, entry, userData.getId(), authData.getAccessToken(), new Callback<KaRestResponse.KnowledgeInfo>() {
            @Override
            public void onFailure(Call<KaRestResponse.KnowledgeInfo> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<KaRestResponse.KnowledgeInfo> call, Response<KaRestResponse.KnowledgeInfo> response) {
            }
        });
    }

    @Override
    public void launchCustomActions(final HashMap<String, Object> customdata, final int position, boolean isSignceBranch) {
        // The action is taken from customdata's "actions" list at the given position, so position
        // must be a valid index when that list is present.
        ArrayList<HashMap<String, Object>> actions = null;
        if (customdata.get("actions") != null) {
            actions = (ArrayList<HashMap<String, Object>>) customdata.get("actions");
        }
        Map<String, Object> action = null;
        if (actions != null)
            action = (Map<String, Object>) actions.get(position);
        String type = null;
        if (action != null)
            type = (String) action.get("type");
        String t = null;

        if (customdata != null && customdata.get("t") != null) {
            t = (String) customdata.get("t");
        }

        // Records analytics only when the action's activityTrack is true and activityInfo is
        // present; each of the four known keys is copied only if it is there.
        if (action != null) {
            Object resObj1 = action.get("activityTrack");
            if (resObj1 != null) {
                boolean track = (boolean) resObj1;
                if (track) {
                    Object resobj = action.get("activityInfo");
                    LinkedTreeMap<String, String> info1 = null;
                    if (resobj != null) {
                        info1 = (LinkedTreeMap<String, String>) resobj;
                    }

                    if (info1 != null) {

                        WCalEventsTemplateModel.AnalyticsModel analytics = new WCalEventsTemplateModel.AnalyticsModel();
                        if (info1.containsKey("entity")) {
                            analytics.setEntity(info1.get("entity"));
                        }

                        if (info1.containsKey("action")) {
                            analytics.setAction(info1.get("action"));
                        }

                        if (info1.containsKey("entityId")) {
                            analytics.setEntityId(info1.get("entityId"));
                        }

                        if (info1.containsKey("from")) {
                            analytics.setFrom(info1.get("from"));
                        }

                        KaUtility.callUserAnalyticsAPI(analytics);
                    }
                }
            }
        }


        // Menu actions open a settings screen only when the item's t is "kou"; a name other than
        // the three handled ones does nothing.
        if (!StringUtils.isNullOrEmptyWithTrim(type) && type.equals("open_menu") && !StringUtils.isNullOrEmptyWithTrim(t) && t.equals("kou")) {
            String name = (String) action.get("name");
            if (!StringUtils.isNullOrEmptyWithTrim(name) && name.equals("work_hours")) {
                Intent intent = new Intent(getContext(), WorkHoursActivity.class);
                getContext().startActivity(intent);
            } else if (!StringUtils.isNullOrEmptyWithTrim(name) && name.equals("actionable_emails")) {
                Intent intent = new Intent(getContext(), ActionEmailsActivity.class);
                getContext().startActivity(intent);
            } else if (!StringUtils.isNullOrEmptyWithTrim(name) && name.equals("bridge_preferences")) {
                Intent intent = new Intent(getContext(), MeetingTypesListingActivity.class);
                getContext().startActivity(intent);
            }
        } else if (!StringUtils.isNullOrEmptyWithTrim(type) && type.equals("postback")) {
            // For this branch, postback actions run at once when the skill check passes and
            // otherwise only after the user confirms in a dialog, with the last argument set to
            // true in that case.
            if (isSignceBranch) {
                if (Utility.checkIsSkillKora()) {
                    KaUtility.handleCustomActionsNew(customdata, getContext(), position, false);
                } else {
                    DialogCaller.showDialog(getActivity(), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            KaUtility.handleCustomActionsNew(customdata, getContext(), position, true);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                KaUtility.handleCustomActionsNew(customdata, getContext(), position, true);
            }
        } else if (actions == null && "kes".equals(t)) {
            LinkedTreeMap<String, String> info = (LinkedTreeMap<String, String>) customdata.get("skillInfo");
            if (info != null && info.get("mType") != null && info.get("mType").equals("shared") && info.get("triggers") != null) {
                // A skill that is already current runs at once; otherwise a dialog named after the
                // skill asks first.
                if (Utility.checkIsSkillInCurrent(info.get("name"))) {
                    KaUtility.handleCustomActionsNew(info, getContext(), position, false);
                } else {
                    DialogCaller.showDialog(getActivity(), info.get("name"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            KaUtility.handleCustomActionsNew(info, getContext(), position, false);
                            dialog.dismiss();
                        }
                    });

                }
            }
        } else
            KaUtility.handleCustomActionsNew(customdata, getContext(), position, false);
    }

    private void createAdapters() {
        toYouAdapter = new NotificationsRecyclerAdapter(getActivity(), this);
        recyclerView.setAdapter(toYouAdapter);

        // With no cached notifications the adapter stays empty until the first network load
        // arrives.
        if (BellNotificationUtils.getNotifications() != null) {
            toYouAdapter.setData(isActionable ? BellNotificationUtils.getActions() : BellNotificationUtils.getUpdates(), isActionable);
            // The last-seen time comes from the cached stats and is passed to the adapter with the
            // list.
            toYouAdapter.setLastSeen(BellNotificationUtils.getNotifications().getnStats().getUpdates_lseen());
            toYouAdapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyView() {
        // The empty text is shown only while the adapter has no items, so this must run after each
        // data change.
        emptyView.setVisibility(toYouAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void updateAdapterData() {
        if (toYouAdapter != null) {
            // Falls back to 0 when no stats are cached.
            toYouAdapter.setLastSeen(BellNotificationUtils.getStats() != null ? BellNotificationUtils.getStats().getUpdates_lseen() : 0);
            toYouAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With updateTimeStamp 0 this loads one page of updates at the given offset; with a positive
     * timestamp it only reports that time to the server as last seen and does not touch the list.
     */
    private void updateOrGetUpdates(int offset, final long updateTimeStamp) {
        Call<KaRestResponse.Notifications> restResponseCall;
        if (updateTimeStamp > 0) {
            // Example: stored last seen 1000 and a new timestamp 900 returns at once; a timestamp
            // of 1200 is sent.
            if (BellNotificationUtils.getStats() != null && updateTimeStamp < BellNotificationUtils.getStats().getUpdates_lseen())
                return;
            HashMap<String, Object> map = new HashMap<>();
            map.put("last_sent", updateTimeStamp);
            restResponseCall = KaRestBuilder.getKaRestAPI().updateLastSeen(userData.getId(), Utils.ah(authData.accessToken), map);
        } else
            restResponseCall = KaRestBuilder.getKaRestAPI().getUpdatesByPaginate(userData.getId(), Utils.ah(authData.accessToken), offset, 40);

        restResponseCall.enqueue(new Callback<KaRestResponse.Notifications>() {
            @Override
            public void onResponse(Call<KaRestResponse.Notifications> call, Response<KaRestResponse.Notifications> response) {
                if (response.isSuccessful()) {
                    // The last-seen call only updates the cached stats when it succeeds; its
                    // failure leaves the refresh spinner and loading flag alone, since the page
                    // request already cleared them.
                    if (updateTimeStamp > 0) {
                        if (BellNotificationUtils.getStats() != null)
                            BellNotificationUtils.getStats().setUpdates_lseen(updateTimeStamp);
                    } else {
                        KaRestResponse.Notifications notifications = response.body();
                        if (offset == 0) {
                            swipeRefreshLayout.setRefreshing(false);
                            // A first page replaces the cached updates; then the sent time of the
                            // first update is reported as last seen.
                            BellNotificationUtils.resetUpdates(notifications.getUpdates());
                            if (BellNotificationUtils.getUpdates() != null && BellNotificationUtils.getUpdates().size() > 0)
                                updateOrGetUpdates(0, BellNotificationUtils.getUpdates().get(0).getSent());
                        } else {
                            BellNotificationUtils.addUpdates(notifications.getUpdates());
                        }
                        // 40 items are asked for per page, but any page of 30 or more keeps paging
                        // on.
                        hasMore = notifications.getUpdates().size() >= 30;
                        updateData();
                        loading = false;
                    }
                } else if (updateTimeStamp == 0) {
                    if (offset == 0)
                        swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.Notifications> call, Throwable t) {
                if (updateTimeStamp == 0) {
                    if (offset == 0)
                        swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                }
            }
        });
    }

    /**
     * Works like the page branch of updateOrGetUpdates for the actions list, with no last-seen
     * step; offset 0 replaces the cached actions and any other offset appends.
     */
    private void getActions(final int offset) {
        Call<KaRestResponse.Notifications> restResponseCall = KaRestBuilder.getKaRestAPI().getActionsByPaginate(userData.getId(), Utils.ah(authData.accessToken), offset, 40);
        restResponseCall.enqueue(new Callback<KaRestResponse.Notifications>() {
            @Override
            public void onResponse(Call<KaRestResponse.Notifications> call, Response<KaRestResponse.Notifications> response) {
                if (response.isSuccessful()) {
                    KaRestResponse.Notifications notifications = response.body();
                    if (offset == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        BellNotificationUtils.resetActions(notifications.getActions());
                    } else {
                        BellNotificationUtils.addActions(notifications.getActions());
                    }
                    // A null actions list counts as an empty page, so paging stops.
                    hasMore = notifications.getActions() != null && notifications.getActions().size() >= 30;
                    updateData();
                    loading = false;
                } else {
                    if (offset == 0)
                        swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.Notifications> call, Throwable t) {
                if (offset == 0)
                    swipeRefreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    @Override
    public void handleAddInfoIntent(HashMap<String, Object> customdata) {
        Intent intent = new Intent(getContext(), KaAddInformationActivity.class);
        intent.putExtra("kora_info_questions", (String) customdata.get("questionId"));
        intent.putExtra("question_asked", (String) customdata.get("question"));
        startActivity(intent);
    }

    @Override
    public void launchKnowledgeDetailsIntent(KaRestResponse.NotificationBaseModel selectedNotification, HashMap<String, Object> customdata) {
        // Without a comment id the knowledge details screen opens, so the commentId extra put
        // there is always null; with one, the comments screen opens for the article instead.
        String comment_ID = customdata.get("commentId") != null ? (String) customdata.get("commentId") : null;
        if (comment_ID == null) {
            Intent intent = new Intent(getContext(), KnowledgeDetailsActivity.class);
            intent.putExtra("knowledgeId", (String) customdata.get("knowledgeId"));
            intent.putExtra("commentId", (String) customdata.get("commentId"));
            intent.putExtra("kora_info_questions", (String) customdata.get("questionId"));
            intent.putExtra("team_id", (String) customdata.get("teamId"));
            intent.putExtra("team_name", (String) customdata.get("teamName"));
            // The entity must not be null; "knowledgePending" in any letter case marks the item as
            // pending.
            intent.putExtra("is_pending", selectedNotification.getEntity().equalsIgnoreCase("knowledgePending"));
            startActivity(intent);
        } else {
            Intent commentsIntent = new Intent(getContext(), KaCommentsActivity.class);
            commentsIntent.putExtra("knowledgeId", (String) customdata.get("knowledgeId"));
            commentsIntent.putExtra("userId", userData.getId());
            commentsIntent.putExtra("article_author", (String) customdata.get("creator"));
            startActivity(commentsIntent);
        }
    }

    @Override
    public void launchTeamIntent(HashMap<String, Object> customdata) {
        Intent intent = new Intent(getContext(), KaTeamsActivity.class);
        intent.putExtra("team_id", (String) customdata.get("teamId"));
        startActivity(intent);
    }

    @Override
    public void handleMeetingIntent(final HashMap<String, Object> customdata) {
        if (customdata.get("link") != null) {
            Intent intent = new Intent(getContext(), KaGenericWebViewActivity.class);
            intent.putExtra("url", (String) customdata.get("link"));
            intent.putExtra("header", "Meeting Details");
            startActivity(intent);
        } else {
            final LinkedTreeMap<String, String> info = (LinkedTreeMap<String, String>) customdata.get("owner");
            // Items with t "kmo" skip the skill check and the dialog.
            if ((String) customdata.get("t") != null && ((String) customdata.get("t")).equals("kmo")) {
                if (info != null)
                    postAction(customdata, info, false);
            } else {
                if (info != null) {
                    if (Utility.checkIsSkillKora())
                        postAction(customdata, info, false);
                    else {
                        DialogCaller.showDialog(getActivity(), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When the user confirms in the dialog, the action is posted with
                                // issueContext true.
                                postAction(customdata, info, true);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Example: fN "A" and lN "B" gives the sender "A B"; a missing part appears as the text
     * "null". The host activity is finished right after the event is posted.
     */
    private void postAction(HashMap<String, Object> customdata, LinkedTreeMap<String, String> info, boolean issueContext) {
        String sender = info.get("fN") + " " + info.get("lN");
        KoreEventCenter.post(new CalendarDataModel((String) customdata.get("mId"), sender, (String) customdata.get("t"), (String) customdata.get("title"), issueContext));
        getActivity().finish();
    }

    @Override
    public void hanldeReminderIntent(HashMap<String, Object> customdata) {
        Intent intent = new Intent(getContext(), KaGenericWebViewActivity.class);
        // The "redirectUrl" map must be present; its "mob" address is used first and "dweb" only
        // when "mob" is missing.
        String url = ((Map<String, String>) customdata.get("redirectUrl")).get("mob") != null ? ((Map<String, String>) customdata.get("redirectUrl")).get("mob") : ((Map<String, String>) customdata.get("redirectUrl")).get("dweb");
        intent.putExtra("url", url);
        intent.putExtra("header", "Mail Inbox");
        startActivity(intent);
    }
}
