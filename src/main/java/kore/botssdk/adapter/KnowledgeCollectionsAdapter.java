/*
 * Lists a knowledge collection's questions as title-only rows through WidgetRowsAdapter, and on a
 * tap hands the question element to the action helper with null as the second argument.
 */
package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.models.KnowledgeCollectionModel;

/**
 * Questions of a knowledge collection; a tap opens the answer through the card's helper.
 */
public class KnowledgeCollectionsAdapter extends WidgetRowsAdapter<KnowledgeCollectionModel.DataElements> implements RecyclerViewDataAccessor {

    public KnowledgeCollectionsAdapter(Context context) {
        super(context, null);
    }

    public void setDataObject(KnowledgeCollectionModel.Elements elements) {
        // A null elements object clears the rows, which then show the message row if one was set.
        setData(elements != null ? elements.getData() : null);
    }

    @Override
    public void setData(ArrayList data) {
        super.setData(data);
    }

    @Override
    protected String title(KnowledgeCollectionModel.DataElements item) {
        return item.getQuestion();
    }

    @Override
    protected String subtitle(KnowledgeCollectionModel.DataElements item) {
        // Null hides the subtitle line in every row.
        return null;
    }

    @Override
    protected void onRowClick(KnowledgeCollectionModel.DataElements item) {
        if (verticalListViewActionHelper != null)
            verticalListViewActionHelper.knowledgeCollectionItemClick(item, null);
    }
}
