/*
 * Wraps each playback or download event in a new ComponentPlaybackEvents object and posts it
 * through KoreEventCenter. Each method builds one event per call and holds no state.
 */
package com.cynovik.ai.koreassistant.events;

import kore.botssdk.event.KoreEventCenter;

/**
 * Posts the download and playback events on the app's event bus.
 */
public class ComponentPlaybackPublisher {

    public static void publishDownloadBeginEvent() {
        KoreEventCenter.post(new ComponentPlaybackEvents.DownloadBegin());
    }

    /**
     * percentage is passed as given; no check keeps it within 0 to 100.
     */
    public static void publishUpdateDownloadProgressEvent(String fileName, int percentage) {
        KoreEventCenter.post(new ComponentPlaybackEvents.UpdateDownloadProgress(fileName, percentage));
    }

    /**
     * status is passed through unchecked; filePath becomes the event's downloadedFilePath.
     */
    public static void publishDownloadCompleteEvent(String mediaType, String filePath, String componentId, String status) {
        KoreEventCenter.post(new ComponentPlaybackEvents.DownloadComplete(mediaType, filePath, componentId, status));
    }

    public static void publishDownloadAbortedEvent() {
        KoreEventCenter.post(new ComponentPlaybackEvents.DownloadAborted());
    }

    public static void publishShowHideHeaderFooterEvent() {
        KoreEventCenter.post(new ComponentPlaybackEvents.ShowHideHeaderFooter());
    }

    public static void publishEnableDisableMediaDownloadEvent(String fileId, boolean enable) {
        KoreEventCenter.post(new ComponentPlaybackEvents.EnableDisableMediaDownload(fileId, enable));
    }
}
