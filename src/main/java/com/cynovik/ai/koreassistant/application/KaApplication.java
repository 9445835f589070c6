package com.cynovik.ai.koreassistant.application;

import android.app.Application;

/**
 * The assistant's application class; the product's own application extends it.
 */
public class KaApplication extends Application {

    /** Drops a cached image, so the next load fetches it again. */
    public static void invalidatePicassoCache(String url) {
        com.squareup.picasso.Picasso.get().invalidate(url);
    }
}
