/*
 * Events are only logged under the AppLog tag, as strings that tests match.
 */
package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for AppLog's game events: logs each event with its values.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "purchase " + type + " " + name + " " + id + " " + count + " " + channel + " "
                + currency + " " + success + " " + amount);
    }
}
