/*
 * Renders a bot message, taking the first message part's component as the source of both the text
 * and the template; a universal_search template makes the bubble open the search results when
 * tapped.
 */
package kore.botssdk.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import kore.botssdk.models.BaseBotMessage;
import kore.botssdk.models.BotResponse;
import kore.botssdk.models.ComponentModel;
import kore.botssdk.models.PayloadInner;
import kore.botssdk.models.PayloadOuter;

/**
 * The bubble of a message from the bot: its text, or the text of the template it carries.
 */
public class KaReceivedBubbleLayout extends KaBaseBubbleLayout {

    public KaReceivedBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A search's answer opens its results, one tab per kind found, when tapped.
     */
    @Override
    public void fillBubbleLayout(int position, boolean isClickable, BaseBotMessage message) {
        super.fillBubbleLayout(position, isClickable, message);
        // Assumes the message is a BotResponse with at least one part.
        ComponentModel component = ((BotResponse) message).getMessage().get(0).getComponent();
        final PayloadInner inner = component != null && component.getPayload() != null ? component.getPayload().getPayload() : null;
        if (inner == null || !"universal_search".equals(inner.getTemplate_type()) || inner.getElements() == null) {
            // Recycled bubbles must drop a listener left from an earlier message;
            // setOnClickListener marks a view clickable even for null, so clickable is cleared
            // after it.
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle payload = new Bundle();
                // The elements go as their string form, with position 0 picking the first tab;
                // composeFooterInterface must have been set before the tap.
                payload.putString("data", inner.getElements().toString());
                payload.putInt("position", 0);
                composeFooterInterface.launchActivityWithBundle("universal_search", payload);
            }
        });
    }

    @Override
    protected String getBubbleText(BaseBotMessage message) {
        ComponentModel component = ((BotResponse) message).getMessage().get(0).getComponent();
        PayloadOuter payload = component != null ? component.getPayload() : null;
        if (payload == null)
            return "";
        // Outer text wins, then the inner template's text, else empty: a message built from the
        // text "Hi" shows "Hi".
        if (payload.getText() != null)
            return payload.getText();
        return payload.getPayload() != null && payload.getPayload().getText() != null ? payload.getPayload().getText() : "";
    }
}
