/*
 * Bridges the game's payment calls to the Egame pay SDK through the SdkListener lifecycle hooks.
 * The SDK is initialised in onCreate, and again in onBackgroundInit, where any exception is caught
 * and printed; onCallSdk relies on one of them having run first. onCallSdk checks name and price,
 * converts the price, builds the pay parameters and passes the SDK's success, failure or cancel
 * callback straight to the ZQSDK singleton. All other hooks do nothing.
 */
package com.dalvorio.sehyzzy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.dalvorio.Utils.PrintLog;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

import java.util.HashMap;
import java.util.Map;

public class Egame implements SdkListener {
    private final String TAG = "Egame";

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onGameInited(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        PrintLog.i(TAG, "init");
        // Unlike onBackgroundInit, this call has no try/catch, so an exception here propagates to
        // the caller.
        EgamePay.init(activity);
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
        PrintLog.i(TAG, "onCallSdk (activity:"+activity + ", paycodeId: "+paycodeId
                + " unipay:" + unipay +", egame:" + egame +" mm:" + mm
                + " name:"+name+" price:"+price);

        // An empty name or price stops the purchase with a toast, and nothing is reported to
        // ZQSDK.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "服务器异常，请重启游戏再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The price is divided by 1000 with integer division, so "5000" becomes 5 and "1500"
        // becomes 1; a non-numeric string throws NumberFormatException.
        Integer priceInteger = Integer.valueOf(price)/1000;
        String priceString = String.valueOf(priceInteger);

        HashMap<String, String> params = new HashMap<String, String>();
        // Only the egame alias and the converted price identify the item; paycodeId, unipay and mm
        // are only logged.
        params.put("priority", "sms");
        params.put("toolsAlias", egame);
        params.put("toolsPrice", priceString);

        EgamePay.pay(activity, params, new EgamePayListener() {
            @Override
            public void paySuccess(Map<String, String> params) {

                ZQSDK.getInstance().paySuccess(true);
            }

            @Override
            public void payFailed(Map<String, String> params, int payCode) {
                // The SDK's payCode is not passed on, so every failure is reported the same way.
                ZQSDK.getInstance().payFailed(true);
            }

            @Override
            public void payCancel(Map<String, String> params) {
                ZQSDK.getInstance().payCancel(true);

            }
        });
    }

    @Override
    public void onExitGame(Activity activity) {

    }

    @Override
    public void onBackgroundInit(Activity activity) {
        PrintLog.i(TAG, "onBackgroundInit");
        try {
            EgamePay.init(activity);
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
