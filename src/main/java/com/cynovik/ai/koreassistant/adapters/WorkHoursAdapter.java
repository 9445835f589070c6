/*
 * Fills a ListView with one row per entry, giving a day label and either that entry's start-to-end
 * time range or "Unavailable". The day label comes from the row's position, so the list order must
 * follow the order KaUtility.getDayByPosition uses. Each row view is inflated once, given the
 * custom font and a tagged holder, and reused after that.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.WorkHoursModel;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.utils.KoreLibDateUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

import kore.botssdk.utils.KaFontUtils;

public class WorkHoursAdapter extends BaseAdapter {

    private ArrayList<WorkHoursModel> data;
    private Context context;

    /**
     * Only swaps the list reference; the caller must notify the list for the change to show.
     */
    public void setData(ArrayList<WorkHoursModel> data) {
        this.data = data;
    }

    public WorkHoursAdapter(Context context, ArrayList<WorkHoursModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the ListView asks for the count.
        return data.size();
    }

    @Override
    public WorkHoursModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // reuse views
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_hours_view, parent, false);
            // The font is applied only when a view is first inflated; recycled views keep it.
            KaFontUtils.applyCustomFont(context, convertView);
        }

        // set view properties (data -> views)
        if (convertView.getTag() == null) {
            initializeViewHolder(convertView);
        }
        populateData(position, convertView);

        return convertView;
    }

    private void populateData(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        WorkHoursModel item = data.get(position);
        // "%ss" appends a literal "s" to the name returned for this position.
        holder.dayView.setText(String.format("%ss", KaUtility.getDayByPosition(position)));

        // Available days show both int times converted to text as "{0} to {1}"; other days show
        // "Unavailable".
        if (item.isUa()) {
            holder.timeView.setText(MessageFormat.format("{0} to {1}", KoreLibDateUtils.getParsedTimeStringFromInt(item.getStart()),
                    KoreLibDateUtils.getParsedTimeStringFromInt(item.getEnd())));
        } else {
            holder.timeView.setText("Unavailable");
        }

    }

    private void initializeViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.dayView = convertView.findViewById(R.id.day);
        viewHolder.timeView = convertView.findViewById(R.id.time);
        convertView.setTag(viewHolder);
    }

    public class ViewHolder {
        TextView dayView;
        TextView timeView;
    }

}
