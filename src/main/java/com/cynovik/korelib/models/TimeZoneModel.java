package com.cynovik.korelib.models;

/**
 * A time zone the user can pick: its id, the city it is named after and the country.
 */
public class TimeZoneModel {
    private String name;
    private String timeZoneName;
    private String countryName;

    public String getName() {
        return name;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public String getCountryName() {
        return countryName;
    }

    private String locale_code;

    public String getLocale_code() {
        return locale_code;
    }
}
