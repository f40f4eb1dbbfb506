/*
 * Off the calling thread, initialises device info for the given activity, then calls loginInit
 * with false on sdk.mActivity.
 */
package com.dalvorio.sdk;

import android.app.Activity;

class InitThread extends Thread {
    final ZQSDK sdk;
    final Activity activity;

    InitThread(ZQSDK paramZQSDK, Activity activity) {
        this.sdk = paramZQSDK;
        this.activity = activity;
    }

    public void run() {
        sdk.initDevice(activity);
        sdk.loginInit(sdk.mActivity, false);
    }
}
