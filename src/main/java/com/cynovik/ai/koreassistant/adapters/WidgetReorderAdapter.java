/*
 * Lets the user drag a panel's widgets into a new order. Pressing a row's handle asks the drag
 * listener to start a drag; each move then reorders the panel's own widget list in place and tells
 * the RecyclerView. The caller reads the result from getData, which returns the same panel object.
 * Each row holder highlights itself while selected and clears the highlight when released.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.WidgetReOrderActivity;
import com.cynovik.ai.koreassistant.fragments.ItemTouchHelperAdapter;
import com.cynovik.ai.koreassistant.fragments.OnStartDragListener;
import com.cynovik.ai.koreassistant.models.PanelBaseModel;

import java.util.Collections;

import kore.botssdk.utils.StringUtils;

public class WidgetReorderAdapter extends RecyclerView.Adapter<WidgetReorderAdapter.WidgetViewHolder> implements ItemTouchHelperAdapter {

    WidgetReOrderActivity mConext;
    PanelBaseModel panel;
    private final OnStartDragListener mDragStartListener;

    public WidgetReorderAdapter(WidgetReOrderActivity context,PanelBaseModel panel, OnStartDragListener mDragStartListener) {
        this.mConext = context;
        this.panel = panel;
        this.mDragStartListener = mDragStartListener;
    }

    public PanelBaseModel getData() {
        return panel;
    }

    @NonNull
    @Override
    public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mConext).inflate(R.layout.reorder_adapter_layout, parent, false);
        return new WidgetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
       // Widgets with a null, empty or whitespace-only title are shown as "Greetings".
       holder.tv_widget_name.setText(StringUtils.isNullOrEmptyWithTrim(panel.getData().getWidgets().get(position).getTitle())?"Greetings":panel.getData().getWidgets().get(position).getTitle());
        holder.img_menu_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts on the first touch down; returning false leaves the event for
                // any other handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A missing panel, data object or widget list at any level gives zero rows.
        return (panel != null && panel.getData() != null && panel.getData().getWidgets() != null) ? panel.getData().getWidgets().size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the rows in between by one place; moving from 1 to 3 in [A,B,C,D]
        // gives [A,C,B,D] and then [A,C,D,B], which matches what notifyItemMoved shows.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(panel.getData().getWidgets(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(panel.getData().getWidgets(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

    /**
     * Only onItemSelected and onItemClear do anything in the holder: a shadow background while the
     * row is dragged, removed when the drag ends.
     */
    class WidgetViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperAdapter {

        TextView tv_widget_name;
        View img_menu_btn;

        public WidgetViewHolder(View itemView) {
            super(itemView);
            tv_widget_name = itemView.findViewById(R.id.tv_widget_name);
            img_menu_btn = itemView.findViewById(R.id.img_menu_btn);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {

        }

        @Override
        public void onItemDismiss(int position) {

        }

        @Override
        public void onItemSelected() {
            itemView.setBackground(mConext.getResources().getDrawable(R.drawable.shadow_layer_reorder_background));
        }

        @Override
        public void onItemClear() {
            itemView.setBackground(null);
        }
    }
}
