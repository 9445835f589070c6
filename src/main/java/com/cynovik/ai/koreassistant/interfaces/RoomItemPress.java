/*
 * Callback that receives a map from String keys to Room entries, or just a String id on cancel.
 */
package com.cynovik.ai.koreassistant.interfaces;

import com.cynovik.ai.koreassistant.models.RoomsOfBuildingResponse;

import java.util.Map;

public interface RoomItemPress {
    void roomItemPress(Map<String, RoomsOfBuildingResponse.Room> room);

    void onCancelPress( String  id );
}
