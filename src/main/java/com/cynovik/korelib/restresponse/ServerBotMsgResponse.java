package com.cynovik.korelib.restresponse;

import java.util.ArrayList;

import kore.botssdk.models.BaseBotMessage;

/**
 * A page of chat history ready for the chat list, with the number of messages the server sent
 * (skipped ones included), which is what the next page's offset moves by.
 */
public class ServerBotMsgResponse {
    private ArrayList<BaseBotMessage> botMessages;
    private int originalSize;

    public ArrayList<BaseBotMessage> getBotMessages() {
        return botMessages;
    }

    public void setBotMessages(ArrayList<BaseBotMessage> botMessages) {
        this.botMessages = botMessages;
    }

    public int getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(int originalSize) {
        this.originalSize = originalSize;
    }
}
