/*
 * Supplies the pieces of a report: a per-install random identifier kept in SharedPreferences, a
 * JSON body built from a string map, and a blocking POST of that body to reportUrl that returns
 * the server's reply.
 */
package com.privovo.report.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * 上报工具：唯一标识、请求体、上报请求
 */
public class ReportUtils {

    /** 上报服务器地址 */
    public static String reportUrl = "http://report.example/report";

    /**
     * 本次安装的唯一标识，首次生成后保存在 SharedPreferences 的 key 下
     */
    public static String getUUID(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // The preferences file and the entry inside it share the name key. A missing entry gets a
        // new 36-character UUID, written with apply() so that later calls read it back.
        String uuid = sp.getString(key, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(key, uuid).apply();
        }
        return uuid;
    }

    public static String buildMap(Map<String, String> protocol) {
        return new JSONObject(protocol).toString();
    }

    /**
     * POST 请求体到上报服务器，返回其应答；连不上时为 null
     */
    public static String getUserData(String body) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(reportUrl).openConnection();
            // Turning on output makes HttpURLConnection send a POST instead of a GET.
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Reads the whole reply as one token. An HTTP error status, a refused connection or an
            // empty reply all throw, and each ends in null.
            return new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            Log.e("ReportSDK", "report failed: " + e);
            return null;
        }
    }
}
