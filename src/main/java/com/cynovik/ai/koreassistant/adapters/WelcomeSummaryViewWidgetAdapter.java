/*
 * Shows a list of summary rows, each starting with its element's placeholder text and coloured
 * icon, then replacing that text with a title fetched through the element's hook on a background
 * thread. When there are no rows, one status card is shown instead: a custom message, a
 * no-internet notice or "No updates!". Tapping a row's text hands its element to the owning
 * widget's postCallBack. The token from setToken is sent with every fetch, and a
 * "meetingReqFollow" row whose response asks to hide it is removed from the adapter's own copy of
 * the list.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.models.SummaryViewResponseModel;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.WidgetDataLoader;
import com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryViewWidget;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kore.botssdk.R;
import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.viewHolder.EmptyWidgetViewHolder;

public class WelcomeSummaryViewWidgetAdapter extends RecyclerView.Adapter implements RecyclerViewDataAccessor {

    private Context context;
    private boolean isEnabled;
    private VerticalListViewActionHelper verticalListViewActionHelper;
    List<Widget.Element> summaryList;
    /**
     * Only DATA_CARD_FLAG inflates the summary row layout; MESSAGE and EMPTY_CARD_FLAG both end up
     * in the empty-card holder, which picks its text in onBindViewHolder.
     */
    private int DATA_CARD_FLAG = 1;
    private int MESSAGE = 2;
    private int EMPTY_CARD_FLAG = 0;
    Drawable errorIcon;
    /**
     * Set together with errorIcon by setMessage; a non-empty msg wins over the network check when
     * the status card is bound.
     */
    String msg;
    WelcomeSummaryViewWidget welcomeSummaryViewWidget;
    /**
     * Null until setToken is called; each fetch passes it through Utils.ah.
     */
    String accessToken;

    public WelcomeSummaryViewWidgetAdapter(Context context, WelcomeSummaryViewWidget welcomeSummaryViewWidget) {
        this.context = context;
        this.welcomeSummaryViewWidget = welcomeSummaryViewWidget;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than DATA_CARD_FLAG, including MESSAGE, gets the empty-card layout.
        if (viewType == DATA_CARD_FLAG) {
            View view = LayoutInflater.from(context).inflate(R.layout.welcome_summary_view_widget, parent, false);
            return new SVHolder(view);
        } else {
            return new EmptyWidgetViewHolder(LayoutInflater.from(context).inflate(R.layout.card_empty_widget_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SVHolder) {
            final SVHolder holder1 = (SVHolder) holder;
            // Position indexes summaryList directly; this holds because the data view type is only
            // reported when the list is non-empty.
            final Widget.Element model = summaryList.get(position);

            holder1.widget_summary_tv.setText(model.getPaceHolder());
            // The icon is a TextView drawn with an icon font, so setImage sets a glyph string
            // resource rather than an image.
            holder1.icon.setTypeface(getTypeFaceObj(context));

            // Rows with no or unknown icon id show no glyph or background.
            holder1.icon.setText("");
            holder1.icon.setBackground(null);
            // Holders are recycled, so the reset above stops a previous row's glyph and colour
            // from showing; setImage then draws only the ids it knows.
            if (!StringUtils.isNullOrEmpty(model.getIconId())) {
                setImage(model, holder1);
            }
            holder1.widget_summary_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    welcomeSummaryViewWidget.postCallBack(model);
                }
            });
            // The tag records which element this TextView currently shows; onNext compares against
            // it so a late response cannot overwrite a row the view has since been rebound to.
            holder1.widget_summary_tv.setTag(model);
            // A request starts on every bind, so scrolling a row back into view fetches its title
            // again.
            loadData(model, holder1.widget_summary_tv,position);
        } else {
            final EmptyWidgetViewHolder holder1 = (EmptyWidgetViewHolder) holder;
            // Precedence is message, then connectivity, then the default; for example with msg
            // "Failed" and no network, "Failed" and errorIcon are shown.
            if (msg != null && !msg.equalsIgnoreCase("")) {
                holder1.tv_disrcription.setText(msg);
                holder1.img_icon.setImageDrawable(errorIcon);
            } else if (!NetworkUtility.isNetworkConnectionAvailable(context)) {
                holder1.tv_disrcription.setText(context.getResources().getString(com.cynovik.ai.koreassistant.R.string.no_internet_connection));
                holder1.img_icon.setImageDrawable(context.getResources().getDrawable(com.cynovik.ai.koreassistant.R.drawable.no_internet));
            } else {
                holder1.tv_disrcription.setText("No updates!");
                holder1.img_icon.setImageDrawable(context.getResources().getDrawable(com.cynovik.ai.koreassistant.R.drawable.no_meeting));
            }
        }
    }

    private Drawable changeColorOfDrawable(Context context, int colorPrimaryId) {
        // mutate gives this drawable its own state, so recolouring one row's background does not
        // change others built from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.round_shape_common).mutate();
        try {
            GradientDrawable shapeDrawable = (GradientDrawable) drawable;
            int color = context.getResources().getColor(colorPrimaryId);
            shapeDrawable.setColor(color);
        } catch (Exception ignored) {
        }
        return drawable;
    }

    private Typeface getTypeFaceObj(Context context) {
        return ResourcesCompat.getFont(context, R.font.icomoon);
    }

    private void loadData(Widget.Element mWidget, TextView widget_summary_tv, final int position) {
        // Elements without a hook make no request and keep their placeholder text.
        if (mWidget == null || mWidget.getHook() == null) {
            return;
        }

        Map<String, String> params = AppUtils.getMapObject(mWidget.getHook().getParams());
        // The hook's api value is passed as the method argument of the loader.
        String method = mWidget.getHook().getApi();
        WidgetDataLoader.loadSummaryViewData(
                method,
                Utils.ah(accessToken),
                params,
                mWidget.getHook().getBody()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<SummaryViewResponseModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SummaryViewResponseModel summaryViewResponseModel) {
                        // A null response or a null or empty title is ignored entirely: the
                        // placeholder stays and the hide flag is not checked.
                        if (summaryViewResponseModel != null && summaryViewResponseModel.getTitle() != null && !summaryViewResponseModel.getTitle().equalsIgnoreCase("")) {
                            // Identity comparison: the text changes only if the view is still
                            // tagged with this exact element.
                            if (widget_summary_tv.getTag() == mWidget) {
                                widget_summary_tv.setText(summaryViewResponseModel.getTitle());
                            }
                            // meeting follow-up rows are dropped when the response says to hide them
                            if (!StringUtils.isNullOrEmpty(mWidget.get_id()) && mWidget.get_id().equalsIgnoreCase("meetingReqFollow")) {
                                if (summaryViewResponseModel.isHide()) {
                                    // Removes the row at its current index, since an earlier
                                    // removal moves later rows down after binding.
                                    int index = summaryList != null ? summaryList.indexOf(mWidget) : -1;
                                    if (index >= 0) {
                                        summaryList.remove(index);
                                        notifyItemRemoved(index);
                                    }
                                }
                            }

                        }
                    }

                    // Errors are dropped, leaving the row with its placeholder text.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void setImage(Widget.Element mElement, SVHolder holder) {
        // The caller only passes elements with a non-empty icon id, so the switch never sees null;
        // "notificationForm" and "form" share the same glyph and colour.
        switch (mElement.getIconId()) {
            case "notificationForm":
            case "form":
                holder.icon.setText(R.string.icon_e943);
                holder.icon.setBackground(changeColorOfDrawable(context, R.color.color_ffab18));
                break;
            case "overdue":
                holder.icon.setText(R.string.icon_e926);
                holder.icon.setBackground(changeColorOfDrawable(context, R.color.color_ff5b6a));
                break;
            case "email":
                holder.icon.setText(R.string.icon_e915);
                holder.icon.setBackground(changeColorOfDrawable(context, R.color.color_2ad082));
                break;
            case "upcoming_tasks":
                holder.icon.setText(R.string.icon_e96c);
                holder.icon.setBackground(changeColorOfDrawable(context, R.color.color_ff5b6a));
                break;
            case "meetingReq":
                holder.icon.setText(R.string.icon_e9a8);
                holder.icon.setBackground(changeColorOfDrawable(context, R.color.color_4e74f0));
                break;
            case "meeting":
                holder.icon.setText(R.string.icon_2d);
                holder.icon.setBackground(changeColorOfDrawable(context, R.color.color_4e74f0));
                break;
            default:
                break;
        }
    }

    private void setIntrensic(WelcomeChatSummaryModel summaryModel, SVHolder holder) {
        if (!StringUtils.isNullOrEmpty(summaryModel.getType()) && summaryModel.getType().equals("postback") && !StringUtils.isNullOrEmpty(summaryModel.getPayload())) {
            Drawable drawableRight = ContextCompat.getDrawable(context, R.drawable.ic_launch_24px2);
            holder.widget_summary_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);

        } else if (!StringUtils.isNullOrEmpty(summaryModel.getType()) && summaryModel.getType().equals("open_form")) {
            Drawable drawableRight = ContextCompat.getDrawable(context, R.drawable.ic_launch_24px2);
            holder.widget_summary_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
        }
    }

    @Override
    public int getItemCount() {

        // An empty or null list still reports one item so the status card appears; for example
        // three elements give 3, none give 1.
        if (summaryList != null && summaryList.size() > 0) {
            return summaryList.size();
        } else {
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // The type depends on the whole list rather than the position, so every row of a non-empty
        // list is a data row.
        if (summaryList != null && summaryList.size() > 0)
            return DATA_CARD_FLAG;
        else if (msg != null && !msg.equalsIgnoreCase(""))
            return MESSAGE;
        else
            return EMPTY_CARD_FLAG;

    }

    public void setMessage(String msg, Drawable icon) {
        errorIcon = icon;
        this.msg = msg;
        // A full refresh rebinds the status card with the new message and icon.
        notifyDataSetChanged();
    }

    @Override
    public void setExpanded(boolean isExpanded) {
    }

    @Override
    public ArrayList getData() {
        return null;
    }

    @Override
    public void setData(ArrayList data) {
        // clone makes a shallow copy, so rows removed in onNext leave the caller's list untouched
        // while the elements themselves stay shared.
        if (data != null)
            summaryList = (List) data.clone();
        else
            summaryList = data;

        notifyDataSetChanged();
    }

    @Override
    public void setVerticalListViewActionHelper(VerticalListViewActionHelper actionHelper) {
        this.verticalListViewActionHelper = actionHelper;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Only requests started by later binds use the new token.
     */
    public void setToken(String token) {
        accessToken = token;
    }


    class SVHolder extends RecyclerView.ViewHolder {

        TextView icon;
        TextView widget_summary_tv;
        ImageView img_skill;
        View summaryRootLayout;

        public SVHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.icon);
            widget_summary_tv = v.findViewById(R.id.widget_summary_tv);
            img_skill = v.findViewById(R.id.img_skill);
            summaryRootLayout = v.findViewById(R.id.summaryRootLayout);
        }
    }

}
