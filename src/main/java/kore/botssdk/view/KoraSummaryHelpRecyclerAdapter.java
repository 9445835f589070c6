/*
 * Feeds the help card's summary lines to a RecyclerView: each row inflates its layout through data
 * binding and is bound to the shared help view and to one summary model.
 */
package kore.botssdk.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kore.botssdk.R;
import kore.botssdk.databinding.SummaryHelpListItemBinding;
import kore.botssdk.models.WelcomeChatSummaryModel;

/**
 * The lines of the summary's help card.
 */
public class KoraSummaryHelpRecyclerAdapter extends RecyclerView.Adapter<KoraSummaryHelpRecyclerAdapter.ViewHolder> {
    private final KoraSummaryHelpView viewBase;
    /**
     * A null list shows no rows, because getItemCount then returns zero.
     */
    private final List<WelcomeChatSummaryModel> items;

    public KoraSummaryHelpRecyclerAdapter(KoraSummaryHelpView viewBase, List<WelcomeChatSummaryModel> items) {
        this.viewBase = viewBase;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SummaryHelpListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.summary_help_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both variables are set on every bind, since a holder is reused for other positions.
        holder.binding.setViewBase(viewBase);
        holder.binding.setSummaryList(items.get(position));
        // Applies the bindings at once so a recycled row does not show the previous line for a
        // frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SummaryHelpListItemBinding binding;

        ViewHolder(SummaryHelpListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
