package kore.botssdk.adapter;

/**
 * Posted when a card's action went to the chat, so the panel sheet over it closes.
 */
public class DissMissBaseSheet {
}
