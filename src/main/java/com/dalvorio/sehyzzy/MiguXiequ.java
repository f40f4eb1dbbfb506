/*
 * Pays through the tesm SDK for the SdkListener host; every other hook is empty. onCallSdk
 * validates name and price, then on a new thread builds the parameter map and makes the gcpb call,
 * which returns the result map directly. The outcome is posted to the UI thread and reported there
 * to the ZQSDK singleton. The class does no SDK initialisation of its own and only checks
 * isSDKLoaded before paying.
 */
package com.dalvorio.sehyzzy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jy.sdk.tesm;
import com.dalvorio.Utils.PrintLog;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

import java.util.HashMap;
import java.util.Map;

public class MiguXiequ implements SdkListener {
    private final String TAG = "MiguXiequ";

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
    public void onCallSdk(final Activity activity, final String paycodeId, final String unipay, String egame, String mm, String name, final String price) {
        PrintLog.i(TAG, "onCallSdk (activity:"+activity + ", paycodeId: "+paycodeId
                + " unipay:" + unipay +", egame:" + egame +" mm:" + mm
                + " name:"+name+" price:"+price);

        // A missing name or price stops here with a toast and no ZQSDK callback.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "服务器异常，请重启游戏再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The work runs on a fresh thread and switches back with runOnUiThread before calling
        // ZQSDK.
        new Thread() {
            @Override
            public void run() {
                super.run();

                Map<String, Object> params = new HashMap<String, Object>();   //新建一个名称为params的map
                params.put("tradeActivity", activity);    //放入支付所在的上下文参数值
                // paycodeId is the billing index. The price is passed unchanged as a string,
                // unlike Egame, which divides it by 1000.
                params.put("billingIndex", paycodeId);  // 放入计费点参数值
                params.put("price", price);     //放入支付价格参数值
                params.put("cpparam", "");       //放入游戏自定义参数值
                params.put("propsType", "2");
                // If the SDK is not loaded, the thread ends without any callback to ZQSDK, so the
                // caller hears nothing about this purchase.
                if (tesm.getInstance().isSDKLoaded()) {                 // 判断SDK是否初始化成功
                    final Map<String, String> orderMap = tesm.getInstance().gcpb(params);   //传入参数，获取支付结果
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null map is reported as failure with false, the only false flag in
                            // this class.
                            if (orderMap == null) {
                                ZQSDK.getInstance().payFailed(false);
                                PrintLog.i(TAG, "sdk init error");
                            } else {
                                String status = orderMap.get("status"); // 返回状态值
                                // Only a status of exactly "0" counts as success. A missing status
                                // or any other value, such as "1", is reported as failure.
                                if (!"0".equals(status)) {
                                    ZQSDK.getInstance().payFailed(true);
                                } else {
                                    ZQSDK.getInstance().paySuccess(true);
                                }
                            }
                        }
                    });

                }
            }
        }.start();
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
