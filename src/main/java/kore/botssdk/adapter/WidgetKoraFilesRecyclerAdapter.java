/*
 * Shows file rows of title and subtitle through WidgetRowsAdapter; taps do nothing.
 */
package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.models.WFileLookUpModel;

/**
 * A files tab's files: title and the line under it.
 */
public class WidgetKoraFilesRecyclerAdapter extends WidgetRowsAdapter<WFileLookUpModel> {

    public WidgetKoraFilesRecyclerAdapter(ArrayList<WFileLookUpModel> files, Context context) {
        super(context, files);
    }

    /**
     * Forwards to setPreviewLength; 0 or less shows every file, while a positive n shows at most n
     * unless the list is expanded.
     */
    public void setPreviewlength(int previewLength) {
        setPreviewLength(previewLength);
    }

    @Override
    protected String title(WFileLookUpModel item) {
        return item.getTitle();
    }

    @Override
    protected String subtitle(WFileLookUpModel item) {
        return item.getSub_title();
    }

    @Override
    protected void onRowClick(WFileLookUpModel item) {
    }
}
