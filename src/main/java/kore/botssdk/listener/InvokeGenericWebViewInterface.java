package kore.botssdk.listener;

/**
 * The screen that opens links from the chat's parts.
 */
public interface InvokeGenericWebViewInterface {
}
