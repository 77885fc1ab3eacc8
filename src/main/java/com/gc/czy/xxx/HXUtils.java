/*
 * Reads the channel configuration bundled in the app's assets, the device's Android ID, and
 * whether the package name contains a given piece of text. Every method is static and keeps no
 * state between calls.
 */
package com.gc.czy.xxx;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 渠道配置与设备信息
 */
public class HXUtils {

    /**
     * 渠道配置（assets/sdk_channel.json 的 JSON 文本），读不到时为空串
     */
    public static String getSDKChannel(Context context) {
        try (InputStream in = context.getAssets().open("sdk_channel.json")) {
            // The \\A delimiter matches only at the start of the input, so next() returns the
            // whole file as one token. An empty file makes next() throw, and the catch turns that
            // into an empty string, as it does for a missing file.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            Log.e("HXUtils", "no channel config: " + e);
            return "";
        }
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 包名中是否含有 name
     */
    public static boolean isFR(Context context, String name) {
        // This is a plain case-sensitive substring test: for package com.quaralor.zscqmn, the name
        // "zscq" gives true and "ZSCQ" gives false.
        return context.getPackageName().contains(name);
    }
}
