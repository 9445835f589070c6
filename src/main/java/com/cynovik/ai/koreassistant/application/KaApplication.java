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
        Picasso.setSingletonInstance(new Picasso.Builder(this).addRequestHandler(new KaSecurePicassoRequestHandler()).build());
    }

    /**
     * Drops the cached image of a URL, so the next load fetches it again (a changed picture
     * keeps its URL).
     */
    public static void invalidatePicassoCache(String url) {
        Picasso.get().invalidate(url);
    }
}
