/*
 * newInstance stores the Filter in the arguments as a Serializable, and onCreateView reads it back
 * to show its title in a bare TextView; keeping it in the arguments lets it come back when the
 * fragment is re-created.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kore.botssdk.models.Filter;

/**
 * One page of the knowledge card's full view: the filter it stands for.
 */
public class KnowledgeFullViewFragment extends Fragment {
    private static final String FILTER = "filter";

    public static KnowledgeFullViewFragment newInstance(Filter filter) {
        KnowledgeFullViewFragment fragment = new KnowledgeFullViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        // Without arguments or a filter the view stays empty instead of failing.
        Filter filter = getArguments() != null ? (Filter) getArguments().getSerializable(FILTER) : null;
        if (filter != null)
            view.setText(filter.getTitle());
        return view;
    }
}
