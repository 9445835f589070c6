/*
 * Callback that receives a file name and the response text when a chunk upload finishes.
 */
package com.cynovik.korefileuploadsdk.listeners;

public interface ChunkUploadListener {
    void notifyChunkUploadCompleted(String fileName, String response);
}
