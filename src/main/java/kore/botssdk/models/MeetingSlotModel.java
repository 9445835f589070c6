package kore.botssdk.models;

/**
 * A proposed meeting slot, times in ms.
 */
public class MeetingSlotModel {

    public static class Slot {
        private long start;
        private long end;

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
