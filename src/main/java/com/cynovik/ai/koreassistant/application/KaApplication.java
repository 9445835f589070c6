package com.cynovik.ai.koreassistant.application;

import android.app.Application;

import com.squareup.picasso.Picasso;

/**
 * The assistant's application class; the product's own application extends it.
 */
public class KaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Picasso reads local media files through KaSecurePicassoRequestHandler.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).addRequestHandler(new KaSecurePicassoRequestHandler()).build());
        } catch (IllegalStateException e) {
            // set by an earlier start of the application in this process
        }
    }

    /**
     * Drops the cached image of a URL, so the next load fetches it again (a changed picture
     * keeps its URL).
     */
    public static void invalidatePicassoCache(String url) {
        Picasso.get().invalidate(url);
    }
}
