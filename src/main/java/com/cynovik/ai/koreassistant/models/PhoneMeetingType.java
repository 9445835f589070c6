package com.cynovik.ai.koreassistant.models;

/**
 * A phone meeting type: a number to dial and an optional extension.
 */
public class PhoneMeetingType extends BaseMeetingType {
    private String number;
    private String extn;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExtn() {
        return extn;
    }

    public void setExtn(String extn) {
        this.extn = extn;
    }
}
