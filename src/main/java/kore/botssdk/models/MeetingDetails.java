package kore.botssdk.models;

import java.io.Serializable;

/**
 * The meeting that notes belong to: its calendar event id and its time.
 */
public class MeetingDetails implements Serializable {
    private String cId;
    private long start;
    private long end;

    public String getcId() {
        return cId;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
