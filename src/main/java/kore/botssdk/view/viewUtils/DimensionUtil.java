package kore.botssdk.view.viewUtils;

import android.content.Context;

/**
 * The screen's density, for sizes the views compute in code. dp1 is static so any view can read
 * it once AppControl has made the one instance.
 */
public class DimensionUtil {
    /**
     * One density-independent pixel in pixels.
     */
    public static float dp1;
    /**
     * The screen's height in pixels.
     */
    public int screenHeight;

    public DimensionUtil(Context context) {
        dp1 = context.getResources().getDisplayMetrics().density;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The screen's width in pixels.
     */
    public int screenWidth;
}
