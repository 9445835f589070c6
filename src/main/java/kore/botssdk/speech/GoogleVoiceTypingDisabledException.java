package kore.botssdk.speech;

/**
 * Thrown when speech input is asked for while the device's voice typing is turned off.
 */
public class GoogleVoiceTypingDisabledException extends Exception {
}
