/*
 * Callbacks for moving, dismissing, selecting and clearing list items by position.
 */
package com.cynovik.ai.koreassistant.fragments;

public interface ItemTouchHelperAdapter {
    void onItemMove(int startPosition, int endPosition);
    void onItemDismiss(int position);
    void onItemSelected();
    void onItemClear();
}
