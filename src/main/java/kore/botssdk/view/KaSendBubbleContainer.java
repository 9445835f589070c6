package kore.botssdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of a message the user sent.
 */
public class KaSendBubbleContainer extends KaBaseBubbleContainer {

    public KaSendBubbleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
