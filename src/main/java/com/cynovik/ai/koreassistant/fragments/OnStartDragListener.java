package com.cynovik.ai.koreassistant.fragments;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a row, from its drag handle.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
