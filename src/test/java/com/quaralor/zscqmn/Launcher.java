/*
 * Starts MainActivity with its permissions already granted and a fixed Android ID, and lets its
 * queued work run. It then prints the application class, the loaded URL, the S9SDK bridge object,
 * the last script sent to the page and the number of reports received. It asserts nothing; it only
 * shows the results of one run for a person to read.
 */
package com.quaralor.zscqmn;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.privovo.report.sdk.ReportServer;
import com.privovo.report.sdk.ReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app under Robolectric, its host here, as a player would: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ReportUtils.reportUrl = ReportServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Granting these three permissions up front keeps the permission helper from starting, so
        // sign-in goes ahead straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper's queue lets posted tasks, such as scripts sent to the page,
        // execute before the printouts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.gcweb));
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("URL loaded: " + page.getLastLoadedUrl());
        System.out.println("bridge S9SDK: " + page.getJavascriptInterface("S9SDK"));
        System.out.println("sent to the page: " + page.getLastEvaluatedJavascript());
        // Waits up to 5 s for four reports; the printed count can be lower if some have not
        // arrived by then.
        for (int i = 0; i < 100 && ReportServer.reports.size() < 4; i++) Thread.sleep(50);
        System.out.println("reports received: " + ReportServer.reports.size());
    }
}
