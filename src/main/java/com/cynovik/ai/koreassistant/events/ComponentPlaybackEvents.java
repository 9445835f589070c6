package com.cynovik.ai.koreassistant.events;

/**
 * Events of a media download and its playback, posted through ComponentPlaybackPublisher.
 */
public class ComponentPlaybackEvents {

    public static class DownloadBegin {
    }

    public static class DownloadAborted {
    }

    public static class StopPlayback {
    }

    public static class ShowHideHeaderFooter {
    }

    /**
     * fileName is the download's key (its file id); percentage runs 0 to 100.
     */
    public static class UpdateDownloadProgress {
        private final String fileName;
        private final int percentage;

        public UpdateDownloadProgress(String fileName, int percentage) {
            this.fileName = fileName;
            this.percentage = percentage;
        }

        public String getFileName() {
            return fileName;
        }

        public int getPercentage() {
            return percentage;
        }
    }

    /**
     * status is "downloadStatusSuccess" or "downloadStatusFailure".
     */
    public static class DownloadComplete {
        private final String mediaType;
        private final String downloadedFilePath;
        private final String componentId;
        private final String status;

        public DownloadComplete(String mediaType, String downloadedFilePath, String componentId, String status) {
            this.mediaType = mediaType;
            this.downloadedFilePath = downloadedFilePath;
            this.componentId = componentId;
            this.status = status;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getDownloadedFilePath() {
            return downloadedFilePath;
        }

        public String getComponentId() {
            return componentId;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Whether the download of a file may be offered while it is fetched or played.
     */
    public static class EnableDisableMediaDownload {
        public final String fileId;
        public final boolean enable;

        public EnableDisableMediaDownload(String fileId, boolean enable) {
            this.fileId = fileId;
            this.enable = enable;
        }
    }
}
