package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.limits.Knowledge;
import com.cynovik.ai.koreassistant.net.CreateKnowledgeRequest;
import com.cynovik.ai.koreassistant.net.GetKnowledgeRequest;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;
import kore.botssdk.models.KnowledgeDetailModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes an article or an announcement: title, rich description and hashtags. In a team
 * (team_id) it goes to the team, with a knowledgeId and isEditKnowledgeFlow it edits that one,
 * for a question (kora_info_questions) it answers it. An announcement (FROM_KNOWLEDGE false) goes
 * on to choosing whom it notifies. The plan's article limit stays in force.
 */
public class KaAddInformationActivity extends AbstractAddInformation {
    private EditText hashEditor;
    private String teamId, knowledgeId, qId;
    private boolean isKnowledge, isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_information_layout);
        mEditor = (RichEditor) findViewById(R.id.editor);
        taskTitle = (AppCompatEditText) findViewById(R.id.task_title);
        hashEditor = findViewById(R.id.hash_editor);
        initUserAndAuthInfo();
        attachJavaScriptInterface();
        teamId = getIntent().getStringExtra("team_id");
        knowledgeId = getIntent().getStringExtra("knowledgeId");
        qId = getIntent().getStringExtra("kora_info_questions");
        isKnowledge = getIntent().getBooleanExtra("FROM_KNOWLEDGE", true);
        isEdit = getIntent().getBooleanExtra("isEditKnowledgeFlow", false) && knowledgeId != null;
        setupActionBar();
        getSupportActionBar().setTitle(isEdit ? (isKnowledge ? R.string.edit_article : R.string.edit_announcement)
                : (isKnowledge ? R.string.new_article : R.string.new_announcement));
        if (isEdit)
            load();
    }

    /**
     * The edit form starts from the article as the server holds it, so a save keeps what the
     * user leaves untouched.
     */
    private void load() {
        new GetKnowledgeRequest(authData.getAccessToken(), userData.getId(), knowledgeId, null, 0, new Callback<KnowledgeDetailModel>() {
            @Override
            public void onResponse(Call<KnowledgeDetailModel> call, Response<KnowledgeDetailModel> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    showErrorToast(response.errorBody());
                    return;
                }
                taskTitle.setText(response.body().getTitle());
                mEditor.setHtml(response.body().getDesc());
                if (response.body().getHashTag() != null && !response.body().getHashTag().isEmpty())
                    hashEditor.setText("#" + TextUtils.join(" #", response.body().getHashTag()));
            }

            @Override
            public void onFailure(Call<KnowledgeDetailModel> call, Throwable t) {
                showErrorToast(t);
            }
        }).loadDataFromNetwork();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add)
            save();
        else if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    private void save() {
        if (StringUtils.isNullOrEmptyWithTrim(taskTitle.getText())) {
            showToast(getString(R.string.title_required));
            return;
        }
        Knowledge limit = SharedPreferenceUtils.getInstance(this).getKnowledgePref(userData.getId());
        if (!isEdit && limit != null && limit.getLimit() != -1 && limit.getUsed() >= limit.getLimit()) {
            showPopUp(getString(R.string.limit_reached), getString(R.string.article_limit_message, limit.getLimit()));
            return;
        }
        KnowledgeDetailModel model = new KnowledgeDetailModel();
        model.setTitle(taskTitle.getText().toString().trim());
        model.setDesc(mEditor.getHtml());
        ArrayList<String> hashTags = new ArrayList<>();
        for (String tag : hashEditor.getText().toString().split("[\\s,#]+"))
            if (!tag.isEmpty())
                hashTags.add(tag);
        model.setHashTag(hashTags);
        if (!isKnowledge)
            model.setType("announcement");
        showProgress("", false);
        new CreateKnowledgeRequest(model, authData.getAccessToken(), userData.getId(), qId, isEdit ? knowledgeId : null, isEdit ? null : teamId,
                new Callback<KaRestResponse.KnowledgeInfo>() {
                    @Override
                    public void onResponse(Call<KaRestResponse.KnowledgeInfo> call, Response<KaRestResponse.KnowledgeInfo> response) {
                        dismissProgress();
                        if (!response.isSuccessful() || response.body() == null) {
                            showErrorToast(response.errorBody());
                            return;
                        }
                        Intent result = new Intent().putExtra("knowledgeId", response.body().getId());
                        setResult(RESULT_OK, result);
                        if (!isKnowledge && !isEdit) {
                            // an announcement goes on to whom it notifies
                            Intent share = new Intent(KaAddInformationActivity.this, ArticleOptionsActivity.class);
                            share.putExtra("knowledgeId", response.body().getId());
                            share.putExtra("team_id", teamId);
                            share.putExtra("FROM_KNOWLEDGE", false);
                            startActivity(share);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Call<KaRestResponse.KnowledgeInfo> call, Throwable t) {
                        dismissProgress();
                        showErrorToast(t);
                    }
                }).loadDataFromNetwork();
    }

    @Override
    protected void showBottomSheet(String selectedText, String linkExistInEditor) {
    }
}
