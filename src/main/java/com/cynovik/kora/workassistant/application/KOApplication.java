/*
 * Runs application-wide start-up in a fixed order. It first initialises the REST builder and crash
 * reporting, then creates the enforcement helper. It starts KoreDateTimeService, records the
 * package name, registers lifecycle callbacks that are all empty, and creates AppControl. Server
 * settings are applied last.
 */
package com.cynovik.kora.workassistant.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.helpers.KaEnforcementHelper;
import com.cynovik.ai.koreassistant.service.KoreDateTimeService;
import com.cynovik.kora.abinbev.Configuration;
import com.cynovik.kora.workassistant.utils.Utils;
import com.cynovik.korelib.koranet.KORestBuilder;

import kore.botssdk.application.AppControl;
import kore.botssdk.net.SDKConfiguration;

public class KOApplication extends KaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the REST builder has an application context before any later step or
        // activity asks it for a service.
        KORestBuilder.init(getApplicationContext());

        initializeCrashlytics();

        /*
         * Enforcement Starts Here
         */

        new KaEnforcementHelper();

        // If the service start throws, for example when Android refuses it, the stack trace is
        // printed and start-up continues.
        try {
            startService(new Intent(this, KoreDateTimeService.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        KaEnforcementHelper.PACKAGE_NAME = getApplicationContext().getPackageName();

        // Each callback body is empty, so this registration has no effect on activities.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        /*
         * Enforcement Ends Here
         */
        new AppControl(getApplicationContext());

        setSubModuleUrls();

    }

    private void initializeCrashlytics() {
        // Collection is switched on only for release builds; in other builds it stays at its
        // default.
        if (Utils.isReleaseBuild()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
    }

    /**
     * Runs at the end of onCreate, so anything reading these settings during the earlier steps
     * sees their previous values.
     */
    private void setSubModuleUrls() {
        // The JWT server, REST server and IP all name the same host, with port "443" passed as a
        // string. The SSL flag comes from Configuration.Server.
        SDKConfiguration.JWTServer.setJwtServerUrl("https://assistant-server.example");
        SDKConfiguration.Server.setServerUrl("https://assistant-server.example");
        SDKConfiguration.Server.setServerIp("assistant-server.example");
        SDKConfiguration.Server.setServerPort("443");
        SDKConfiguration.Server.setIsPresenceSsl(Configuration.Server.IS_PRESENCE_SSL);

    }
}
