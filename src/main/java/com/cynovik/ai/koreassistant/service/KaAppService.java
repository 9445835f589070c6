package com.cynovik.ai.koreassistant.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.cynovik.korelib.network.NetworkEvents;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.NetworkUtility;

/**
 * The app's background service, started by the splash: it watches the network and posts a
 * NetworkConnectivityEvent on every change, so the bot socket can reconnect when the network is
 * back.
 */
public class KaAppService extends Service {

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KoreEventCenter.post(new NetworkEvents.NetworkConnectivityEvent(NetworkUtility.isNetworkConnectionAvailable(context)));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
