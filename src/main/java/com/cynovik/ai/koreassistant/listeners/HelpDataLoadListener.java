/*
 * Callback with separate no-argument paths for loaded data and for an error.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface HelpDataLoadListener {
    void onDataLoad();

    void onError();
}
