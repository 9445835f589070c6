package kore.botssdk.view.viewUtils;

import android.view.View;

/**
 * Places a measured child at a position in its parent.
 */
public class LayoutUtils {
    public static void layoutChild(View child, int left, int top) {
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
}
