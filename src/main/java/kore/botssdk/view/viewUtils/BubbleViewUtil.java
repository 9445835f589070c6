package kore.botssdk.view.viewUtils;

import android.content.res.Resources;
import android.view.ViewGroup;

/**
 * The room a chat bubble's content may take: three quarters of the screen's width, and as much
 * height as the content needs.
 */
public class BubbleViewUtil {

    public static int getBubbleContentWidth() {
        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.75f);
    }

    public static int getBubbleContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
