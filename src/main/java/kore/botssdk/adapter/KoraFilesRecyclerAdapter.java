/*
 * Shows file results as rows titled with the file name and, below it, the sharing details, through
 * WidgetRowsAdapter; tapping a row has no effect.
 */
package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.models.KaFileLookupModel;

/**
 * Files a search found: name, and who shared them.
 */
public class KoraFilesRecyclerAdapter extends WidgetRowsAdapter<KaFileLookupModel> implements RecyclerViewDataAccessor {

    public KoraFilesRecyclerAdapter(ArrayList<KaFileLookupModel> files, Context context) {
        super(context, files);
    }

    @Override
    public void setData(ArrayList data) {
        super.setData(data);
    }

    @Override
    protected String title(KaFileLookupModel item) {
        return item.getFileName();
    }

    @Override
    protected String subtitle(KaFileLookupModel item) {
        // When the sharing details are null or empty, WidgetRowsAdapter hides the second line.
        return item.getSharedByDetails();
    }

    @Override
    protected void onRowClick(KaFileLookupModel item) {
    }
}
