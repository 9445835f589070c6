package kore.botssdk.listener;

/**
 * Told when spoken replies must stop, e.g. when the user starts to speak.
 */
public interface TTSUpdate {
    void ttsOnStop();
}
