/*
 * Declares one entry point that starts a file upload and reports back to a listener.
 */
package com.cynovik.korefileuploadsdk.core;

import com.cynovik.korefileuploadsdk.listeners.FileUploadedListener;

public interface Work {
    void initiateFileUpload(FileUploadedListener fileUploadedListener);
}
