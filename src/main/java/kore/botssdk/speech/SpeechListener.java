package kore.botssdk.speech;

import java.util.List;

/**
 * What a screen hears of speech recognition (SiriWaveView passes the recognizer's events on).
 */
public interface SpeechListener {

    void onStartOfSpeech();

    /**
     * The input's loudness in dB, as the recognizer reports it.
     */
    void onSpeechRmsChanged(float rmsdB);

    void onEndOfSpeech();

    /**
     * A SpeechRecognizer.ERROR_* code; recognition has stopped.
     */
    void onError(int error);

    /**
     * The final text, once the user stops speaking.
     */
    void onSpeechResult(String result);

    /**
     * The recognizer's hypotheses so far, while the user speaks.
     */
    void onSpeechPartialResults(List<String> results);
}
