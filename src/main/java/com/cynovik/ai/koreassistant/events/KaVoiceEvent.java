/*
 * Event wrapping one voice data string, given at construction and replaceable later through its
 * setter. Receivers may therefore see a changed value.
 */
package com.cynovik.ai.koreassistant.events;

public class KaVoiceEvent {

    private String voiceData;


    public String getVoiceData() {
        return voiceData;
    }

    public void setVoiceData(String voiceData) {
        this.voiceData = voiceData;
    }

    public KaVoiceEvent(String voiceData) {
        this.voiceData = voiceData;
    }
}
