package kore.botssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The help card of the summary, that its bindings name as their view.
 */
public class KoraSummaryHelpView extends LinearLayout {
    public KoraSummaryHelpView(Context context) {
        super(context);
    }

    public KoraSummaryHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
