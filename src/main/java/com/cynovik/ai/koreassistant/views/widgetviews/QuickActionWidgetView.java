/*
 * Shows a titled, horizontally scrolling two-row grid of quick actions built from a Widget. The
 * constructor stores the context and skill name before inflating the layout, so the adapter is
 * created once with both values. setWidget can only run after construction, because it uses the
 * header view and adapter set up there.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cynovik.ai.koreassistant.R;

import java.util.ArrayList;

import kore.botssdk.adapter.QuickActionWidgetAdapter;
import kore.botssdk.models.QuickReplyTemplate;
import kore.botssdk.models.Widget;

public class QuickActionWidgetView extends LinearLayout {
	private RecyclerView recycler_quickaction;
	ArrayList<QuickReplyTemplate> quickReplyList = new ArrayList<>();
	TextView header;
	Context context;
	Widget widget;
	QuickActionWidgetAdapter actionWidgetAdapter;
	private String skillName;

	public QuickActionWidgetView(Context context, String skillName) {
		super(context);
		this.context = context;
		this.skillName = skillName;
		// Must follow both assignments above, since initView passes context and skillName to the
		// adapter.
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.quick_action_widget_view, this, true);
		recycler_quickaction = (RecyclerView) view.findViewById(R.id.recycler_quickaction);
		header = (TextView) view.findViewById(R.id.header);
		// With HORIZONTAL orientation the span count of 2 sets the number of rows, so items flow
		// into two rows that scroll sideways.
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
		recycler_quickaction.setLayoutManager(manager);
		actionWidgetAdapter = new QuickActionWidgetAdapter(context, skillName);
		recycler_quickaction.setAdapter(actionWidgetAdapter);
	}
	/**
	 * Expects a non-null widget; it sets the header to the widget's title, hands its utterances to
	 * the adapter and then redraws the whole list.
	 */
	public void setWidget(Widget widget) {
		this.widget = widget;
		header.setText(widget.getTitle());
		actionWidgetAdapter.setData(widget.getUtterances());
		actionWidgetAdapter.notifyDataSetChanged();
	}

}
