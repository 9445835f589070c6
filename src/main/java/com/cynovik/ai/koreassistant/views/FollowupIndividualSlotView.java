/*
 * Lays out one follow-up group as a ViewGroup: its title, a respondent count, a member list in a
 * RecyclerView, a View All toggle and an action button. It must be created with a
 * FollowupFullViewActivity context, because it forwards button clicks to that activity. setData
 * stores the invitee map and model, then appendData reorders the member list, binds a fresh
 * adapter, and sets up visibility and the action button for the model's button type. Measuring
 * treats the inflated root as the single child at the parent width minus 20dp. Layout stacks the
 * children from the top.
 */
package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.FollowupFullViewActivity;
import com.cynovik.ai.koreassistant.adapters.FollowupIndividualAdapter;
import com.cynovik.ai.koreassistant.models.FollowupResolveResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kore.botssdk.application.AppControl;
import kore.botssdk.models.Invitee;
import kore.botssdk.view.viewUtils.DimensionUtil;
import kore.botssdk.view.viewUtils.LayoutUtils;
import kore.botssdk.view.viewUtils.MeasureUtils;

public class FollowupIndividualSlotView extends ViewGroup {
    View root_layout;
    TextView tv_respondents, view_all, tv_count;
    RecyclerView recycler_member;
    Button action_button;
    float dp1;
    FollowupFullViewActivity activity;
    View view_count;

    HashMap<String, Invitee> hm;
    FollowupResolveResponse.DataModel dataModel;

    public FollowupIndividualSlotView(Context context) {
        super(context);
        // The cast throws ClassCastException for any other context type.
        this.activity = (FollowupFullViewActivity) context;
        init();

    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.followup_individual_detail, this, true);
        final DimensionUtil dimenUtil = AppControl.getInstance().getDimensionUtil();
        dp1 = dimenUtil.dp1;
        root_layout = findViewById(R.id.root_layout);

