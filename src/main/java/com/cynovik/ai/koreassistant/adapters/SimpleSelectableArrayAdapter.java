/*
 * Shows strings in single-choice rows and checks the row whose index equals the stored selected
 * position. The caller sets and reads that index, and each getView call compares the row's
 * position against it.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * A list of texts with one of them checked.
 */
public class SimpleSelectableArrayAdapter extends ArrayAdapter<String> {
    /**
     * -1 matches no row because positions start at 0, so nothing is checked until a position is
     * set.
     */
    private int selectedPosition = -1;

    public SimpleSelectableArrayAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
    }

    /**
     * Stores only the index; rows already on screen keep their check state until getView runs for
     * them again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(getItem(position));
        view.setChecked(position == selectedPosition);
        return view;
    }
}
