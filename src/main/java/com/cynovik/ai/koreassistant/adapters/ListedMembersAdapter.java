/*
 * Lists mention suggestions from a contact list that is set from outside, with a display name and
 * an email per row. Setting the list does not refresh the view, so the caller must notify the
 * adapter. Rows reuse convertView and overwrite both texts on every bind.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.korelib.models.KoreContact;

/**
 * The contacts offered while the user types an @-mention: name and email per row.
 */
public class ListedMembersAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private KaRestResponse.ContactList contacts;

    public ListedMembersAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The rows to show; null shows none.
     */
    public void setContactsTeamsHolders(KaRestResponse.ContactList contacts) {
        // Stores the list only. The caller must call notifyDataSetChanged for the rows to change.
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public KoreContact getItem(int position) {
        // Valid only below getCount(). With a null list the count is 0, so no row asks for an
        // item.
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, and both texts below are set on every call, so nothing
        // from an earlier contact shows.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.mention_member_item, parent, false);
        KoreContact contact = getItem(position);
        ((TextView) view.findViewById(R.id.member_name)).setText(contact.getDisplayName());
        ((TextView) view.findViewById(R.id.member_email)).setText(contact.getEmailId());
        return view;
    }
}
