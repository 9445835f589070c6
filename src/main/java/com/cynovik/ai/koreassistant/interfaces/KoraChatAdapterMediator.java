/*
 * Contract through which callers read, add, remove and count BaseBotMessage entries held by an
 * implementer, and ask it to animate or scroll; no order between these calls is fixed here.
 */
package com.cynovik.ai.koreassistant.interfaces;

import java.util.ArrayList;

import kore.botssdk.models.BaseBotMessage;

public interface KoraChatAdapterMediator {
    boolean isEOD();

    BaseBotMessage getItem(int pos);

    ArrayList<BaseBotMessage> getItemRange(int startIndex, int endIndex);

    void deleteMessageFromAdapter();

    void addMessageToChatAdapter(BaseBotMessage message);

    void animateView(boolean isAnimate);

    void addMessagesToChatAdapter(ArrayList<BaseBotMessage> baseBotMessages);

    int getItemCount();

    void actionScrollUp(int x, int y);

    void clearAllMessages();
}
