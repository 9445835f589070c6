package kore.botssdk.models;

/**
 * A meeting with notes, as the meeting notes card lists it: its title, its time and whether its
 * row starts a new day.
 */
public class CalEventsTemplateModel extends BaseCalenderTemplateModel {
    private String title;
    private String knowledgeId;
    private Duration duration;
    private boolean showDate;

    public String getTitle() {
        return title;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public Duration getDuration() {
        return duration;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * Start and end, in milliseconds.
     */
    public static class Duration implements java.io.Serializable {
        private double start;
        private double end;

        public double getStart() {
            return start;
        }

        public double getEnd() {
            return end;
        }
    }
}
