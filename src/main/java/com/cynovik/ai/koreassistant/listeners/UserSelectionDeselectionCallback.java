/*
 * Paired callbacks for selection, with a boxed Integer position, and for deselection.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface UserSelectionDeselectionCallback {

    void onUserSelected(Object object, Integer position);

    void onUserDeSelected(Object object);
}
