/*
 * Off the calling thread, initialises device info and then calls loginInit with true, both for the
 * activity it was given.
 */
package com.dalvorio.sdk;

import android.app.Activity;

class LoginInitThread extends Thread {
    final ZQSDK sdk;
    final Activity activity;

    LoginInitThread(ZQSDK paramZQSDK, Activity activity) {
        super();
        this.sdk = paramZQSDK;
        this.activity = activity;
    }

    public void run() {
        super.run();
        sdk.initDevice(activity);
        sdk.loginInit(activity, true);
    }
}
