package kore.botssdk.view.viewUtils;

import android.view.View;

/**
 * Measuring for the views that lay out their children by hand.
 */
public class MeasureUtils {

    /** Measures a child that is not gone with the given specs. */
    public static void measure(View child, int widthSpec, int heightSpec) {
        if (child != null && child.getVisibility() != View.GONE)
            child.measure(widthSpec, heightSpec);
    }
}
