package com.leocardz.link.preview.library;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the link-preview library's result (com.leocardz:link-preview, not served by any
 * registry): what a page says about itself.
 */
public class SourceContent {
    String url = "";
    String cannonicalUrl = "";
    String title = "";
    String description = "";
    final List<String> images = new ArrayList<>();

    /** The address the preview was made for. */
    public String getUrl() {
        return url;
    }

    /** The page's site, e.g. "acme.example". */
    public String getCannonicalUrl() {
        return cannonicalUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }
}
