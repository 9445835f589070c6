package kore.botssdk.listener;

/**
 * Told of a user action the server asked to track.
 */
public interface AnalyticsListener {
    void userAnalytics(Object activityInfo);
}
