/*
 * Application subclass that adds nothing to the default startup.
 */
package com.quaralor.zscqmn;

import android.app.Application;

public class APPAplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();
    }
}
