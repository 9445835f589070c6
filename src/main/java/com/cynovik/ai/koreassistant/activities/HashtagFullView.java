/*
 * Shows trending hashtags in a vertical full-screen list. The data comes as JSON in the
 * "HASHATAG_DATA" extra. It is parsed into a TrendingHashtagResponse and given to
 * HashTagWidgetAdapter in full-view mode, with this activity passed to the adapter. All the
 * ChildToActivityActions callbacks here have empty bodies, so a call to any of them on this
 * activity does nothing.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.HashTagWidgetAdapter;
import com.cynovik.ai.koreassistant.listeners.ChildToActivityActions;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import kore.botssdk.models.PayloadInner;

public class HashtagFullView extends KaAppCompatActivity  implements ChildToActivityActions {

    RecyclerView recyclerhashtag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hashtag_fullview_layout);
        // init must run before the adapter is attached, because it looks up the RecyclerView and
        // gives it its layout manager.
        init();
        String str = getIntent().getStringExtra("HASHATAG_DATA");
        // If the extra is missing, Gson returns null and that null is passed to the adapter as is.
        KaRestResponse.TrendingHashtagResponse trendingHashtagResponse = new Gson().fromJson(str, KaRestResponse.TrendingHashtagResponse.class);
        HashTagWidgetAdapter hashTagWidgetAdapter = new HashTagWidgetAdapter(HashtagFullView.this, trendingHashtagResponse);
        hashTagWidgetAdapter.setFullView(true);
        recyclerhashtag.setAdapter(hashTagWidgetAdapter);
        hashTagWidgetAdapter.notifyDataSetChanged();

    }

    public void init() {
        setupActionBar();
        recyclerhashtag = (RecyclerView) findViewById(R.id.hashtag_recycle_fullview);
        recyclerhashtag.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Trending Hashtags");
    }

    @Override
    public void handleSkillsFromChild(PayloadInner innerPayload, boolean loadingNewSkill, boolean isNewMessageSkillRequest) {

    }
    @Override
    public void setPlaceHolderText(String text) {

    }

    @Override
    public void shootUtterance(String message, String newMessageID, String oldMessageId, boolean unreadCountEnabled) {

    }

    @Override
    public void subscribeToParent(boolean subscribe) {

    }

    @Override
    public void setQuickRepliesIntoFooter(PayloadInner quickReplies) {

    }

    @Override
    public void pasteUtteranceToComposeBar(String utterance) {

    }

    @Override
    public void sessionExpired(String message) {

    }

    @Override
    public void disableOrEnableButtons(boolean enableButtons) {

    }

    @Override
    public void doTheNeedFul() {

    }

    @Override
    public void setFormActionsIntoFooter(PayloadInner rightPanelFormActionTemplateModel) {

    }

    @Override
    public void toggleTypingStatusVisibility(boolean show, String message) {

    }
}
