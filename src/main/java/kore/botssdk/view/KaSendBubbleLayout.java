/*
 * Shows the body of a message the user sent.
 */
package kore.botssdk.view;

import android.content.Context;
import android.util.AttributeSet;

import kore.botssdk.models.BaseBotMessage;
import kore.botssdk.models.BotRequest;

/**
 * The bubble of a message the user sent.
 */
public class KaSendBubbleLayout extends KaBaseBubbleLayout {

    public KaSendBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getBubbleText(BaseBotMessage message) {
        // The message must be a BotRequest; any other type fails the cast.
        return ((BotRequest) message).getMessage().getBody();
    }
}
