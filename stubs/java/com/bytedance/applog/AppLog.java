/*
 * Each call only writes its arguments to the log under the tag AppLog.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ByteDance's AppLog analytics SDK: logs what it is given.
 */
public class AppLog {

    static final String TAG = "AppLog";

    public static void setEnableLog(boolean enable) {
        Log.i(TAG, "enableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.channel);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "userUniqueID " + id);
    }
}
