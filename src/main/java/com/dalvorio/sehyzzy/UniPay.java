/*
 * Connects the game's purchases to the dcLoader Utils singleton for the SdkListener host.
 * initPayContext runs in onCreate and in onBackgroundInit with a listener that ignores every
 * result, and exceptions there are printed. onCallSdk pays with the unipay code and turns the
 * listener's first flag into a ZQSDK success, failure or cancel call. The remaining hooks do
 * nothing, so purchase results reach ZQSDK only through the listener given to pay.
 */
package com.dalvorio.sehyzzy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.unicom.dcLoader.Utils;
import com.dalvorio.Utils.PrintLog;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

public class UniPay implements SdkListener {
    private final String TAG = "UniPay";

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
            // Utils here is the dcLoader class imported above, not the com.dalvorio.Utils package
            // that PrintLog comes from.
            Utils u = Utils.getInstances();
            // Results reaching this init listener are discarded; purchase outcomes arrive only
            // through the listener passed to pay.
            u.initPayContext(activity, new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String saleCode, int requestCode, int resultCode, String alert) {
                }
            });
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
    public void onCallSdk(Activity activity, String paycodeId, String unipay, String egame, String mm, String name, String price) {
        PrintLog.i(TAG, "onCallSdk (activity:"+activity + ", paycodeId: "+paycodeId
                + " unipay:" + unipay +", egame:" + egame +" mm:" + mm
                + " name:"+name+" price:"+price);
        try {
            // Only the unipay code selects the item; paycodeId, egame, mm, name and price are only
            // logged.
            Utils.getInstances().pay(activity, unipay, new Utils.UnipayPayResultListener() {
                // 支付回调
                @Override
                public void PayResult(String paycode, int flag, int flag2, String error) {
                    // Only the first flag is used: 1 is success, 2 is failure, 3 is cancel, and
                    // any other value is failure. The second flag and the error text are ignored.
                    switch (flag) {
                        case 1:
                            ZQSDK.getInstance().paySuccess(true);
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
        } catch (Exception e) {
            // A thrown exception is only logged, so ZQSDK receives no result for this purchase.
            PrintLog.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void onExitGame(Activity activity) {

    }

    @Override
    public void onBackgroundInit(Activity activity) {
        PrintLog.i(TAG, "onBackgroundInit");
        try {
            Utils u = Utils.getInstances();
            // Repeats the onCreate initialisation for the background path.
            u.initPayContext(activity, new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String saleCode, int requestCode, int resultCode, String alert) {
                }
            });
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
