package com.cynovik.ai.koreassistant.models;

import androidx.fragment.app.Fragment;

/**
 * One page of a pager: its title and the fragment it shows.
 */
public class GenericFragmentModel {
    private final String title;
    private final Fragment fragment;

    public GenericFragmentModel(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
