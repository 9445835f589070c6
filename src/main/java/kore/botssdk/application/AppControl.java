package kore.botssdk.application;

import android.content.Context;

import kore.botssdk.view.viewUtils.DimensionUtil;

/**
 * Made once at application start; keeps the application context for the bot screens.
 */
public class AppControl {
    private static AppControl instance;
    private final Context context;
    private DimensionUtil dimensionUtil;

    public AppControl(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }

    /**
     * The instance the application made, or a new one for context when none was made yet.
     */
    public static synchronized AppControl getInstance(Context context) {
        if (instance == null)
            new AppControl(context);
        return instance;
    }

    /**
     * Made on first use, so the density is read from a context that has its resources.
     */
    public DimensionUtil getDimensionUtil() {
        if (dimensionUtil == null)
            dimensionUtil = new DimensionUtil(context);
        return dimensionUtil;
    }

    /**
     * The instance made before, by the application or getInstance(Context).
     */
    public static synchronized AppControl getInstance() {
        return instance;
    }
}
