package com.cynovik.ai.koreassistant.models;

/**
 * A header row in the building picker's search results ("All Buildings", "All Cities").
 */
public class DropDownHeader {
    private final String headerName;

    public DropDownHeader(String headerName) {
        this.headerName = headerName;
    }

    public String getHeaderName() {
        return headerName;
    }
}
