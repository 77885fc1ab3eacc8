/*
 * Signs in a fresh random guest on every login, and init succeeds whenever the product code is
 * non-empty. pay succeeds only when payAnswersPaid is set. All state lives in static fields shared
 * by every caller.
 */
package com.quickgamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.quickgamesdk.callback.QGCallBack;
import com.quickgamesdk.entity.QGOrderInfo;
import com.quickgamesdk.entity.QGRoleInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the QuickGame SDK (sign-in and billing services, not rebuilt): signs in a guest
 * account that it makes itself; billing answers unpaid unless a test sets {@link #payAnswersPaid}.
 */
public class QGManager {

    private static final String TAG = "QGManager";
    /** Set only by a test's own call. */
    public static boolean payAnswersPaid = false;
    public static boolean floatShown = false;
    private static QGCallBack logoutCallback;
    private static String uid, userName, token;

    public static void init(Activity activity, String productCode, QGCallBack callBack) {
        if (productCode != null && !productCode.isEmpty()) {
            callBack.onSuccess();
        } else {
            callBack.onFailed("no product code");
        }
    }

    public static void setLogoutCallback(QGCallBack callBack) {
        logoutCallback = callBack;
    }

    public static void login(Activity activity, QGCallBack callBack) {
        uid = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        userName = "guest" + uid;
        token = UUID.randomUUID().toString();
        Log.i(TAG, "login " + uid);
        callBack.onSuccess();
    }

    public static String getUID() {
        return uid;
    }

    public static String getLoginToken() {
        return token;
    }

    public static String getUserName() {
        return userName;
    }

    public static void showFloat() {
        floatShown = true;
        Log.i(TAG, "float shown");
    }

    public static void hideFloat() {
        floatShown = false;
        Log.i(TAG, "float hidden");
    }

    public static void logout(Activity activity) {
        uid = userName = token = null;
        Log.i(TAG, "logout");
        if (logoutCallback != null) {
            logoutCallback.onSuccess();
        }
    }

    public static void showUserCenter(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(userName).setMessage("uid: " + uid).show();
    }

    public static void pay(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, QGCallBack callBack) {
        Log.i(TAG, "pay " + orderInfo.getProductOrderId() + " " + orderInfo.getOrderSubject() + " "
                + orderInfo.getAmount() + " role " + roleInfo.getRoleId());
        if (payAnswersPaid) {
            callBack.onSuccess();
        } else {
            callBack.onFailed("unpaid");
        }
    }

    public static void setGameRoleInfo(Activity activity, QGRoleInfo roleInfo) {
        Log.i(TAG, "role " + roleInfo.getRoleId() + " " + roleInfo.getRoleName() + " "
                + roleInfo.getRoleLevel() + " " + roleInfo.getServerName());
    }
}
