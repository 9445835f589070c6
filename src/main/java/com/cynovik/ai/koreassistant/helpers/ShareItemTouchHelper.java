/*
 * Swipe callback for a RecyclerView whose rows are ShareEditPrivilegeAdapter.ViewHolder.
 * Selection, drawing and clearing act only on each row's viewForeground layout, so the swipe
 * slides that layout while the rest of the row stays in place. A finished swipe is passed to the
 * listener along with the row's adapter position.
 */
package com.cynovik.ai.koreassistant.helpers;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.adapters.ShareEditPrivilegeAdapter;

public class ShareItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    public ShareItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    /**
     * Reports every move as accepted without changing any data. Whether drags happen at all
     * depends on the dragDirs given to the constructor.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter has pending
        // updates, so the listener may receive -1.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null here when the gesture ends and the state returns to idle.
        if (viewHolder != null) {

            final RelativeLayout foregroundView = ((ShareEditPrivilegeAdapter.ViewHolder) viewHolder).viewForeground;
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Every holder is cast to ShareEditPrivilegeAdapter.ViewHolder; a holder of any other type
        // throws ClassCastException.
        final RelativeLayout foregroundView = ((ShareEditPrivilegeAdapter.ViewHolder) viewHolder).viewForeground;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout foregroundView = ((ShareEditPrivilegeAdapter.ViewHolder) viewHolder).viewForeground;
        // Resets the foreground's translation after the swipe finishes or is cancelled, so
        // recycled rows start in place.
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout foregroundView = ((ShareEditPrivilegeAdapter.ViewHolder) viewHolder).viewForeground;
        // The dX offset moves only the foreground layout, not the whole row.
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Receives the holder, the swipe direction and the adapter position read at swipe time.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
