/*
 * Shows a list of utterances in a RecyclerView with swipe handling, handing filter models, an
 * action callback and a context from the host to its adapter. The setters must run before
 * onCreateView, because the adapter receives these values only once, when the view is built.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.UtteranceAdapter;
import com.cynovik.ai.koreassistant.listeners.ChildToActivityActions;
import com.cynovik.ai.koreassistant.listeners.SwipeDetector;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;

import java.util.ArrayList;

public class UtteranceFragment extends KaBaseFragment {
    private ArrayList<FeatureUtteranceModel.FilterModel> filterModels;
    private RecyclerView recyclerView;
    private ChildToActivityActions childToActivityActions;
    private Context dialog;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ChildToActivityActions getChildToActivityActions() {
        return childToActivityActions;
    }

    public void setChildToActivityActions(ChildToActivityActions childToActivityActions) {
        this.childToActivityActions = childToActivityActions;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.recycler_view, viewGroup, false);
        recyclerView = contentView.findViewById(R.id.list_view);
        // Arguments must hold the "utterance" string list and an "id", both handed to the adapter.
        UtteranceAdapter adapter = new UtteranceAdapter(layoutInflater, getContext(), getArguments().getStringArrayList("utterance"), getArguments().getString("id"));
        adapter.setFilterModels(filterModels);
        adapter.setChildToActivityActions(childToActivityActions);
        adapter.setDialog(dialog);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        interceptTouch();
        return contentView;
    }

    private void interceptTouch() {
        // The swipe detector is given the list's layout manager as a LinearLayoutManager, so a
        // layout manager of another kind would fail this cast.
        recyclerView.setOnTouchListener(new SwipeDetector((LinearLayoutManager) recyclerView.getLayoutManager()));
    }

    public ArrayList<FeatureUtteranceModel.FilterModel> getFilterModels() {
        return filterModels;
    }

    void setFilterModels(ArrayList<FeatureUtteranceModel.FilterModel> filterModels) {
        this.filterModels = filterModels;
    }

    public void setDialog(Context dialog) {
        this.dialog = dialog;
    }
}
