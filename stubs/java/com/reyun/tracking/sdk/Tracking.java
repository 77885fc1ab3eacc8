package com.reyun.tracking.sdk;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for Reyun's Tracking ad-tracking SDK: logs what it is given.
 */
public class Tracking {

    private static final String TAG = "Tracking";
    private static Application application;

    /**
     * Only logs what it is given, while the Reyun SDK sends its init, registration and login
     * events to Reyun's servers.
     */
    public static void initWithKeyAndChannelId(Application app, String appKey, String channelId) {
        application = app;
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }
}
