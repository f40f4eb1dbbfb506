/*
 * Passes "1", an empty string and Pay.payFuncId to Pay.backToGame, then shows a short toast on the
 * SDK's activity when showToast is set. As a Runnable it can be posted to a looper thread, which
 * Toast needs.
 */
package com.dalvorio.sdk;

import android.widget.Toast;

import com.dalvorio.Utils.Pay;

class PayResultTask implements Runnable {
    final ZQSDK sdk;
    final boolean showToast;

    PayResultTask(ZQSDK sdk, boolean showToast) {
        this.sdk = sdk;
        this.showToast = showToast;
    }

    public void run() {
        Pay.backToGame("1", "", Pay.payFuncId);

        if (showToast)
            Toast.makeText(this.sdk.mActivity, "支付成功", Toast.LENGTH_SHORT).show();
    }
}
