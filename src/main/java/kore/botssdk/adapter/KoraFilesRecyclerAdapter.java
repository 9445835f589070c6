package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.models.KaFileLookupModel;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * Files a search found: name, and who shared them.
 */
public class KoraFilesRecyclerAdapter extends WidgetRowsAdapter<KaFileLookupModel> implements RecyclerViewDataAccessor {

    public KoraFilesRecyclerAdapter(ArrayList<KaFileLookupModel> files, Context context) {
        super(context, files);
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        setViewMoreEnum(isExpanded ? WidgetViewMoreEnum.EXPAND_VIEW : null);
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
        return item.getSharedByDetails();
    }

    @Override
    protected void onRowClick(KaFileLookupModel item) {
    }
}
