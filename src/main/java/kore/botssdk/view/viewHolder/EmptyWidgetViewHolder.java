package kore.botssdk.view.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kore.botssdk.R;

/**
 * The row a card shows instead of data: a message (none, offline, error) with its picture.
 */
public class EmptyWidgetViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_disrcription;
    public ImageView img_icon;

    public EmptyWidgetViewHolder(View itemView) {
        super(itemView);
        tv_disrcription = itemView.findViewById(R.id.tv_disrcription);
        img_icon = itemView.findViewById(R.id.img_icon);
    }
}
