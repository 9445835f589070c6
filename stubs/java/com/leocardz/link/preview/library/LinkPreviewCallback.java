package com.leocardz.link.preview.library;

/**
 * Stand-in for the link-preview library's callback (com.leocardz:link-preview, not served by any
 * registry): told when a preview starts and when the page was read.
 */
public interface LinkPreviewCallback {
    void onPre();

    /**
     * @param sourceContent what was read from the page
     * @param isNull        true when nothing could be read
     */
    void onPos(SourceContent sourceContent, boolean isNull);
}
