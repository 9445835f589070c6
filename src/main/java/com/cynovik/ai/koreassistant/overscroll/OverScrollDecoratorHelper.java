package com.cynovik.ai.koreassistant.overscroll;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a list an elastic end: dragged past its first or last item, the list follows the finger
 * part of the way and springs back when let go, instead of the system's edge glow.
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;
    // How far the list moves for each pixel the finger moves past the end.
    private static final float DRAG_RATIO = 0.33f;
    private static final long BOUNCE_BACK_MS = 200;

    /**
     * @param orientation ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL, as the list scrolls
     */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnItemTouchListener(new BounceListener(recyclerView, orientation == ORIENTATION_HORIZONTAL));
    }

    private static class BounceListener implements RecyclerView.OnItemTouchListener {
        private final RecyclerView list;
        private final boolean horizontal;
        private float lastPosition;
        // +1 while pulled past the start, -1 past the end, 0 when not pulled.
        private int pullDirection;

        BounceListener(RecyclerView list, boolean horizontal) {
            this.list = list;
            this.horizontal = horizontal;
        }

        private float position(MotionEvent e) {
            return horizontal ? e.getX() : e.getY();
        }

        private boolean canScroll(int direction) {
            return horizontal ? list.canScrollHorizontally(direction) : list.canScrollVertically(direction);
        }

        private float getOffset() {
            return horizontal ? list.getTranslationX() : list.getTranslationY();
        }

        private void setOffset(float offset) {
            if (horizontal)
                list.setTranslationX(offset);
            else
                list.setTranslationY(offset);
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastPosition = position(e);
                    pullDirection = 0;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float delta = position(e) - lastPosition;
                    lastPosition = position(e);
                    // A finger moving towards the end scrolls towards the start, and the other way.
                    if (pullDirection == 0 && delta != 0 && !canScroll(delta > 0 ? -1 : 1)) {
                        pullDirection = delta > 0 ? 1 : -1;
                    }
                    return pullDirection != 0;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float offset = getOffset() + (position(e) - lastPosition) * DRAG_RATIO;
                    lastPosition = position(e);
                    // The list goes no further back than its resting place.
                    setOffset(offset * pullDirection > 0 ? offset : 0f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pullDirection = 0;
                    if (horizontal)
                        list.animate().translationX(0f).setDuration(BOUNCE_BACK_MS);
                    else
                        list.animate().translationY(0f).setDuration(BOUNCE_BACK_MS);
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
