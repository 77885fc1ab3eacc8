/*
 * Hosts the game page in hcw and bridges it to the platform SDKs. onCreate reads the channel
 * settings JSON from HXUtils, loads the page, and then asks for phone and storage permissions.
 * Once they are granted, it starts Tracking and AppLog where enabled and runs sdkinit, which
 * initialises QGManager and then logs in. The page calls the S9SDK methods for login, pay, role
 * data, logout and exit, and each of them that touches the SDK or the view does so on the UI
 * thread. The fields isTrack, isTT and logoutTag are set in onCreate and in the callbacks, and
 * they steer every later call.
 */
package com.quaralor.zscqmn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.gc.czy.xxx.HXUtils;
import com.gc.czy.xxx.HcWebView;
import com.quickgamesdk.QGManager;
import com.quickgamesdk.callback.QGCallBack;
import com.quickgamesdk.entity.QGOrderInfo;
import com.quickgamesdk.entity.QGRoleInfo;
import com.reyun.tracking.sdk.Tracking;
import com.privovo.permiss.ut.PermissUts;
import com.privovo.permiss.ut.PermissionListener;
import com.privovo.report.sdk.ReportSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Set in onCreate; onDestroy blanks it, detaches it and sets it to null.
     */
    private HcWebView hcw;

    private String app_key;

    /**
     * Text for the permission explanation dialog, passed to PermissUts.TipInfo in onCreate.
     */
    private String defaultTitle = "帮助";
    private String defaultContent = "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
    private String defaultCancel = "取消";
    private String defaultEnsure = "设置";

    private String[] requiredPermissions;

    private String productName;
    /**
     * Filled on each successful login and reused as the account id for AppLog and Tracking.
     */
    private String uid;
    private String propsId;
    private int money;

    private String plat_type;
    private String product_code;
    /**
     * True only when the channel JSON has "is_tracking" equal to "1". app_key is read in that
     * case, and Tracking supplies the device id at login.
     */
    private boolean isTrack = false;

    /**
     * True only when "is_tt" is "1". app_name, channel and app_id are read in that case, and
     * AppLog events are sent.
     */
    private boolean isTT = false;
    private String app_name;
    private String channel;
    private String app_id;

    private boolean initTag = false;
    /**
     * Becomes true after an SDK logout and false again on a successful login. init() from the page
     * starts a new login only while it is true.
     */
    private boolean logoutTag = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports the launch before the layout exists. report needs only a Context and does its
        // network work on its own thread.
        ReportSDK.getInstance().report(this,"FTBZP1","master_1","启动APP");

        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hcw = findViewById(R.id.gcweb);
        // Exposes the @JavascriptInterface methods to the page as the global object S9SDK. Those
        // calls arrive on a background thread, which is why most of them post their work to
        // runOnUiThread.
        hcw.addJavascriptInterface(this, "S9SDK");

        // plat_type
        String sdk = HXUtils.getSDKChannel(this);
        // Any missing key throws JSONException and ends parsing at that point. A missing "is_tt"
        // keeps the tracking settings already read but leaves isTT false. A missing "plat_type"
        // leaves it null, so no page is loaded.
        try {
            JSONObject jso = new JSONObject(sdk);

            plat_type = jso.getString("plat_type");

            product_code = jso.getString("product_code");

            String track = jso.getString("is_tracking");
            if(track.equals("1")){
                isTrack = true;
                app_key = jso.getString("app_key");
            }

            String tt = jso.getString("is_tt");
            if(tt.equals("1")){
                isTT = true;
                app_name = jso.getString("app_name");
                channel = jso.getString("channel");
                app_id = jso.getString("app_id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Config.Url already ends with "?v=...", so the platform type joins with "&": plat_type
        // "2" gives "...?v=...&platype=2".
        if(plat_type != null)
            hcw.loadUrl(Config.Url+"&platype="+ plat_type);


        ReportSDK.getInstance().report(this,"FTBZP2","master_2","调起授权");

        // All three permissions are requested together. Only the grant callback goes on to start
        // the SDKs, and permissionDenied does nothing, so a denial means no SDK init and no login.
        requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissUts.TipInfo tipInfo = new PermissUts.TipInfo(defaultTitle, defaultContent, defaultCancel, defaultEnsure);
        PermissUts.requestPermission(MainActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {

                ReportSDK.getInstance().report(MainActivity.this,"FTBZP3","master_3","授权成功");

                // sdk
                if(isTrack)
                    Tracking.initWithKeyAndChannelId(getApplication(), app_key, "_default_");

                // Applog 接入
                InitConfig config = new InitConfig(app_id, app_name);

                config.setUriConfig(0);

                AppLog.setEnableLog(false);

                config.setEnablePlay(true);

                ReportSDK.getInstance().report(MainActivity.this,"FTBZP4","master_4","调起头条AppLog上报激活");

                // The InitConfig above reaches AppLog only when isTT is true. Otherwise app_id and
                // app_name stay null and the config is dropped.
                if(isTT)
                    AppLog.init(MainActivity.this, config);

                // sdkinit follows the reporting setup, so the login it triggers finds Tracking and
                // AppLog already started where they are enabled.
                sdkinit();
            }
            @Override
            public void permissionDenied(@NonNull String[] permission) {}
        }, requiredPermissions, true, tipInfo);


    }

    /**
     * Starts a QGManager login. On success it collects the account data, hands it to the page's
     * OnLogin function and records the login with the reporting SDKs. On failure nothing happens,
     * so the page gets no callback.
     */
    private void sdkLogin(){
        QGManager.login(this, new QGCallBack() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess() {

                QGManager.showFloat();

                uid = QGManager.getUID();
                String token = QGManager.getLoginToken();
                String name = QGManager.getUserName();
                // The device id comes from Tracking when tracking is on and from HXUtils
                // otherwise. Any exception leaves it null, which shows up as "null" in the result
                // string.
                String deviceID = null;
                try{
                    if(isTrack){
                        deviceID = Tracking.getDeviceId();
                    }else {
                        deviceID = HXUtils.getDeviceID(MainActivity.this);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Comma-joined login record: uid "42", name "bob", token "t" and device "d" give
                // "42,bob,t,d". Null parts become "null", and commas inside values are not
                // escaped.
                final String result = uid +","+ name +","+ token +","+ deviceID;

                // 头条SDK
                if(isTT){
                    AppLog.setUserUniqueID(uid);
                }

                // Clearing the flag keeps a later init() from the page from logging in a second
                // time.
                logoutTag = false;

                // result 作为 JS 字符串字面量传入
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Log.e("ZZZ","--------111------");
                    // JSONObject.quote turns the record into a quoted and escaped JS string
                    // literal, so quotes or backslashes in a name stay inside the argument.
                    hcw.loadUrl("javascript:OnLogin(" + JSONObject.quote(result) + ")");
                } else {
                    // On API 19 and above the script runs asynchronously. The callback only logs
                    // the value the script returns.
                    hcw.evaluateJavascript("javascript:OnLogin(" + JSONObject.quote(result) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.e("ZZZ", "result>" + "-------222-------" + value);
                        }
                    });

                    // These registration and login events sit in the API 19+ branch, so they are
                    // sent only on those versions.
                    if (isTrack) {
                        Tracking.setRegisterWithAccountID(uid);
                    }

                    // 头条SDK
                    if (isTT) {
                        GameReportHelper.onEventRegister("wechat", true);
                    }

                    if(isTrack){
                        Tracking.setLoginSuccessBusiness(uid);
                    }
                }
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    /**
     * Sets the logout callback first, then initialises QGManager with product_code. On success it
     * marks initTag and logs in. On failure it calls sdkinit again at once, with no delay or
     * count, until init succeeds.
     */
    private void sdkinit() {
        QGManager.setLogoutCallback(new QGCallBack() {
            @Override
            public void onSuccess() {
                // After an SDK logout the float is hidden, logoutTag is set and the page reloads,
                // so an init() call from the reloaded page starts a fresh login.
                QGManager.hideFloat();
                logoutTag = true;
                hcw.reload();
            }

            @Override
            public void onFailed(String s) {

            }
        });

        QGManager.init(this, product_code, new QGCallBack() {
            @Override
            public void onSuccess() {
                initTag = true;
                sdkLogin();
            }

            @Override
            public void onFailed(String s) {
                initTag = false;
                sdkinit();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hcw is resumed and paused together with the activity.
        hcw.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hcw.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(hcw!=null){
            // The view is blanked and its history cleared, then it is removed from its parent
            // before destroy(). The field is set to null so the check above skips it afterwards.
            hcw.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            hcw.clearHistory();
            ((ViewGroup)hcw.getParent()).removeView(hcw);
            hcw.destroy();
            hcw = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 返回事件处理
    @Override
    public void onBackPressed() {
        // Back always asks for confirmation instead of moving through the page history.
        showExitDia();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean state = true;
        // Back reaches the dialog here only when the page has history. Otherwise the default
        // handling runs, and for the back key that ends in onBackPressed, which shows the same
        // dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK && hcw.canGoBack()){
            showExitDia();
        }else
            state = super.onKeyDown(keyCode, event);
        return state;
    }

    public void showExitDia(){
        new AlertDialog.Builder(this).setMessage("确定退出？")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming finishes the activity and then ends the whole process with
                        // System.exit(0).
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }


    /**
     * ****************************************js交互*******************************************************************
     */


    @JavascriptInterface
    public void init() {
        // Called by the page when it starts. It logs in only after a logout, because the first
        // login is driven by sdkinit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(logoutTag){
                    sdkLogin();
                }
            }
        });
    }

    @JavascriptInterface
    public void login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts a login on every call, whatever logoutTag holds.
                sdkLogin();
            }
        });
    }

    /**
     * Fills PayParams field by field from the page's JSON. The first missing or mistyped key
     * throws, and the exception is printed. That field and all later ones keep their defaults, and
     * a string that is not JSON returns an empty PayParams. getInt also accepts numeric strings
     * such as "6".
     */
    private PayParams parsePayParams(String jsonStr) {
        PayParams params = new PayParams();
        try {
            JSONObject json = new JSONObject(jsonStr);
            params.setProductId(json.getString("productId"));
            params.setProductName(json.getString("productName"));
            params.setProductDesc(json.getString("productDesc"));
            params.setPrice(json.getInt("price"));
            params.setRatio(json.getInt("ratio"));
            params.setServerId(json.getString("serverId"));
            params.setServerName(json.getString("serverName"));
            params.setRoleId(json.getString("roleId"));
            params.setRoleName(json.getString("roleName"));
            params.setRoleLevel(json.getInt("roleLevel"));
            params.setVip(json.getString("vip"));
            params.setGuild(json.getString("guild"));
            params.setOrderID(json.getString("orderID"));
            params.setExtension(json.getString("extension"));
            params.setPaytype(json.getString("paytype"));
            params.setPayurl(json.getString("payurl"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @JavascriptInterface
    public void pay(String json) {
        // Parsing runs on the bridge thread, and the values are copied into final locals for the
        // UI-thread Runnable. These locals hide the fields of the same names.
        final PayParams ppa = parsePayParams(json);
        final String serverId = ppa.getServerId();
        final String serverName = ppa.getServerName();
        final String roleId = ppa.getRoleId();
        final String roleName = ppa.getRoleName();
        final int roleLevel = ppa.getRoleLevel();
        final String productDesc = ppa.getProductDesc();
        final String propsId = ppa.getProductId();
        final String productName = ppa.getProductName();
        final int money = ppa.getPrice();
        final String callBackInfo = ppa.getExtension();
        final String orderId = ppa.getOrderID();
        final String paytype = ppa.getPaytype();
        final String vip = ppa.getVip();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QGOrderInfo mOrderInfo = new QGOrderInfo();
                //角色信息
                QGRoleInfo mRoleInfo = new QGRoleInfo();

                mRoleInfo.setRoleId(roleId);
                mRoleInfo.setRoleLevel(roleLevel + "");
                mRoleInfo.setRoleName(roleName);
                mRoleInfo.setServerName(serverName);
                mRoleInfo.setVipLevel(vip + "");
                // The amount is the page's integer price as text, so 6 becomes "6". The count is
                // always one.
                mOrderInfo.setAmount(money + "");
                //购买数量为1
                mOrderInfo.setCount(1);
                //和订单对应的自定义透传参数
                mOrderInfo.setExtrasParams(callBackInfo);
                mOrderInfo.setPayParam(productDesc);
                mOrderInfo.setOrderSubject(productName);
                //productOrderid为商户自己平台的订单号
                mOrderInfo.setProductOrderId(orderId);
                QGManager.pay(MainActivity.this, mRoleInfo, mOrderInfo, new QGCallBack() {

                    // When isTT is set and HXUtils.isFR(this, "quaralor") is true, a purchase
                    // event is sent only for prices of 50 or more: 30 is skipped and 60 is sent.
                    // When isTT is set and isFR is false, every payment is reported. Without isTT
                    // nothing is reported.
                    @Override
                    public void onSuccess() {
                        // 头条SDK
                        if (isTT && HXUtils.isFR(MainActivity.this,"quaralor")) {
                            if(money>=50)
                                GameReportHelper.onEventPurchase(productDesc, productName, propsId, 1, "wechat", "¥", true, money);
                        } else if (isTT) {

                            GameReportHelper.onEventPurchase(productDesc, productName, propsId, 1, "wechat", "¥", true, money);
                        }

                    }

                    @Override
                    public void onFailed(String s) {

                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void loginCustom(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // Null, empty or "undefined" values are ignored. Anything else is opened with an
            // ACTION_VIEW intent.
            if(url!=null && !url.equals("") && !url.equals("undefined"))    {
                Log.e("ZZZ","test:>>"+url);
                String uncoded = URLDecoder.decode(url);
                String out = "";

                try {
                    out = new String(url.getBytes("UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // out holds the same text as url, so the address is parsed as the page sent it.
                Uri content_url = Uri.parse(out );
                intent.setData(content_url);
                startActivity(intent);
            }
            }
        });
    }



    @JavascriptInterface
    public String getResolution() {
        // Runs directly on the bridge thread and returns the current display size, e.g.
        // "1080x1920". Width and height follow the current orientation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    @JavascriptInterface
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome arrives through the logout callback registered in sdkinit.
                QGManager.logout(MainActivity.this);
            }
        });
    }

    @JavascriptInterface
    public void showUserCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QGManager.showUserCenter(MainActivity.this);
           }
        });
    }

    @JavascriptInterface
    public void exit(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the same confirmation dialog as the back key; the dialog has to be built
                // on the UI thread.
                showExitDia();
            }
        });
    }

    /**
     * Forwards role data from the page to QGManager.setGameRoleInfo. The JSON needs serverID,
     * serverName, type and a data entry holding roleID and roleName. A type containing "create"
     * fixes the level at "1", while "entry" and "post" read roleLevel. Types are tested with
     * contains in that order, so "create_entry" counts as create.
     */
    @JavascriptInterface
    public void submitGameData(final String gameData){
        Log.e("ZZZ","<>>>>>>"+gameData);
        runOnUiThread(new Runnable() {

            // Fields of this Runnable. They are overwritten on every run, and each call builds a
            // new Runnable, so nothing carries over between calls.
            private String serverID;
            private String serverName;
            private String type;


            private String roleID;
            private String roleName;
            private String roleLevel;



            @Override
            public void run() {
                if(gameData!=null && !gameData.equals("") && !gameData.equals("undefined")){
                    // A plain text check skips strings without "type". Everything else goes to the
                    // JSON parser, whose errors are printed and dropped.
                    if(gameData.contains("type")){
                        try {
                            JSONObject json = new JSONObject(gameData);
                            // serverID and roleLevel are read with get(...).toString(), so numbers
                            // and strings both work: 3 becomes "3".
                            serverID = json.get("serverID").toString();
                            serverName = json.getString("serverName");
                            type = json.getString("type");
                            if(type.contains("create")){
                                String data = json.getString("data");
                                JSONObject jss = new JSONObject(data);
                                roleID = jss.getString("roleID");
                                roleName = jss.getString("roleName");

                                roleLevel = "1";

                                QGRoleInfo roleInfo = new QGRoleInfo();
                                // Balance, party name and VIP level are fixed values, never taken
                                // from the page.
                                roleInfo.setBalance("1");
                                roleInfo.setPartyName("暂无");
                                roleInfo.setRoleId(roleID);
                                roleInfo.setRoleName(roleName);
                                roleInfo.setServerName(serverName);
                                roleInfo.setVipLevel("0");
                                roleInfo.setRoleLevel(roleLevel);
                                QGManager.setGameRoleInfo(MainActivity.this, roleInfo);
                            }else if(type.contains("entry")){
                                String data = json.getString("data");
                                JSONObject jss = new JSONObject(data);
                                roleID = jss.getString("roleID");
                                roleName = jss.getString("roleName");
                                roleLevel = jss.get("roleLevel").toString();

                                QGRoleInfo roleInfo = new QGRoleInfo();
                                roleInfo.setBalance("1");
                                roleInfo.setPartyName("暂无");
                                roleInfo.setRoleId(roleID);
                                roleInfo.setRoleName(roleName);
                                roleInfo.setServerName(serverName);
                                roleInfo.setVipLevel("0");
                                roleInfo.setRoleLevel(roleLevel);
                                QGManager.setGameRoleInfo(MainActivity.this, roleInfo);
                            }else if(type.contains("post")){
                                String data = json.getString("data");
                                JSONObject jss = new JSONObject(data);
                                roleID = jss.getString("roleID");
                                roleName = jss.getString("roleName");
                                roleLevel = jss.get("roleLevel").toString();

                                QGRoleInfo roleInfo = new QGRoleInfo();
                                roleInfo.setBalance("1");
                                roleInfo.setPartyName("暂无");
                                roleInfo.setRoleId(roleID);
                                roleInfo.setRoleName(roleName);
                                roleInfo.setServerName(serverName);
                                roleInfo.setVipLevel("0");
                                roleInfo.setRoleLevel(roleLevel);
                                QGManager.setGameRoleInfo(MainActivity.this, roleInfo);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                    }
                }else{
                    // Null, empty or "undefined" data is only logged.
                    Log.e("ZZZ","game:>undefined>>"+gameData);
                }


            }
        });
    }

}
