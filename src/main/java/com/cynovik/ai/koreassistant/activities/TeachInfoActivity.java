/*
 * Shows the questions taught for one knowledge item and lets the user add, remove or clear them
 * through the server. onCreate reads the item's id and the signed-in user's data, builds the
 * views, then fetches the list. Each edit goes through trainKnowledge, whose mode number decides
 * how the shared questions list changes once the server reports success. Every change ends in
 * populateQuestions, which toggles the empty-state views and refreshes the adapter from that list.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.TrainQuestionsAdapter;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse.QuestionModel;
import com.cynovik.ai.koreassistant.net.KaRestResponse.QuestionsResponse;
import com.cynovik.ai.koreassistant.net.TrainInfoRequest;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeachInfoActivity extends KaAppCompatActivity {
    private String id_2;            //knowledgeId
    private UserData userData;
    private AuthData authData;
    private TrainQuestionsAdapter trainQuestionsAdapter;
    private TextView hintView;
    private RelativeLayout staticView;
    /**
     * The one in-memory list of questions; fetch, add, delete and clear all change or replace it,
     * and populateQuestions pushes it to the adapter.
     */
    private ArrayList<QuestionModel> questions = new ArrayList<>();
    /**
     * progressBar is shown while an add request is in flight; loader covers only the initial
     * fetch.
     */
    private ProgressBar progressBar, loader;
    private EditText addQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_info_layout);
        // Must run first: the fetch and every train request read id_2, userData and authData,
        // which are set here.
        resolveVariables();
        // Views are bound before the fetch because its callbacks hide the loader and toggle
        // staticView.
        findViews();
        setupActionBar();
        KaFontUtils.applyCustomFont(this, findViewById(R.id.scroll_view));
        getQuestionsList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Consumes every menu item, not just home.
        return true;
    }

    void showUnTeachDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure?");
        builder.setMessage(R.string.un_teach_body);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mode 3 with no payload; on success the callback replaces the local list with an
                // empty one.
                trainKnowledge(null, 3);
                dialog.dismiss();
            }
        }).show();
    }

    private void findViews() {
        RecyclerView container = findViewById(R.id.questions_container);
        hintView = findViewById(R.id.footer_hint);
        staticView = findViewById(R.id.static_view);
        progressBar = findViewById(R.id.progress);
        loader = findViewById(R.id.loading_progress_bar);

        trainQuestionsAdapter = new TrainQuestionsAdapter(getLayoutInflater(), this);
        // Stable ids are declared before setAdapter, since RecyclerView rejects this change once
        // the adapter has observers.
        trainQuestionsAdapter.setHasStableIds(true);
        container.setAdapter(trainQuestionsAdapter);
        trainQuestionsAdapter.notifyDataSetChanged();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.inset50_divider));
        container.addItemDecoration(itemDecoration);
        // No item animator, so the full notifyDataSetChanged refreshes redraw without change
        // animations.
        container.setItemAnimator(null);

        addQuestion = findViewById(R.id.question_add);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the empty-state panel so the input can be seen, then opens the keyboard on
                // the question field.
                staticView.setVisibility(View.GONE);
                AppUtils.showHideVirtualKeyboard(TeachInfoActivity.this, addQuestion, true);
            }
        });

        bindEditorActionListener();

        findViewById(R.id.learn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this screen's own extras, including knowledgeId, to the next screen.
                KaUtility.launchEducateActivity(TeachInfoActivity.this, getIntent().getExtras());
            }
        });
    }

    /**
     * Sends one train request for the current knowledge item. Mode 0 sends payLoad's question and
     * appends the returned model. Mode 1 removes the question whose id is under payLoad's faqId.
     * Mode 3 empties the local list, and any other mode only shows the success toast. On an error
     * response or a network failure the list is left unchanged and an error is shown.
     */
    private void trainKnowledge(final HashMap<String, String> payLoad, final int mode) {
        TrainInfoRequest request = new TrainInfoRequest(authData.getAccessToken(), userData.getId(),
                id_2, payLoad, mode, new Callback<QuestionModel>() {
            @Override
            public void onResponse(@NonNull Call<QuestionModel> call, Response<QuestionModel> response) {
                if (response.isSuccessful()) {
                    QuestionModel model = response.body();

                    if (mode == 0) { // add
                        questions.add(model);
                        // The field is cleared and the spinner hidden only on success, so a failed
                        // add keeps the typed text for another try.
                        addQuestion.setText("");
                        progressBar.setVisibility(View.GONE);
                        populateQuestions();
                    } else if (mode == 1) { //delete
                        // Reads back the same faqId that deleteQuestion put in the payload; the
                        // response body is not used for deletes.
                        deleteQuestionById(payLoad.get("faqId"));
                        populateQuestions();
                    } else if (mode == 3) {
                        // A new list is assigned rather than clearing in place; populateQuestions
                        // then hands this new list to the adapter.
                        questions = new ArrayList<>();
                        populateQuestions();
                    }
                    showToast("Success...");
                } else {
                    showErrorDialog(response.errorBody(), false);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<QuestionModel> call, Throwable t) {
                showErrorToast(t);
                progressBar.setVisibility(View.GONE);
            }
        });
        request.loadDataFromNetwork();
    }

    /**
     * Linear scan by id that removes only the first match. The break is required because removing
     * from an ArrayList inside a for-each would throw ConcurrentModificationException on the next
     * step. id must not be null.
     */
    private void deleteQuestionById(String id) {
        for (QuestionModel model : questions) {
            if (id.equals(model.getId())) {
                questions.remove(model);
                break;
            }
        }
    }

    /**
     * Removes one question by id; wraps the id as faqId so the mode 1 callback can also find it
     * locally.
     */
    public void deleteQuestion(String id) {
        HashMap<String, String> payLoad = new HashMap<>();
        payLoad.put("faqId", id);
        trainKnowledge(payLoad, 1);
    }

    /**
     * Called only from onCreate, after id_2 and the auth data are set.
     */
    private void getQuestionsList() {
        Call<QuestionsResponse> call = KaRestBuilder.getKaRestAPI().getQuestions(Utils.ah(authData.getAccessToken()), userData.getId(), id_2);
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<QuestionsResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<QuestionsResponse> call, Response<QuestionsResponse> response) {
                loader.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    QuestionsResponse questionsResponse = response.body();
                    // A null or empty body shows the empty-state panel; otherwise the results are
                    // appended to questions.
                    if (questionsResponse == null || questionsResponse.size() <= 0) {
                        staticView.setVisibility(View.VISIBLE);
                    } else {
                        questions.addAll(questionsResponse);
                    }

                    // Runs for empty results too, so updateView also shows the footer hint.
                    populateQuestions();
                } else {
                    // Error responses only show the panel; the list and the adapter stay as they
                    // were.
                    staticView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<QuestionsResponse> call, Throwable t) {
                loader.setVisibility(View.GONE);
                staticView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateView() {
        // Both empty-state views are visible exactly when questions is empty: they appear after a
        // mode 3 clear and hide after the first add.
        staticView.setVisibility(questions.size() > 0 ? View.GONE : View.VISIBLE);
        hintView.setVisibility(questions.size() > 0 ? View.GONE : View.VISIBLE);
    }

    void populateQuestions() {
        updateView();
        trainQuestionsAdapter.setQuestionModels(questions);
        trainQuestionsAdapter.notifyDataSetChanged();
    }

    private void resolveVariables() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id_2 = bundle.getString("knowledgeId");
        }
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    private void bindEditorActionListener() {
        addQuestion.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // A null event means an IME action such as Done. A hardware Enter counts only on
                // key down, so the matching key-up returns false and does not send again.
                if (event == null || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Whitespace-only text is ignored but the action is still consumed; non-blank
                    // text is sent as typed, without trimming.
                    if (!StringUtils.isNullOrEmptyWithTrim(addQuestion.getText())) {
                        HashMap<String, String> payLoad = new HashMap<>();
                        payLoad.put("question", addQuestion.getText().toString());
                        progressBar.setVisibility(View.VISIBLE);
                        trainKnowledge(payLoad, 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Train");
    }
}
