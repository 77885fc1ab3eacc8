/*
 * Runs the report layer against a local ReportServer and checks what arrives. Two reports keep
 * their type and content, share one 36-character device identifier, and carry a creation time in
 * seconds. A server that cannot be reached makes getUserData return null.
 */
package com.privovo.report.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportSDKTest {

    @Test
    public void reportsReachServerWithSameImei() throws Exception {
        ReportServer.reports.clear();
        // reportUrl is public and static, so pointing it at the local server redirects every
        // report in this process.
        ReportUtils.reportUrl = ReportServer.start();
        Context context = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis() / 1000;
        ReportSDK.getInstance().report(context, "T1", "flag", "first");
        // Waits up to 100 x 50 ms = 5 s for the first report before sending the second, which
        // fixes their order at the server.
        for (int i = 0; i < 100 && ReportServer.reports.size() < 1; i++) Thread.sleep(50);
        ReportSDK.getInstance().report(context, "T2", "flag", "second");
        for (int i = 0; i < 100 && ReportServer.reports.size() < 2; i++) Thread.sleep(50);
        JSONObject first = new JSONObject(ReportServer.reports.get(0));
        JSONObject second = new JSONObject(ReportServer.reports.get(1));
        assertEquals("T1 first T2 second", first.getString("type") + " " + first.getString("content") + " "
                + second.getString("type") + " " + second.getString("content"));
        assertEquals(first.getString("imei"), second.getString("imei"));
        // 36 is the length of a UUID string: 32 hex digits plus 4 hyphens.
        assertEquals(36, first.getString("imei").length());
        // before is taken in whole seconds ahead of the first report, so create_time must fall
        // between it and the current second.
        assertTrue(first.getLong("create_time") >= before && first.getLong("create_time") <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void unreachableServerGivesNull() {
        // Nothing listens on port 1 of loopback, so the connection is refused, the exception is
        // caught, and null is returned.
        ReportUtils.reportUrl = "http://127.0.0.1:1/report";
        assertEquals(null, ReportUtils.getUserData("{}"));
    }
}
