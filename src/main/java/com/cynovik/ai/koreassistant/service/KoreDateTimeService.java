package com.cynovik.ai.koreassistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the application at launch; runs for the life of the app and offers no binding.
 */
public class KoreDateTimeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
