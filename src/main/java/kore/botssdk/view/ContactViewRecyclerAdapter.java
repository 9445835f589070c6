/*
 * Feeds a contact card's detail lines to a RecyclerView: each row inflates the list-item layout
 * through data binding and is bound to the shared card view and to one detail model, which the
 * layout's expressions read.
 */
package kore.botssdk.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kore.botssdk.R;
import kore.botssdk.databinding.ContactCardListItemBinding;
import kore.botssdk.models.ContactViewListModel;

/**
 * The detail lines of a contact card.
 */
public class ContactViewRecyclerAdapter extends RecyclerView.Adapter<ContactViewRecyclerAdapter.ViewHolder> {
    private final ContactInfoView viewBase;
    /**
     * A null list shows no rows, because getItemCount then returns zero.
     */
    private final List<ContactViewListModel> items;

    public ContactViewRecyclerAdapter(ContactInfoView viewBase, List<ContactViewListModel> items) {
        this.viewBase = viewBase;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ContactCardListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.contact_card_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both variables are set on every bind because a holder is reused for other positions.
        holder.binding.setViewBase(viewBase);
        holder.binding.setContactListInfo(items.get(position));
        // Applies the bindings now rather than on the next frame, so a recycled row never shows
        // the previous item's values.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ContactCardListItemBinding binding;

        ViewHolder(ContactCardListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
