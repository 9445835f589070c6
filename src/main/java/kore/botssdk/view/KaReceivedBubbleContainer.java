package kore.botssdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of a message from the bot.
 */
public class KaReceivedBubbleContainer extends KaBaseBubbleContainer {

    public KaReceivedBubbleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
