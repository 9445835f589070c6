package kore.botssdk.models;

/**
 * A calendar event as a list card's row carries it, with the text its details screen shows.
 */
public class WCalEventsTemplateModel extends BaseCalenderTemplateModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements java.io.Serializable {
        private String reqTextToDispForDetails;

        public String getReqTextToDispForDetails() {
            return reqTextToDispForDetails;
        }
    }
}
