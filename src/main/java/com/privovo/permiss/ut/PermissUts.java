/*
 * Asks the system for runtime permissions and reports the outcome to a listener. requestPermission
 * either answers "granted" at once, or stores the listener, tip flag and tip text in static fields
 * and starts Helper. Helper is an activity that makes the request and reads those same fields when
 * the result comes back. Because the fields are static, only the most recently stored listener is
 * ever called.
 */
package com.privovo.permiss.ut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 权限申请工具：缺少的权限由透明的 Helper 向系统申请，被拒绝时弹出提示框
 */
public class PermissUts {

    private static PermissionListener listener;
    private static boolean showTip;
    private static TipInfo tipInfo;

    public static void requestPermission(Activity activity, PermissionListener permissionListener,
                                         String[] permissions, boolean isShowTip, TipInfo tip) {
        // One missing permission is enough to send the whole array to Helper, including the ones
        // already granted. When all are held, the listener is called synchronously and the static
        // fields are left untouched.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener = permissionListener;
                showTip = isShowTip;
                tipInfo = tip;
                // The fields must be set before this start, because Helper reads them only later,
                // in onRequestPermissionsResult.
                activity.startActivity(new Intent(activity, Helper.class).putExtra("permissions", permissions));
                return;
            }
        }
        permissionListener.permissionGranted(permissions);
    }

    public static class TipInfo {
        final String title, content, cancel, ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    /**
     * 申请权限并接收结果
     */
    public static class Helper extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Uses request code 1; the result method does not check it.
            requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
            // A single refusal counts as denial of the whole set.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    denied(permissions);
                    return;
                }
            }
            // finish() comes first, so Helper is already closing when the listener runs.
            finish();
            listener.permissionGranted(permissions);
        }

        private void denied(final String[] permissions) {
            if (!showTip) {
                finish();
                listener.permissionDenied(permissions);
                return;
            }
            // The dialog is not cancelable, so the user must pick one of the two buttons to leave
            // it.
            new AlertDialog.Builder(this).setTitle(tipInfo.title).setMessage(tipInfo.content).setCancelable(false)
                    .setNegativeButton(tipInfo.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            listener.permissionDenied(permissions);
                        }
                    }).setPositiveButton(tipInfo.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This path finishes Helper and opens the app's details page in system
                            // settings without calling either listener method, so the caller
                            // learns nothing of the outcome.
                            finish();
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName())));
                        }
                    }).show();
        }
    }
}
