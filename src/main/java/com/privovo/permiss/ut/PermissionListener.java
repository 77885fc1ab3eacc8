package com.privovo.permiss.ut;

import android.support.annotation.NonNull;

/**
 * 权限申请回调接口
 */

public interface PermissionListener {
    /**1.授权成功
     */
    void permissionGranted(@NonNull String[] permission);

    /**2.授权失败，执行一些失败事件，不要在这里跳转弹窗，不然会过多的弹窗跳转
     */
    void permissionDenied(@NonNull String[] permission);
}