        tv_respondents = (TextView) findViewById(R.id.tv_respondents);
        tv_count = (TextView) findViewById(R.id.tv_count);
        view_count = findViewById(R.id.view_count);
        view_all = (TextView) findViewById(R.id.view_all);
        action_button = (Button) findViewById(R.id.action_button);
        recycler_member = (RecyclerView) findViewById(R.id.recycler_member);
        recycler_member.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener reads dataModel when it is clicked, so setData must run first. With
        // NO_BUTTON the button is hidden and never clicked.
        action_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataModel.getButton().equals(FollowupResolveResponse.FollowupButton.REMIND)) {
                    activity.showFollowupDialog(dataModel.getButton());
                } else if (dataModel.getButton().equals(FollowupResolveResponse.FollowupButton.SCHEDULE))
                    activity.createMeetingAction(dataModel.getSlot());
            }
        });
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // An unspecified height lets the root take its full content height.
        final int childrenSpecs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        View child = root_layout;
        // The width is exact at the parent width minus 20dp. With dp1 of 2 and a 400px spec, the
        // root is measured at exactly 360px.
        MeasureUtils.measure(child, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) - dp1 * 20), MeasureSpec.EXACTLY), childrenSpecs);

        width = Math.max(width, child.getMeasuredWidth());
        height = height + child.getMeasuredHeight();

        // The height is the root's measured height plus the top and bottom padding.
        height += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int usedHeight = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Each visible child is placed at left 0, directly below the previous one; gone
            // children take no space.
            LayoutUtils.layoutChild(child, 0, usedHeight);
            usedHeight += child.getMeasuredHeight();
        }
    }

    public void setData(HashMap<String, Invitee> hm, FollowupResolveResponse.DataModel dataModel) {
        this.hm = hm;
        this.dataModel = dataModel;
        appendData();
    }

    public FollowupResolveResponse.DataModel getSortDataMember(FollowupResolveResponse.DataModel dataModel) {
        try {
            ArrayList<String> al = new ArrayList<>();
            List<String> all_email = new ArrayList<>();

            // A null model, a null list, or one with fewer than two entries is returned untouched.
            if (dataModel != null && dataModel.getAl() != null && dataModel.getAl().size() > 1) {
                for (String email : dataModel.getAl()) {
                    if (isValidEmail(email)) {
                        all_email.add(email);
                    } else {
                        al.add(email);
                    }
                }
                List<String> all = new ArrayList<>();
                all.addAll(al);
                all.addAll(all_email);
                dataModel.setAl(all);
            }
            return dataModel;
        } catch (Exception e) {
        }
        return dataModel;
    }

    public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // The whole string must match Android's EMAIL_ADDRESS pattern, not just a part of it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private void appendData() {
        // The sorted model is reassigned before anything is bound, so the adapter and the click
        // handlers see the reordered list.
        dataModel = getSortDataMember(dataModel);
        tv_respondents.setText(dataModel.getTitle());
        tv_count.setText("" + dataModel.getCount());
        // Each setData builds a new adapter, which resets any View All state.
        FollowupIndividualAdapter followupIndividualAdapter = new FollowupIndividualAdapter(getContext(), dataModel, hm);
        recycler_member.setAdapter(followupIndividualAdapter);
        followupIndividualAdapter.notifyDataSetChanged();

        // The count area is hidden only for a schedule button with a zero count.
        if (dataModel.getButton().equals(FollowupResolveResponse.FollowupButton.SCHEDULE) && dataModel.getCount() == 0)
            view_count.setVisibility(View.GONE);
        else
            view_count.setVisibility(View.VISIBLE);

        // The toggle appears only when there are more than two entries, so three entries show it
        // and two do not.
        if (dataModel.getAl() != null && dataModel.getAl().size() > 2)
            view_all.setVisibility(View.VISIBLE);
        else
            view_all.setVisibility(View.GONE);
        // The listener keeps this call's adapter, flips its view-more flag and relabels the toggle
        // to match.
        view_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                followupIndividualAdapter.setViewmore(!followupIndividualAdapter.isViewmore());
                view_all.setText(followupIndividualAdapter.isViewmore() ? "View Less" : "View All");
            }
        });

        switch (dataModel.getButton()) {
            case REMIND:
                action_button.setVisibility(View.VISIBLE);
                action_button.setText("Send Reminder");
                action_button.setTextColor(getResources().getColor(R.color.color_4741fa));
                action_button.setBackground(getResources().getDrawable(R.drawable.folloup_unfilled));
                // A reminder is allowed while at least one slot has not yet ended; otherwise the
                // button is shown dimmed to half opacity and disabled.
                if (isReminderEnable()) {
                    action_button.setAlpha(1.0f);
                    action_button.setEnabled(true);
                } else {
                    action_button.setAlpha(0.5f);
                    action_button.setEnabled(false);
                }
                break;
            case SCHEDULE:
                action_button.setVisibility(View.VISIBLE);
                action_button.setText("Schedule for this slot");
                action_button.setTextColor(getResources().getColor(android.R.color.white));
                action_button.setBackground(getResources().getDrawable(R.drawable.folloup_filled));
                // Slot end times are compared with System.currentTimeMillis(), so they are epoch
                // milliseconds, and a slot that has already ended cannot be scheduled.
                if (dataModel.getSlot().getEnd() < System.currentTimeMillis()) {
                    action_button.setAlpha(0.5f);
                    action_button.setEnabled(false);
                } else {
                    action_button.setAlpha(1.0f);
                    action_button.setEnabled(true);
                }
                break;
            case NO_BUTTON:
                action_button.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns true at the first slot ending at or after now; an empty slot list gives false.
     */
    public boolean isReminderEnable() {
        boolean isEnable = false;
        for (FollowupResolveResponse.Slot slot : dataModel.getSlots()) {
            if (slot.getEnd() >= System.currentTimeMillis()) {
                isEnable = true;
                break;
            }
        }
        return isEnable;
    }
}
