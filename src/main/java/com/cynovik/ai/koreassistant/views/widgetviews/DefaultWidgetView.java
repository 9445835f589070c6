/*
 * Shows a card with a title and a list of rows loaded from the widget's hook. setWidget sets the
 * title at once, fetches the rows on the io scheduler, and fills the ListWidgetAdapter on the main
 * thread, or shows the oops message on error. The window callbacks share the pending subscription:
 * detaching cancels a load still running and marks the card, and attaching again repeats setWidget
 * with the saved widget and panel data.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.WidgetDataLoader;
import com.cynovik.korelib.managers.UserDataManager;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kore.botssdk.adapter.ListWidgetAdapter;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * The plainest card: the widget's title and the rows its hook gives (title and the line under
 * it), or the "oops" line when they cannot be had. The card types without a view of their own
 * show through it.
 */
public class DefaultWidgetView extends LinearLayout {
    private final TextView title;
    private final ListWidgetAdapter adapter;
    /**
     * The single pending load; each setWidget replaces it, so only the latest widget's result
     * reaches the adapter.
     */
    private Disposable loadDisposable;
    private Widget currentWidget;
    private PanelLevelData currentPanelData;
    /**
     * Set only when a detach cut a load short, so that reattaching reloads.
     */
    private boolean reloadOnAttach;

    public DefaultWidgetView(Context context, String name, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.default_widget_view, this, true);
        title = view.findViewById(R.id.widget_title);
        RecyclerView rows = view.findViewById(R.id.widget_rows);
        rows.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListWidgetAdapter(context, "default");
        adapter.setViewMoreEnum(widgetViewMoreEnum);
        rows.setAdapter(adapter);
    }

    public void setWidget(Widget widget, PanelLevelData panelData) {
        // Cancels the previous load so a slow reply for an earlier widget cannot overwrite these
        // rows.
        if (loadDisposable != null)
            loadDisposable.dispose();
        reloadOnAttach = false;
        currentWidget = widget;
        currentPanelData = panelData;
        title.setText(widget.getTitle());
        // With no hook, only the title changes; the adapter keeps whatever rows it already had.
        if (widget.getHook() == null)
            return;
        Map<String, Object> params = AppUtils.getMapObject(widget.getHook().getParams());
        loadDisposable = WidgetDataLoader.loadListWidgetServiceData(widget.getHook().getApi(), Utils.ah(UserDataManager.getAuthData().getAccessToken()),
                params, widget.getHook().getBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Null elements reach the adapter as null; otherwise they are copied into a
                    // new list.
                    adapter.setWidgetData(model.getElements() != null ? new ArrayList<>(model.getElements()) : null, widget.getTrigger());
                    adapter.notifyDataSetChanged();
                }, error -> {
                    // A failed load clears the rows and shows the oops text in their place.
                    adapter.setWidgetData(null, widget.getTrigger());
                    adapter.setMessage(getResources().getString(R.string.oops), null);
                    adapter.notifyDataSetChanged();
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (reloadOnAttach && currentWidget != null)
            setWidget(currentWidget, currentPanelData);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a subscription not yet disposed is cancelled and flagged, so onAttachedToWindow
        // restarts just that load.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            reloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }
}
