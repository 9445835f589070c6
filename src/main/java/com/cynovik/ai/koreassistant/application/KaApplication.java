package com.cynovik.ai.koreassistant.application;

import android.app.Application;

/**
 * The assistant's application class; the product's own application extends it.
 */
public class KaApplication extends Application {
}
