package com.cynovik.ai.koreassistant.models;

/**
 * The time the meeting needs its rooms for (ms); the server marks each room available or not for
 * it. Sent as the query value "start,end".
 */
public class RoomsPayloadModel {
    private final long startTime;
    private final long endTime;

    public RoomsPayloadModel(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return startTime + "," + endTime;
    }
}
