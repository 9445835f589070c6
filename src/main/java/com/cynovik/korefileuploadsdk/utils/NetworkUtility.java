package com.cynovik.korefileuploadsdk.utils;

import android.content.Context;

/**
 * The upload module's network check; the same test as the bot SDK's.
 */
public class NetworkUtility {
    public static boolean isNetworkConnectionAvailable(Context context) {
        return kore.botssdk.utils.NetworkUtility.isNetworkConnectionAvailable(context);
    }
}
