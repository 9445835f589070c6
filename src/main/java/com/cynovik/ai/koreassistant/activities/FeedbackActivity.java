/*
 * Shows the user's feedback items in a divided list. The list is built from a clone of the
 * FeedbackDataResponse cached in KaUtility, so the adapter never holds the shared instance. With
 * no cache, it loads through KaUtility.getFeedbackApi, both at start-up and on later
 * network-connectivity events received through KoreEventCenter. A FinishActivityEvent closes the
 * screen, and the activity unregisters from events in onDestroy.
 */
package com.cynovik.ai.koreassistant.activities;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.FeedbackActivityAdapter;
import com.cynovik.ai.koreassistant.events.FinishActivityEvent;
import com.cynovik.ai.koreassistant.listeners.HelpDataLoadListener;
import com.cynovik.ai.koreassistant.models.FeedbackDataResponse;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Utils;

import org.apache.commons.lang3.SerializationUtils;

public class FeedbackActivity extends KaAppCompatActivity {
    FeedbackActivityAdapter adapter;
    RecyclerView recycler_feedbacklist;
    /**
     * Filled once by getUserData in onCreate, before any onEvent call, which reads both fields to
     * build the feedback request.
     */
    private AuthData authData;
    private UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupActionBar();
        // Registration lets onEvent receive FinishActivityEvent and connectivity events. The
        // matching unregister in onDestroy ends delivery to this instance.
        KoreEventCenter.register(this);
        getUserData();

        recycler_feedbacklist = findViewById(R.id.recycler_feedbacklist);
        recycler_feedbacklist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Any failure while building the divider is swallowed, and the list is then shown without
        // separators.
        try {
            DividerItemDecorator mDividerItemDecoration = new DividerItemDecorator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.line_divider));
            recycler_feedbacklist.addItemDecoration(mDividerItemDecoration);
        } catch (Exception e) {
        }

        if (KaUtility.getFeedbackDataResponse() != null) {
            // SerializationUtils.clone makes a deep copy through Java serialization, so changes
            // the adapter makes stay out of the cached response.
            FeedbackDataResponse response = SerializationUtils.clone(KaUtility.getFeedbackDataResponse());
            adapter = new FeedbackActivityAdapter(this, response);
            recycler_feedbacklist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Nothing cached yet: loads it now as when the network comes back.
            onEvent(new NetworkEvents.NetworkConnectivityEvent(Utils.isNetworkAvailable(this)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KoreEventCenter.unregister(this);
    }

    private void getUserData() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Feedback");
    }

    public void onEvent(FinishActivityEvent finishActivityEvent) {
        finish();
    }

    public void onEvent(NetworkEvents.NetworkConnectivityEvent networkConnectivityEvent) {
        // Loads only when the event is non-null, the network is up, and nothing is cached yet. If
        // the app starts offline, nothing happens until a connected event arrives, and once data
        // is cached later events do nothing.
        if (networkConnectivityEvent != null && networkConnectivityEvent.isNetworkConnectivity() && KaUtility.getFeedbackDataResponse() == null) {
            KaUtility.getFeedbackApi(Utils.ah(authData.getAccessToken()), userData.getId(), new HelpDataLoadListener() {
                @Override
                public void onDataLoad() {
                    // The cache is checked again after loading. If it is still empty, or onError
                    // fires, the list stays blank.
                    if (KaUtility.getFeedbackDataResponse() != null) {
                        FeedbackDataResponse response = SerializationUtils.clone(KaUtility.getFeedbackDataResponse());
                        adapter = new FeedbackActivityAdapter(FeedbackActivity.this, response);
                        recycler_feedbacklist.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Draws the divider drawable under every visible row except the last, spanning the list's
     * width inside its padding.
     */
    public class DividerItemDecorator extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public DividerItemDecorator(Drawable divider) {
            mDivider = divider;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int dividerLeft = parent.getPaddingLeft();
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // The loop stops at childCount - 2, so the last visible row gets no line. For example,
            // 5 rows draw 4 dividers, and 0 or 1 row draws none.
            for (int i = 0; i <= childCount - 2; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each line starts just below the row plus its bottom margin and is as tall as the
                // drawable's intrinsic height.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDivider.draw(c);
            }
        }
    }

}
