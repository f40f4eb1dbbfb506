/*
 * Sends purchases to the GameInterface billing SDK, wrapped in a timed wait overlay in the Lua
 * layer and in notifications to GameAssist. Unlike Migu, it does no initialisation of its own and
 * uses the unipay argument as the billing code. onCallSdk shows the overlay, schedules its
 * removal, resolves the order id, starts billing and then notifies GameAssist. The billing
 * callback first tells GameAssist the raw result, then maps it onto ZQSDK's success, failure or
 * cancel calls. Every other lifecycle hook is empty.
 */
package com.dalvorio.sehyzzy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.meloncat.game.GameAssist;
import com.dalvorio.Utils.PrintLog;
import com.dalvorio.Utils.Utils;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

public class MiguPlugin implements SdkListener {
    private final String TAG = "MiguPlugin";

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onGameInited(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onCallSdk(final Activity activity, final String paycodeId, final String unipay, String egame, String mm, String name, String price) {
        // The overlay duration in milliseconds comes from device info. A delay of 3000 hides the
        // wait indicator three seconds after it is shown, whether or not billing has finished.
        int delay = ZQSDK.getInstance().getDeviceInfo().getPlugint();
        PrintLog.i(TAG, "delay: " + delay);
        Utils.callLua("javaCall", "showWait");
        // new Handler() binds to the calling thread's Looper, so this method has to run on a
        // thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.callLua("javaCall", "hideWait");
            }
        }, delay);
        String oidString = ZQSDK.getInstance().getPayOid();
        // Same fallback as in Migu: an empty order id becomes "k" plus the IMSI.
        if (TextUtils.isEmpty(oidString)) {
            oidString = "k" + ZQSDK.getInstance().getDeviceInfo().getImsi();
        }
        PrintLog.i(TAG, "oidString: " + oidString);
        PrintLog.i(TAG, "onCallSdk (activity:" + activity + ", paycodeId: " + paycodeId
                + " unipay:" + unipay + ", egame:" + egame + " mm:" + mm
                + " name:" + name + " price:" + price);

        GameInterface.doBilling(activity, true, true, unipay, oidString, new GameInterface.IPayCallback() {
            @Override
            public void onResult(int resultCode, String billingIndex, Object obj) {
                // GameAssist gets the raw result code before it is mapped, keyed by the same
                // unipay code.
                GameAssist.miguBillingFinish(unipay, resultCode);
                switch (resultCode) {
                    case 1:
                        // As in Migu, result 1 with obj text "10" is a timeout and is reported as
                        // failure with false. Code 2 fails, 3 cancels, and anything else fails.
                        if ("10".equals(obj.toString())) {
                            Toast.makeText(activity, "支付超时", Toast.LENGTH_LONG).show();
                            ZQSDK.getInstance().payFailed(false);
                        } else {
                            ZQSDK.getInstance().paySuccess(true);
                        }
                        break;
                    case 2:
                        ZQSDK.getInstance().payFailed(true);
                        break;
                    case 3:
                        ZQSDK.getInstance().payCancel(true);
                        break;
                    default:
                        ZQSDK.getInstance().payFailed(true);
                        break;
                }
            }
        });
        // Called once doBilling returns, with the same activity and billing code.
        GameAssist.miguBillingNotify(activity, unipay);
    }

    @Override
    public void onExitGame(Activity activity) {

    }

    @Override
    public void onBackgroundInit(Activity activity) {

    }

    @Override
    public void onBackgroundGameInited(Activity activity) {

    }

    @Override
    public void onBackgroundApplicationCreate(Application application) {

    }

    @Override
    public void onBackgroundDestroy(Activity activity) {

    }
}
