/*
 * Keeps an ordered list of attachment maps behind a row list. addAttachment appends one, and each
 * row's remove button deletes its own entry and then notifies the listener. clearAll empties the
 * list. getData hands out the same list the rows are drawn from, and each row shows only the
 * "fileName" value.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.listeners.AttachmentListner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The uploaded files waiting in the compose bar to go with the next message. Each is the map
 * the upload gave (fileName, fileType, fileId, localFilePath, fileExtn, thumbnailURL) and can be
 * removed before sending.
 */
public class ComposebarAttachmentAdapter extends RecyclerView.Adapter<ComposebarAttachmentAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final AttachmentListner attachmentListner;
    /**
     * Owned by the adapter. getData returns this same object.
     */
    private final ArrayList<HashMap<String, String>> data = new ArrayList<>();

    public ComposebarAttachmentAdapter(Context context, AttachmentListner attachmentListner) {
        this.inflater = LayoutInflater.from(context);
        this.attachmentListner = attachmentListner;
    }

    public void addAttachment(HashMap<String, String> attachment) {
        data.add(attachment);
        // Notifies only the new last row, so the existing rows are not rebound.
        notifyItemInserted(data.size() - 1);
    }

    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * The pending attachments, in the order they were added.
     */
    public ArrayList<HashMap<String, String>> getData() {
        // The live list, not a copy, so an outside change shows only after the adapter is
        // notified.
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.composebar_attachment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Only "fileName" is shown. A map without that key gives null text.
        holder.fileName.setText(data.get(position).get("fileName"));
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, since earlier removals shift the rows.
                int index = holder.getAdapterPosition();
                // NO_POSITION comes up while the row is being removed or the data changed before
                // layout. A tap then is ignored, so the wrong entry is not deleted.
                if (index == RecyclerView.NO_POSITION)
                    return;
                data.remove(index);
                notifyItemRemoved(index);
                // The listener runs after the list has shrunk, so getData already reflects the
                // removal. A null listener is allowed.
                if (attachmentListner != null)
                    attachmentListner.onRemoveAttachment();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView fileName;
        final View remove;

        ViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.attachment_name);
            remove = itemView.findViewById(R.id.attachment_remove);
        }
    }
}
