package kore.botssdk.view;

import android.content.Context;
import android.util.AttributeSet;

import kore.botssdk.models.BaseBotMessage;
import kore.botssdk.models.BotResponse;
import kore.botssdk.models.ComponentModel;
import kore.botssdk.models.PayloadOuter;

/**
 * The bubble of a message from the bot: its text, or the text of the template it carries.
 */
public class KaReceivedBubbleLayout extends KaBaseBubbleLayout {

    public KaReceivedBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getBubbleText(BaseBotMessage message) {
        ComponentModel component = ((BotResponse) message).getMessage().get(0).getComponent();
        PayloadOuter payload = component != null ? component.getPayload() : null;
        if (payload == null)
            return "";
        if (payload.getText() != null)
            return payload.getText();
        return payload.getPayload() != null && payload.getPayload().getText() != null ? payload.getPayload().getText() : "";
    }
}
