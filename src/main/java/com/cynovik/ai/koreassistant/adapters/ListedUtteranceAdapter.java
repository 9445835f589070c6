/*
 * Lists suggested utterances from a string list that is set from outside, one text per row. The
 * setter does not refresh the view, so the caller must notify. Rows reuse convertView.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;

import java.util.ArrayList;

/**
 * The skill triggers and utterances offered while the user types, one text per row.
 */
public class ListedUtteranceAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<String> utterances;

    public ListedUtteranceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The rows to show; null shows none.
     */
    public void setUtteranceList(ArrayList<String> utterances) {
        // Stores the list only. The caller must call notifyDataSetChanged for the rows to change.
        this.utterances = utterances;
    }

    @Override
    public int getCount() {
        return utterances != null ? utterances.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // Called only for positions below getCount(), which is 0 while the list is null.
        return utterances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView, since the inflated or recycled view is cast
        // directly.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.mention_utterance_item, parent, false));
        view.setText(getItem(position));
        return view;
    }
}
