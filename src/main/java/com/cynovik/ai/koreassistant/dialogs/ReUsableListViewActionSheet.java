package com.cynovik.ai.koreassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;

import kore.botssdk.utils.KaFontUtils;

/**
 * Action sheet dialog showing a list of options
 */
public class ReUsableListViewActionSheet extends Dialog {

    private LayoutInflater layoutInflater;
    private ListAdapter adapter;
    private Context mContext;
    private ListView optionsListView;

    /**
     * Null until onCreate has inflated the layout.
     */
    public ListView getOptionsListView() {
        return optionsListView;
    }

    public void setOptionsListView(ListView optionsListView) {
        this.optionsListView = optionsListView;
    }

    /**
     * Constructor with arguments required to dialog like inflater for creating req views ,context,layout etc.
     *
     * @param context the context of the activity
     */
    public ReUsableListViewActionSheet(Context context) {
        super(context);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.reusable_listview_actionsheet, null);
        setContentView(contentView);
        findViews(contentView);
        KaFontUtils.applyCustomFont(mContext, contentView);
    }

    /**
     * Finds all the ref views from activities xml layout
     *
     * @param view inflated content view
     */
    public void findViews(View view) {
        optionsListView = (ListView) view.findViewById(R.id.template_selection_tasksListView);
        // This is looked up on the dialog rather than on the passed view, so it needs
        // setContentView to have run first.
        TextView emptyText = (TextView) findViewById(R.id.template_empty_text);
        emptyText.setVisibility(View.VISIBLE);
        // The list shows the empty text automatically while the adapter has no items.
        optionsListView.setEmptyView(emptyText);
    }

    /**
     * To set list adapter for tasksList Dialog
     *
     * @param adapter adapter of the listView
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        optionsListView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }




}
