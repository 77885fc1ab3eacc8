/*
 * Drives MainActivity through Robolectric with the QGManager sign-in and billing class, and checks
 * what reaches the page, the logs and the started intents. Each test begins signed in with
 * permissions granted. Helpers rebuild the activity when a test needs other conditions, run the
 * main looper so posted work happens, and read log lines by tag to see which SDK calls were made.
 * Expected page scripts are rebuilt from QGManager's current user, so each must be made after the
 * sign-in it describes.
 */
package com.quaralor.zscqmn;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.gc.czy.xxx.HcWebView;
import com.privovo.permiss.ut.PermissUts;
import com.privovo.report.sdk.ReportServer;
import com.privovo.report.sdk.ReportUtils;
import com.quickgamesdk.QGManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The three permissions the activity requests, in the order the permission helper must receive
     * them.
     */
    private static final String[] PERMISSIONS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HcWebView web;

    /**
     * Builds a fresh activity on each call. setup() takes it through create, start and resume, so
     * anything the activity does on start has already happened when this returns.
     */
    private void start(boolean granted) {
        // ANDROID_ID is fixed so that the login script ends in device-1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.gcweb);
    }

    @Before
    public void signedIn() {
        start(true);
    }

    /**
     * payAnswersPaid is static on QGManager, so without this reset a paid answer would carry over
     * into later tests.
     */
    @After
    public void unpaid() {
        QGManager.payAnswersPaid = false;
    }

    /**
     * Reads QGManager's current uid, user name and token, so calling this after a new login gives
     * a new string.
     */
    private String onLogin() {
        return "javascript:OnLogin(\"" + QGManager.getUID() + "," + QGManager.getUserName() + ","
                + QGManager.getLoginToken() + ",device-1\")";
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /**
     * Idling first lets a dialog posted to the main thread be shown before it is fetched.
     */
    private AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadsGameSignsInAndReports() throws Exception {
        ReportServer.reports.clear();
        ReportUtils.reportUrl = ReportServer.start();
        start(true);
        assertEquals(Config.Url + "&platype=s9", shadowOf(web).getLastLoadedUrl());
        // The page's S9SDK object is the activity itself, so its public methods are what page
        // scripts call.
        assertTrue(shadowOf(web).getJavascriptInterface("S9SDK") == activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(onLogin(), shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(QGManager.floatShown);
        assertTrue(logs("Tracking").contains("register " + QGManager.getUID()));
        assertTrue(logs("AppLog").contains("userUniqueID " + QGManager.getUID()));
        // Polls up to 100 x 50 ms for four reports, then checks that each type is among them;
        // their order is not checked.
        for (int i = 0; i < 100 && ReportServer.reports.size() < 4; i++) Thread.sleep(50);
        for (String type : new String[]{"FTBZP1", "FTBZP2", "FTBZP3", "FTBZP4"})
            assertTrue(ReportServer.reports.toString().contains("\"type\":\"" + type + "\""));
    }

    private PermissUts.Helper askPermissions() {
        // Denied permissions make the activity start the permission helper. Robolectric records
        // that intent but does not launch it, so the helper is built here from the recorded
        // intent.
        start(false);
        PermissUts.Helper helper = Robolectric.buildActivity(PermissUts.Helper.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(helper).getLastRequestedPermission().requestedPermissions);
        // Clears the recorded intent so that a later settings intent is the next one read.
        shadowOf(helper).clearNextStartedActivities();
        return helper;
    }

    @Test
    public void permissionsGrantedWhenAskedGoOnToSignIn() {
        PermissUts.Helper helper = askPermissions();
        // Nothing has been sent to the page before the permission result arrives.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so this grants all three.
        helper.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(onLogin(), shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void appLogStaysOffWhenChannelHasNoTtFlag() throws Exception {
        PermissUts.Helper helper = askPermissions();
        // The private isTT field is forced to false after start but before the permissions are
        // granted, so the code run on grant sees it. ShadowLog.clear removes the init lines left
        // by the earlier signed-in start.
        java.lang.reflect.Field isTT = MainActivity.class.getDeclaredField("isTT");
        isTT.setAccessible(true);
        isTT.set(activity, false);
        ShadowLog.clear();
        helper.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(onLogin(), shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(logs("AppLog").toString().contains("init"));
    }

    @Test
    public void permissionsRefusedShowTipWithSettingsAndCancel() {
        PermissUts.Helper helper = askPermissions();
        // One refusal among the three is enough to show the tip.
        helper.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, -1, 0});
        AlertDialog tip = dialog();
        assertEquals("帮助", shadowOf(tip).getTitle().toString());
        assertTrue(shadowOf(tip).getMessage().toString().startsWith("当前应用缺少必要权限。"));
        assertEquals("设置", tip.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(tip, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(helper).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opened is this app's own details page.
        assertEquals("package:com.quaralor.zscqmn", settings.getDataString());

        // A second round in the same helper: all three are refused, and cancel finishes the helper
        // without any login script reaching the page.
        helper.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1});
        tip = dialog();
        assertEquals("取消", tip.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(tip, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(helper.isFinishing());
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void loginLogoutAndInitSignInAgain() {
        String first = onLogin();
        activity.init();
        shadowOf(Looper.getMainLooper()).idle();
        // Calling init while signed in leaves the last page script unchanged.
        assertEquals(first, shadowOf(web).getLastEvaluatedJavascript());
        activity.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(onLogin(), shadowOf(web).getLastEvaluatedJavascript());
        // QGManager draws a new random uid and token on every login, so the script differs.
        assertFalse(first.equals(onLogin()));

        activity.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(QGManager.floatShown);
        // Logout hides the float and reloads the page exactly once; the init after it signs in
        // again.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        activity.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(QGManager.floatShown);
        assertEquals(onLogin(), shadowOf(web).getLastEvaluatedJavascript());
    }

    private void pay(int price) {
        // orderID is "o" plus the price, so each call's log line can be told apart.
        activity.pay("{productId:'p1',productName:'gems',productDesc:'60 gems',price:" + price + ",ratio:10,"
                + "serverId:'s1',serverName:'one',roleId:'r1',roleName:'hero',roleLevel:3,vip:'2',guild:'g',"
                + "orderID:'o" + price + "',extension:'ext',paytype:'wx',payurl:''}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payIsUnpaidUnlessSetAndReportedFromFifty() {
        pay(60);
        // With the default unpaid answer, the order still reaches QGManager, which logs order ID,
        // subject, amount and role.
        assertTrue(logs("QGManager").contains("pay o60 gems 60 role r1"));
        QGManager.payAnswersPaid = true;
        pay(49);
        pay(50);
        List<String> appLog = logs("AppLog");
        // Only the paid price of 50 is recorded as a purchase. Read through GameReportHelper's
        // format, this is type "60 gems", name "gems", id "p1", count 1, channel "wechat" for
        // paytype wx, currency ¥, success true, amount 50. The 49 and the unpaid 60 are absent.
        assertEquals("purchase 60 gems gems p1 1 wechat ¥ true 50", appLog.get(appLog.size() - 1));
        assertFalse(appLog.toString().contains("true 49") || appLog.toString().contains("true 60"));
    }

    @Test
    public void submitGameDataSetsRoleForEachType() {
        // Each of the three accepted types sets the role. create has no roleLevel and is logged at
        // level 1.
        activity.submitGameData("{type:'create',serverID:1,serverName:'one',data:\"{roleID:'r1',roleName:'a'}\"}");
        activity.submitGameData("{type:'entry',serverID:1,serverName:'one',data:\"{roleID:'r1',roleName:'a',roleLevel:5}\"}");
        activity.submitGameData("{type:'post',serverID:1,serverName:'one',data:\"{roleID:'r1',roleName:'a',roleLevel:6}\"}");
        // The "undefined" and malformed inputs add no role line, so the last three lines are
        // exactly the three calls above.
        activity.submitGameData("undefined");
        activity.submitGameData("{type:");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sdkLog = logs("QGManager");
        assertEquals(List.of("role r1 a 1 one", "role r1 a 5 one", "role r1 a 6 one"), sdkLog.subList(sdkLog.size() - 3, sdkLog.size()));
    }

    @Test
    public void loginCustomOpensUrlUnlessEmpty() {
        // An empty URL opens nothing, so only one VIEW intent is recorded.
        activity.loginCustom("");
        activity.loginCustom("https://pay.example/order?id=1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://pay.example/order?id=1", view.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exitBackKeyAndBackPressAskBeforeLeaving() {
        activity.exit();
        AlertDialog ask = dialog();
        assertEquals("确定退出？", shadowOf(ask).getMessage().toString());
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        // Cancel closes the dialog and keeps the activity open.
        assertFalse(dialog().isShowing() || activity.isFinishing());
        // Both the down and up events are sent; the test then expects a new dialog, whichever of
        // the two events shows it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog key = dialog();
        assertTrue(key != ask && key.isShowing());
        // Pressing back opens yet another dialog instead of leaving.
        activity.onBackPressed();
        assertTrue(dialog() != key && dialog().isShowing());
    }

    @Test
    public void userCenterAndResolution() {
        activity.showUserCenter();
        AlertDialog center = dialog();
        assertEquals(QGManager.getUserName(), shadowOf(center).getTitle().toString());
        assertTrue(shadowOf(center).getMessage().toString().contains(QGManager.getUID()));
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Resolution is width "x" height in pixels, taken from the display metrics.
        assertEquals(dm.widthPixels + "x" + dm.heightPixels, activity.getResolution());
        assertTrue(dm.widthPixels > 0 && dm.heightPixels > 0);
    }

    @Test
    public void lifecycleReachesWebView() {
        // Pause and resume are passed on to the web view.
        controller.pause();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        controller.pause().stop().destroy();
        // Destroying the activity detaches the web view from its parent and destroys it.
        assertNull(web.getParent());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
