/*
 * No-argument callback raised through onRemoveAttachment.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface AttachmentListner {
    public void onRemoveAttachment();
}
