/*
 * Shows skill search results as rows of name and description through WidgetRowsAdapter, with no
 * preview limit set here and no tap action.
 */
package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.models.UniversalSearchSkillModel;

/**
 * Skills a search found: name, and what each does.
 */
public class UniversalSkillAdapter extends WidgetRowsAdapter<UniversalSearchSkillModel> implements RecyclerViewDataAccessor {

    public UniversalSkillAdapter(Context context) {
        super(context, null);
    }

    @Override
    public void setData(ArrayList data) {
        super.setData(data);
    }

    @Override
    protected String title(UniversalSearchSkillModel item) {
        return item.getName();
    }

    @Override
    protected String subtitle(UniversalSearchSkillModel item) {
        // A null or empty description hides the second line of that row.
        return item.getDesc();
    }

    @Override
    protected void onRowClick(UniversalSearchSkillModel item) {
    }
}
