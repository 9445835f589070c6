package kore.botssdk.view.viewUtils;

import android.view.View;

/**
 * Measures a child with the given specs.
 */
public class MeasureUtils {
    public static void measure(View child, int widthSpec, int heightSpec) {
        child.measure(widthSpec, heightSpec);
    }
}
