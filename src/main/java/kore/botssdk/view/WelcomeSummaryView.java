package kore.botssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The welcome summary in the chat, that its bindings name as their view.
 */
public class WelcomeSummaryView extends LinearLayout {
    public WelcomeSummaryView(Context context) {
        super(context);
    }

    public WelcomeSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
