/*
 * Shows the floating menu on the SDK's current activity and logs it. As a Runnable it can be
 * posted to the UI thread.
 */
package com.dalvorio.sdk;

import com.dalvorio.Utils.PrintLog;

class ShowFloatBallTask implements Runnable {
    final ZQSDK sdk;

    ShowFloatBallTask(ZQSDK paramZQSDK) {
        this.sdk = paramZQSDK;
    }

    public void run() {
        sdk.mMenu.show(sdk.mActivity);
        PrintLog.i("ZQSDK", "显示悬浮球");
    }
}
