package com.cynovik.korefileuploadsdk.net;

/**
 * The bodies FileUploadService's calls answer with.
 */
public class FileUploadResponse {

    public static class FileToken {
        private String fileToken;

        public String getFileToken() {
            return fileToken;
        }
    }

    /**
     * The stored file: its id, and its preview's URL when a thumbnail was sent.
     */
    public static class UploadedFile {
        private String fileId;
        private String thumbnailURL;

        public String getFileId() {
            return fileId;
        }

        public String getThumbnailURL() {
            return thumbnailURL;
        }
    }
}
