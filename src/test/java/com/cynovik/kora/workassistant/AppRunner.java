package com.cynovik.kora.workassistant;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import standin.BackendStandIn;

/**
 * Runs the app under Robolectric against the backend stand-in: the stand-in starts before the
 * first application does, and goes back to its first state before each test. It stays outside
 * Robolectric's sandbox, so every test talks to the same server. Each test starts from an empty
 * app state too (see APP_STATE).
 */
public class AppRunner extends RobolectricTestRunner {

    /**
     * Where the app keeps state in static fields. The sandbox keeps the app's classes loaded from
     * one test to the next, so these would carry one test's database, session, caches and screens
     * into the next, where a new process starts without them. Before each test's application is
     * made, each field goes back to its first value (null, 0); a class not in the build is skipped.
     */
    private static final String[] APP_STATE = {
            // the stored session, tokens and bot messages (closed first), and the preferences
            "com.cynovik.korelib.room.db.KODataBase#instance",
            "com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils#instance,preferences",
            // the signed-in user and what was fetched for them
            "com.cynovik.korelib.managers.UserDataManager#userData,authData",
            "com.cynovik.ai.koreassistant.utils.KaUtility#skillsListResponse,koraHelpModel,feedbackDataResponse,teachInitiated,onboardingTextsRes,colorModels",
            "com.cynovik.ai.koreassistant.utils.SocketUpdateListenerImpl#socketUpdateListener,userContext",
            "com.cynovik.ai.koreassistant.utils.BellNotificationUtils#notifications,stats,updates,actions",
            "kore.botssdk.cache.PanelDataLRUCache#instance",
            // singletons made with an earlier test's application, or holding its connections and work
            "kore.botssdk.application.AppControl#instance",
            "kore.botssdk.websocket.SocketWrapper#instance",
            "com.cynovik.ai.koreassistant.websocket.KoraPresenceWrapper#instance",
            "com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager#koraSocketConnectionManager",
            "com.cynovik.korefileuploadsdk.core.KoreWorker#instance",
            "com.cynovik.ai.koreassistant.media.DownloadWorker#instance",
            "com.cynovik.ai.koreassistant.fcm.PushNotificationHandler#mInstance",
            "com.cynovik.ai.koreassistant.views.AlertDialogManager#alertDialog",
            "com.cynovik.ai.koreassistant.adapters.FeaturesAdapter#featureImageMap",
            "com.cynovik.ai.koreassistant.application.ExtendedDataHolder#instance",
            // the size of the files waiting to be sent
            "com.cynovik.ai.koreassistant.fragments.KoraMainComposeFragment#totalFileSize",
            "com.cynovik.ai.koreassistant.activities.AbstractAddInformation#totalFileSize",
            "com.cynovik.ai.koreassistant.activities.MeetingNotesCreationActivity#totalFileSize",
            // the event bus, whose subscribers are an earlier test's screens
            "de.greenrobot.event.EventBus#defaultInstance",
    };

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        BackendStandIn.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        resetAppState(sandbox.getRobolectricClassLoader());
        BackendStandIn.start().reset();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        // The image loader was made with this test's application; its class can only be set up
        // while a test runs, so it is let go here rather than before the next test.
        Class<?> picasso = find(bootstrappedMethod.getDeclaringClass().getClassLoader(), "com.squareup.picasso.Picasso");
        try {
            field(picasso, "singleton").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetAppState(ClassLoader loader) throws Exception {
        // The sockets an earlier test left open are shut as the app shuts them.
        Class<?> sockets = find(loader, "com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager");
        if (sockets != null)
            sockets.getMethod("killInstance").invoke(null);
        Class<?> db = find(loader, "com.cynovik.korelib.room.db.KODataBase");
        Object open = db == null ? null : field(db, "instance").get(null);
        if (open != null)
            open.getClass().getMethod("close").invoke(open);

        for (String entry : APP_STATE) {
            Class<?> type = find(loader, entry.substring(0, entry.indexOf('#')));
            if (type == null)
                continue;
            for (String name : entry.substring(entry.indexOf('#') + 1).split(",")) {
                Field f = field(type, name);
                f.set(null, f.getType() == long.class ? (Object) 0L : null);
            }
        }
        // Two fields whose first value is not null: the app controls and the chosen skill.
        Class<?> acm = find(loader, "com.cynovik.korelib.applicationcontrol.ACMEngine");
        if (acm != null)
            field(acm, "appControl").set(null, field(acm, "appControl").getType().getConstructor().newInstance());
        // The folders FileProvider resolved, which were an earlier test's temporary ones.
        Class<?> files = find(loader, "androidx.core.content.FileProvider");
        ((java.util.Map<?, ?>) field(files, "sCache").get(null)).clear();
        Class<?> constants = find(loader, "kore.botssdk.utils.Constants");
        if (constants != null)
            field(constants, "SKILL_SELECTION").set(null, field(constants, "KORA_SKILL_NAME").get(null));
    }

    private static Class<?> find(ClassLoader loader, String name) {
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
