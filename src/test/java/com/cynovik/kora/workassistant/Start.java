package com.cynovik.kora.workassistant;

import android.app.Activity;
import android.content.Intent;

import com.cynovik.kora.workassistant.activities.KOSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the backend stand-in, boots the app from its manifest, launches the splash, follows
 * the screens the app opens, then prints the screen it reached and saves it as
 * target/screen.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Activity activity = AppDriver.start(KOSplashActivity.class, null);
        Intent next;
        while ((next = AppDriver.nextStarted()) != null) {
            activity = AppDriver.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        System.out.println("=== Screen reached ===");
        System.out.print(AppDriver.screen(activity));
        File png = new File("target/screen.png");
        AppDriver.savePng(activity, png);
        System.out.println("=== Saved " + png.getAbsolutePath() + " ===");
    }
}
