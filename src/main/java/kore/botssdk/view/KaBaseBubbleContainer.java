package kore.botssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The row that holds one chat bubble. It keeps the bubble within the content width, and while it
 * is not active it keeps touches from reaching the bubble, so only current replies can be acted
 * on.
 */
public class KaBaseBubbleContainer extends FrameLayout {
    private boolean viewActive = true;
    private int contentWidth;

    public KaBaseBubbleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewActive(boolean viewActive) {
        this.viewActive = viewActive;
    }

    public void setDimensions(int contentWidth, int contentHeight) {
        this.contentWidth = contentWidth;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !viewActive || super.onInterceptTouchEvent(ev);
    }

    /**
     * The row takes the chat's whole width, so a sent bubble can sit at its far side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int size = MeasureSpec.getSize(parentWidthMeasureSpec);
        if (contentWidth > 0 && contentWidth < size)
            parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }
}
