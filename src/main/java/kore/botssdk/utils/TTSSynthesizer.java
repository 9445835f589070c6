package kore.botssdk.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Reads the bot's replies aloud with the device's text-to-speech engine when the user has turned
 * speech on.
 */
public class TTSSynthesizer {
    private final TextToSpeech textToSpeech;
    private boolean ttsEnabled;
    private boolean ready;

    public TTSSynthesizer(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
            }
        });
    }

    /**
     * The access token names the session the speech belongs to; the device engine needs none.
     */
    public void speak(String text, String accessToken) {
        if (ttsEnabled && ready)
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, accessToken);
    }

    public void stopTextToSpeech() {
        textToSpeech.stop();
    }

    public boolean isTtsEnabled() {
        return ttsEnabled;
    }

    public void setTtsEnabled(boolean ttsEnabled) {
        this.ttsEnabled = ttsEnabled;
    }
}
