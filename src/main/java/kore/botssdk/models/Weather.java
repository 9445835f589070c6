package kore.botssdk.models;

/**
 * The weather the greeting card shows: its icon, temperature and description.
 */
public class Weather {
    private String icon;
    private String temp;
    private String desc;

    public String getIcon() {
        return icon;
    }

    public String getTemp() {
        return temp;
    }

    public String getDesc() {
        return desc;
    }
}
