package com.cynovik.ai.koreassistant.models;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * A tab of the home screen's pagers: its page, title and icon.
 */
public class KoreHomeFragmentModel {
    private final Fragment fragment;
    private final String tag;
    private final String title;
    private final Drawable resourceId;
    private final String icon;

    public KoreHomeFragmentModel(Fragment fragment, String tag, String title, Drawable resourceId, String icon) {
        this.fragment = fragment;
        this.tag = tag;
        this.title = title;
        this.resourceId = resourceId;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getResourceId() {
        return resourceId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The home tab a notification asks the main screen to show (sent by name). */
    public enum HomeFragmentStates {
        STATE_INFORMATION, STATE_SPACES
    }
}
