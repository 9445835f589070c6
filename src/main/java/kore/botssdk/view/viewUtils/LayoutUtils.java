package kore.botssdk.view.viewUtils;

import android.view.View;

/**
 * Placing for the views that lay out their children by hand.
 */
public class LayoutUtils {

    /** Places a measured child with its top left corner at (left, top). */
    public static void layoutChild(View child, int left, int top) {
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
}
