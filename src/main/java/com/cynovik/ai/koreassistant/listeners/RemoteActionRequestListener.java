/*
 * Callback that asks for more items by id, type and timestamp, or for a deletion.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface RemoteActionRequestListener {
    void loadMore( String itemId,int type, long last_timestamp);

    void deleteResource( String itemId,String resourceId);
}
