/*
 * Backs a reorderable team grid in which each KoraTeam item is drawn as a tile whose text, border
 * and fill colours come from the team's name, colour string and pending action count. getView
 * inflates or reuses a tile, attaches a view holder once, then populateForRealDataViews fills it.
 * The teamCount field, refreshed in getCount and notifyDataSetChanged, bounds both the lookup by
 * team id and which positions may be dragged.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.views.dynamicgrid.BaseDynamicGridAdapter;
import com.cynovik.ai.koreassistant.views.dynamicgrid.DynamicGridView;
import com.cynovik.korelib.koradbmodels.KoraTeam;
import com.cynovik.korelib.utils.KoreLogger;

import kore.botssdk.application.AppControl;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.view.viewUtils.DimensionUtil;

public class KoraTeamsAdapter extends BaseDynamicGridAdapter {
    private final String LOG_TAG = getClass().getSimpleName();
    final int defaultColor;
    private OnCustomItemClick onCustomItemClick;
    private int dp1;
    private int itemCount = 0;
    private int teamCount = 0;
    private Context mContext;
    private DynamicGridView gridViewWithHeaderAndFooter;
    private LayoutInflater ownLayoutInflater;

    /**
     * Passes 3 to the base grid adapter, reads the one-dp pixel size used for tile borders, and
     * loads the fallback team colour from resources.
     */
    public KoraTeamsAdapter(Context context) {
        super(context, 3);
        mContext = context;
        ownLayoutInflater = LayoutInflater.from(context);
        AppControl.getInstance().getDimensionUtil();
        dp1 = (int) DimensionUtil.dp1;
        defaultColor = mContext.getResources().getColor(R.color.splash_color);
    }

    /**
     * Mirrors the base count into itemCount; a non-zero count also updates teamCount, while a zero
     * count leaves teamCount at its previous value until notifyDataSetChanged resets it.
     */
    @Override
    public int getCount() {
        int count = super.getCount();
        if (count != 0) {
            teamCount = itemCount = count;
        } else {
            itemCount = 0;
        }
        return itemCount;
    }

    /**
     * Scans only the first teamCount items in order and returns the first whose team id equals the
     * argument, or null if none match or teamCount is 0.
     */
    public KoraTeam getItemOnTeamId(String teamId) {
        for (int i = 0; i < teamCount; i++) {
            KoraTeam kElement = (KoraTeam) getItem(i);
            if (kElement.getTeamId().equals(teamId)) {
                return kElement;
            }
        }
        return null;
    }

    public int getTeamCount() {
        return teamCount;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // A recycled convertView is reused and only a fresh one is inflated; the holder is built
        // only for views that have no tag yet.
        if (view == null) {
            view = ownLayoutInflater.inflate(R.layout.ka_teams_grid_rect_item, null);
        }
        if (view.getTag() == null) {
            initializeViewHolder(view);
        }
        // The parent is captured once and cast to DynamicGridView, so this adapter expects to be
        // hosted by that grid.
        if (gridViewWithHeaderAndFooter == null) {
            gridViewWithHeaderAndFooter = (DynamicGridView) parent;
        }
        viewHolder = (ViewHolder) view.getTag();
        populateForRealDataViews(viewHolder, position, gridViewWithHeaderAndFooter);
        return view;
    }

    private void populateForRealDataViews(ViewHolder holder, int position, DynamicGridView gridViewWithHeaderAndFooter) {
        KoraTeam element = (KoraTeam) getItem(position);
        setUpViewForIndividualItems(holder, element, position);
        int teamColor = getTeamColor(element.getTeamColor());
        // The tile background must be a GradientDrawable; its stroke is one dp wide in the team
        // colour.
        GradientDrawable border = (GradientDrawable) holder.gridContent.getBackground();
        border.setStroke(dp1, teamColor);
        // Teams with pending actions get a solid team-coloured tile, white text and a plural count
        // label, e.g. 2 pending formats the approval_count plural with 2; otherwise the tile is
        // white with team-coloured text and the label is hidden.
        if (element.getPendingActions() > 0) {
            holder.pendingCount.setText(mContext.getResources().getQuantityString(R.plurals.approval_count, element.getPendingActions(), element.getPendingActions()));
            holder.pendingCount.setVisibility(View.VISIBLE);
            holder.txtMainMenuEnnobleGridItemTxtvw.setTextColor(Color.WHITE);
            border.setColor(teamColor);
        } else {
            holder.pendingCount.setVisibility(View.GONE);
            holder.txtMainMenuEnnobleGridItemTxtvw.setTextColor(teamColor);
            border.setColor(Color.WHITE);
        }
        // Hidden and unbound on every bind, so a recycled tile never shows a close button or keeps
        // an old listener.
        holder.closeBtn.setVisibility(View.GONE);
        holder.closeBtn.setOnClickListener(null);
        holder.llMainMenuEnnobleGridItemsLayout.setTag(R.id.space_block_type, "space");
    }


    private void setUpViewForIndividualItems(ViewHolder holder, KoraTeam element, int position) {
        setTextToTextView(holder.txtMainMenuEnnobleGridItemTxtvw, element.getTeamName());
    }

    protected void setTextToTextView(TextView textView, String text) {
        textView.setText(text);
    }

    public void initializeViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.llMainMenuEnnobleGridItemsLayout = view.findViewById(R.id.teams_grid_layout);
        viewHolder.closeBtn = view.findViewById(R.id.closeBtn);
        viewHolder.gridContent = view.findViewById(R.id.gridContent);
        viewHolder.gridContent.setClickable(false);
        viewHolder.txtMainMenuEnnobleGridItemTxtvw = view
                .findViewById(R.id.ka_grid_item_txtvw);
        viewHolder.departmentView = view.findViewById(R.id.ka_team_department);
        viewHolder.pendingCount = view.findViewById(R.id.ka_pending_count);

        KaFontUtils.applyCustomFont(mContext, view);
        view.setTag(viewHolder);
    }

    /**
     * Empty or null strings and strings Color.parseColor rejects, such as "abc", fall back to
     * defaultColor, the latter with a debug log; "#FF0000" returns opaque red.
     */
    private int getTeamColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }
        try {
            int color = Color.parseColor(colorString);
            return color;
        } catch (Exception e) {
            KoreLogger.debugLog(LOG_TAG, "Invalid color " + colorString);
            return defaultColor;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // teamCount is refreshed before the base notifies, so lookups and reorder checks see the
        // new size when the grid redraws.
        teamCount = super.getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Only positions below teamCount can be dragged; with 5 teams, positions 0 to 4 qualify.
     */
    @Override
    public boolean canReorder(int position) {
        return position < teamCount;
    }

    public void setOnCustomItemClick(OnCustomItemClick onCustomItemClickView) {
        this.onCustomItemClick = onCustomItemClickView;
    }

    public interface OnCustomItemClick {
        void onItemClick(View view, int gridPos);
    }

    public class ViewHolder {
        private RelativeLayout llMainMenuEnnobleGridItemsLayout;
        private ImageView closeBtn;
        private RelativeLayout gridContent;
        private TextView txtMainMenuEnnobleGridItemTxtvw;
        private TextView departmentView;
        private TextView pendingCount;
    }
}
