/*
 * Routes purchases and exit requests to the GameInterface billing SDK for the SdkListener host.
 * initializeApp runs in onCreate and again in onBackgroundInit, and in both places exceptions are
 * caught and printed. onCallSdk picks an order id, starts billing with paycodeId and maps the
 * SDK's numeric result onto the ZQSDK singleton's success, failure and cancel calls. onExitGame
 * shows the SDK's exit prompt and calls ZQSDK.exit only when the player confirms.
 */
package com.dalvorio.sehyzzy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.dalvorio.Utils.PrintLog;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

public class Migu implements SdkListener {
    private final String TAG = "Migu";

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onGameInited(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        PrintLog.i(TAG, "init");
        try {
            GameInterface.initializeApp(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public void onCallSdk(final Activity activity, String paycodeId, String unipay, String egame, String mm, String name, String price) {
        // The order id comes from ZQSDK. When it is null or empty, it falls back to "k" followed
        // by the IMSI from device info, so an IMSI of 123 gives "k123".
        String oidString = ZQSDK.getInstance().getPayOid();
        if (TextUtils.isEmpty(oidString)) {
            oidString = "k" + ZQSDK.getInstance().getDeviceInfo().getImsi();
        }
        PrintLog.i(TAG, "oidString: " + oidString);
        PrintLog.i(TAG, "onCallSdk (activity:" + activity + ", paycodeId: " + paycodeId
                + " unipay:" + unipay + ", egame:" + egame + " mm:" + mm
                + " name:" + name + " price:" + price);

        // paycodeId is the billing index sent to the SDK; unipay, egame, mm, name and price are
        // only logged.
        GameInterface.doBilling(activity, true, true, paycodeId, oidString, new GameInterface.IPayCallback() {
            @Override
            public void onResult(int resultCode, String billingIndex, Object obj) {
                switch (resultCode) {
                    // Result 1 is split. An obj whose text is "10" shows a payment-timeout toast
                    // and reports failure with false, the only place this class passes false. Any
                    // other obj counts as success.
                    case 1:
                        if ("10".equals(obj.toString())) {
                            Toast.makeText(activity, "支付超时", Toast.LENGTH_LONG).show();
                            ZQSDK.getInstance().payFailed(false);
                        } else {
                            ZQSDK.getInstance().paySuccess(true);
                        }
                        break;
                    // Code 2 reports failure, 3 reports cancel, and any other code falls back to
                    // failure.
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
    }

    @Override
    public void onExitGame(Activity activity) {
        PrintLog.i(TAG, "exit");
        // Cancelling the exit prompt does nothing, so the game keeps running.
        GameInterface.exit(activity, new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                ZQSDK.getInstance().exit();
            }

            @Override
            public void onCancelExit() {

            }
        });
    }

    @Override
    public void onBackgroundInit(Activity activity) {
        PrintLog.i(TAG, "onBackgroundInit");
        try {
            // Same initialisation as onCreate, for the background path.
            GameInterface.initializeApp(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
