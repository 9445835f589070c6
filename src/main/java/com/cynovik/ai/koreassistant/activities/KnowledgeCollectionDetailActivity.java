/*
 * Shows one knowledge-collection entry with its question as the title and its first answer
 * rendered as rich text. If rendering fails, it falls back to a plain text view and shows a
 * suggestion marker when the entry is flagged. A launch without extras closes the screen at once.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;

import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.view.viewUtils.BubbleViewUtil;
import kore.botssdk.view.viewUtils.TextMediaLayoutUniversal;

public class KnowledgeCollectionDetailActivity extends KaAppCompatActivity {

    TextView title_view, sub_view;
    View view_suggest;
    TextMediaLayoutUniversal textMediaLayout;
    LinearLayout linear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_collection_detail);
        title_view = findViewById(R.id.title_view);
        sub_view = findViewById(R.id.sub_view);
        view_suggest = findViewById(R.id.view_suggest);
        linear = findViewById(R.id.linear);
        setupActionBar();
        textMediaLayout = new TextMediaLayoutUniversal(this, getResources().getColor(R.color.black), false);
        // The rich-text layout is limited to the chat bubble content width.
        textMediaLayout.setRestrictedLayoutWidth(BubbleViewUtil.getBubbleContentWidth());
        textMediaLayout.widthStyle = 1;
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        // The "data" extra is expected to be a serialized DataElements; if it is missing, the
        // screen stays with only the action bar set.
        KnowledgeCollectionModel.DataElements dataElements = (KnowledgeCollectionModel.DataElements) bundle.getSerializable("data");
        if (dataElements != null) {
            title_view.setText(dataElements.getQuestion());
            // Any exception here, such as a null or empty answer list, switches to the plain
            // sub_view fallback below.
            try {
                sub_view.setVisibility(View.GONE);
                linear.removeAllViews();
                textMediaLayout.populateText(dataElements.getAnswerPayload().get(0).getText());
                linear.addView(textMediaLayout);
            } catch (Exception e) {
                sub_view.setVisibility(View.VISIBLE);
                linear.removeAllViews();
                // This fallback shows the same first answer only when the answer list has one.
                if (dataElements.getAnswerPayload() != null && !dataElements.getAnswerPayload().isEmpty()) {
                    sub_view.setText(dataElements.getAnswerPayload().get(0).getText());
                }
            }

            // The suggestion marker is shown only for entries flagged as suggestive.
            view_suggest.setVisibility(dataElements.isSuggestive() ? View.VISIBLE : View.GONE);
        }
    }
}
