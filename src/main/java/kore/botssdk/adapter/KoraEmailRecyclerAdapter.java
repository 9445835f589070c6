/*
 * Shows email results as rows with the subject as title and the sender under it, using
 * WidgetRowsAdapter's preview and message handling; a tap does nothing.
 */
package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.models.EmailModel;

/**
 * Mails a search found: subject, and who sent them.
 */
public class KoraEmailRecyclerAdapter extends WidgetRowsAdapter<EmailModel> implements RecyclerViewDataAccessor {

    public KoraEmailRecyclerAdapter(ArrayList<EmailModel> emails, Context context) {
        super(context, emails);
    }

    @Override
    public void setData(ArrayList data) {
        super.setData(data);
    }

    @Override
    protected String title(EmailModel item) {
        return item.getSubject();
    }

    @Override
    protected String subtitle(EmailModel item) {
        // A null or empty sender hides the second line.
        return item.getFrom();
    }

    @Override
    protected void onRowClick(EmailModel item) {
    }
}
