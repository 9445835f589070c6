/*
 * Callback with no arguments, signalled when a file upload finishes.
 */
package com.cynovik.korefileuploadsdk.listeners;

public interface FileUploadedListener {
    void fileUploaded();
}
