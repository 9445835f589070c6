package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.KaInformationAdapter;
import com.cynovik.ai.koreassistant.net.GetKnowledgeRequest;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;

import kore.botssdk.models.KnowledgeDetailModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads an article or an announcement (knowledgeId): title, description, hashtags and counts,
 * with its comments, followers, voters and sharing. Its writer edits or deletes it; a team's
 * admin approves or rejects a pending one (is_pending, team_id). The result tells the list what
 * changed: isDelete, is_pending, is_approved, knowledgeId.
 */
public class KnowledgeDetailsActivity extends KaAppCompatActivity {
    private String knowledgeId, teamId;
    private boolean isPending;
    private KnowledgeDetailModel knowledge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_details_layout);
        setupActionBar();
        knowledgeId = getIntent().getStringExtra("knowledgeId");
        teamId = getIntent().getStringExtra("team_id");
        isPending = getIntent().getBooleanExtra("is_pending", false) && teamId != null;
        findViewById(R.id.comments_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (knowledge == null) return;
                Intent intent = new Intent(KnowledgeDetailsActivity.this, KaCommentsActivity.class);
                intent.putExtra("knowledgeId", knowledgeId);
                intent.putExtra("article_author", knowledge.getCreator());
                startActivity(intent);
            }
        });
        findViewById(R.id.votes_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KnowledgeDetailsActivity.this, LikesAndFollowersViewActivity.class)
                        .putExtra("knowledgeId", knowledgeId).putExtra("mode_of_use", 1).putExtra("vote_type", 1));
            }
        });
        findViewById(R.id.followers_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (knowledge == null) return;
                startActivity(new Intent(KnowledgeDetailsActivity.this, LikesAndFollowersViewActivity.class)
                        .putExtra("knowledgeId", knowledgeId).putExtra("mode_of_use", 0).putStringArrayListExtra("users", knowledge.getFollowers()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        load(isPending ? 2 : 0);
    }

    /**
     * 0 reads the article, 1 deletes it, 2 reads the team's pending one.
     */
    private void load(final int modeOfUse) {
        new GetKnowledgeRequest(UserDataManager.getAuthData().getAccessToken(), UserDataManager.getUserData().getId(), knowledgeId, teamId, modeOfUse,
                new Callback<KnowledgeDetailModel>() {
                    @Override
                    public void onResponse(Call<KnowledgeDetailModel> call, Response<KnowledgeDetailModel> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            showErrorDialog(response.errorBody(), true);
                            return;
                        }
                        if (modeOfUse == 1) {
                            setResult(RESULT_OK, new Intent().putExtra("isDelete", true).putExtra("knowledgeId", knowledgeId));
                            finish();
                            return;
                        }
                        knowledge = response.body();
                        show();
                    }

                    @Override
                    public void onFailure(Call<KnowledgeDetailModel> call, Throwable t) {
                        showErrorToast(t);
                    }
                }).loadDataFromNetwork();
    }

    private void show() {
        getSupportActionBar().setTitle(knowledge.getTitle());
        ((TextView) findViewById(R.id.title_view)).setText(knowledge.getTitle());
        ((TextView) findViewById(R.id.desc_view)).setText(knowledge.getSpannedString());
        KaInformationAdapter.getHashTags((TextView) findViewById(R.id.hash_tags), knowledge.getHashTag());
        ((TextView) findViewById(R.id.comments_count)).setText(getResources().getQuantityString(R.plurals.comments_count, knowledge.getNComments(), knowledge.getNComments()));
        ((TextView) findViewById(R.id.votes_count)).setText(getString(R.string.votes_count, knowledge.getNUpVotes(), knowledge.getNDownVotes()));
        ((TextView) findViewById(R.id.shares_count)).setText(getResources().getQuantityString(R.plurals.shares_count, knowledge.getNShares(), knowledge.getNShares()));
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.knowledge_details_menu, menu);
        boolean owner = knowledge != null && UserDataManager.getUserData().getId().equals(knowledge.getCreator());
        menu.findItem(R.id.share).setVisible(knowledge != null && !isPending && (owner || knowledge.getMyActions().getPrivilege() == 2));
        menu.findItem(R.id.edit).setVisible(owner && !isPending);
        menu.findItem(R.id.delete).setVisible(owner && !isPending);
        menu.findItem(R.id.approve).setVisible(knowledge != null && isPending);
        menu.findItem(R.id.reject).setVisible(knowledge != null && isPending);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.share) {
            Bundle bundle = new Bundle();
            bundle.putString("knowledgeId", knowledgeId);
            bundle.putString("team_id", teamId);
            bundle.putString("article_author", knowledge.getCreator());
            bundle.putBoolean("IS_ANNOUNCEMENT_DETAIL", true);
            KaUtility.launchArticleOptionsActivity(this, bundle);
        } else if (id == R.id.edit) {
            startActivity(new Intent(this, KaAddInformationActivity.class).putExtra("knowledgeId", knowledgeId)
                    .putExtra("team_id", teamId).putExtra("isEditKnowledgeFlow", true)
                    .putExtra("FROM_KNOWLEDGE", !"announcement".equals(knowledge.getType())));
        } else if (id == R.id.delete) {
            load(1);
        } else if (id == R.id.approve || id == R.id.reject) {
            final boolean approve = id == R.id.approve;
            KaUtility.approveOrRejectArticle(KaUtility.getKnowledgeActionModel(approve, null, knowledgeId, false), teamId,
                    UserDataManager.getUserData().getId(), UserDataManager.getAuthData().getAccessToken(), new Callback<KaRestResponse.KnowledgeInfo>() {
                        @Override
                        public void onResponse(Call<KaRestResponse.KnowledgeInfo> call, Response<KaRestResponse.KnowledgeInfo> response) {
                            if (!response.isSuccessful()) {
                                showErrorToast(response.errorBody());
                                return;
                            }
                            setResult(RESULT_OK, new Intent().putExtra("knowledgeId", knowledgeId).putExtra("is_pending", false).putExtra("is_approved", approve));
                            finish();
                        }

                        @Override
                        public void onFailure(Call<KaRestResponse.KnowledgeInfo> call, Throwable t) {
                            showErrorToast(t);
                        }
                    });
        }
        return true;
    }
}
