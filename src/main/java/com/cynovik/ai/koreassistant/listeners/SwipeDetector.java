package com.cynovik.ai.koreassistant.listeners;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the grandparent from intercepting touches while a gesture stays under MIN_DISTANCE pixels
 * and the RecyclerView can still scroll. It always returns false, so the view still gets the
 * event.
 */
public class SwipeDetector implements View.OnTouchListener {
    private float downX, downY;
    private static final int MIN_DISTANCE = 50;
    private LinearLayoutManager linearLayoutManager;

    public SwipeDetector(LinearLayoutManager linearLayoutManagerTmp) {
        super();
        linearLayoutManager = linearLayoutManagerTmp;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claims the gesture at once; the fall-through then compares a zero delta, so a
                // press starts out claimed.
                view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // falls through to the same checks as ACTION_UP
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // swipe vertical?
                if (Math.abs(deltaY) > MIN_DISTANCE) {

                    view.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // When the first and last children are both fully visible, the list cannot scroll,
                // so the parent may take the touch. The item count comes from the layout manager's
                // adapter.
                if(linearLayoutManager != null && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1){
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
               else {
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false; // no swipe horizontally and no swipe vertically
            default:
                return false;
        }
    }
}
