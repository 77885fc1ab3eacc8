package com.quickgamesdk.callback;

/**
 * Stand-in for the QuickGame SDK's callback.
 */
public interface QGCallBack {
    void onSuccess();

    void onFailed(String message);
}
