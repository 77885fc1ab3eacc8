/*
 * The setters only store their values; nothing reads them.
 */
package com.bytedance.applog;

/**
 * Stand-in for AppLog's init settings.
 */
public class InitConfig {
    final String appId, channel;
    private int uriConfig;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public void setEnablePlay(boolean enablePlay) { this.enablePlay = enablePlay; }
}
