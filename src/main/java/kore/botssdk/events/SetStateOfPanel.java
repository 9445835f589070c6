package kore.botssdk.events;

/**
 * Posted by the greeting cards once their first data is in, so the panel sheet takes its state.
 */
public class SetStateOfPanel {
}
