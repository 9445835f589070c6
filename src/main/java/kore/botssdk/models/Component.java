package kore.botssdk.models;

/**
 * The content of a stored message; for a bot reply the text may be a payload's JSON.
 */
public class Component {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String text;

        public String getText() {
            return text;
        }
    }
}
