/*
 * Holds a horizontal RecyclerView whose adapter keeps the current replies; populateQuickReplyView
 * swaps the list, refreshes the rows and hides the row when it is empty. Each chip's tap sends
 * through the compose footer, so without one taps do nothing.
 */
package kore.botssdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kore.botssdk.R;
import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.models.QuickReplyTemplate;

/**
 * The bot's quick replies above the compose bar, as one horizontal row of chips. Picking one
 * sends its payload (its title when it has none) as if the user had typed it.
 */
public class QuickReplyView extends FrameLayout {
    private final RecyclerView recyclerView;
    /**
     * Created with the view and reused; only its list changes between templates.
     */
    private final QuickReplyAdapter adapter = new QuickReplyAdapter();
    private final ComposeFooterInterface composeFooterInterface;

    public QuickReplyView(Context context, ComposeFooterInterface composeFooterInterface) {
        super(context);
        this.composeFooterInterface = composeFooterInterface;
        recyclerView = new RecyclerView(context);
        // Horizontal and not reversed, so replies run from the start edge in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows these replies; null or none hides the row.
     */
    public void populateQuickReplyView(ArrayList<QuickReplyTemplate> replies) {
        // Null becomes an empty list, so getItemCount and the visibility check never see null.
        adapter.replies = replies != null ? replies : new ArrayList<>();
        adapter.notifyDataSetChanged();
        // Only the inner list is hidden; the outer frame stays, and getRecyclerVisibility reports
        // this state.
        recyclerView.setVisibility(adapter.replies.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Whether the row of replies is shown.
     */
    public boolean getRecyclerVisibility() {
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    private class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.ViewHolder> {
        private ArrayList<QuickReplyTemplate> replies = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, or the cast fails.
            return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_reply_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final QuickReplyTemplate reply = replies.get(position);
            holder.title.setText(reply.getTitle());
            // The listener is set on every bind because chips are reused, so it must capture this
            // position's reply.
            holder.title.setOnClickListener(v -> {
                if (composeFooterInterface == null)
                    return;
                String payload = reply.getPayload();
                // A non-empty payload is sent, else the title: payload "" with title "Yes" sends
                // "Yes".
                composeFooterInterface.onSendClick(payload != null && !payload.isEmpty() ? payload : reply.getTitle(), true);
            });
        }

        @Override
        public int getItemCount() {
            return replies.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title;

            ViewHolder(TextView itemView) {
                super(itemView);
                title = itemView;
            }
        }
    }
}
