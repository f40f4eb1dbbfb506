/*
 * Pays through the tesm SDK with the unipay code for the SdkListener host; all other hooks are
 * empty. onCallSdk validates name and price, then on a new thread builds a timestamped order id
 * and the parameter map and calls gcpb, which returns the result map directly. The outcome is
 * posted to the UI thread for the ZQSDK singleton. The flow mirrors MiguXiequ, but this class
 * sends the unipay code instead of paycodeId, fills cpparam with the order id and adds two extra
 * fields.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UniPayXiequ implements SdkListener {
    private final String TAG = "UniPayXiequ";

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

        // An empty name or price ends the call with a toast and no ZQSDK callback.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "服务器异常，请重启游戏再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();

                // The formatter is created per call inside the thread, so no SimpleDateFormat
                // instance is shared between threads.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date now = new Date();
                String orderID = simpleDateFormat.format(now);
                String suffix = "2222222222";
                // The 14-digit local timestamp plus the 10-character suffix gives a 24-character
                // id. Two purchases in the same second get the same id.
                String orderIdString = orderID + suffix;
                Map<String, Object> params = new HashMap<String, Object>();   //新建一个名称为params的map
                params.put("tradeActivity", activity);    //放入支付所在的上下文参数值
                params.put("code", unipay);  // 放入计费点参数值
                params.put("price", price);     //放入支付价格参数值
                // cpparam carries the generated order id to the SDK along with the purchase.
                params.put("cpparam", orderIdString);       //放入游戏自定义参数值
                params.put("pipleId", "YOUR_PIPLE_ID"); // 支付渠道
                params.put("sdkVersion", "4.1.3");
                // When the SDK is not loaded, the thread ends without reporting anything to ZQSDK.
                if (tesm.getInstance().isSDKLoaded()) {                 // 判断SDK是否初始化成功
                    final Map<String, String> orderMap = tesm.getInstance().gcpb(params);   //传入参数，获取支付结果
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Here a null map is reported as failure with true, unlike MiguXiequ,
                            // which passes false.
                            if (orderMap == null) {
                                ZQSDK.getInstance().payFailed(true);
                                PrintLog.i(TAG, "sdk init error");
                            } else {
                                String status = orderMap.get("status"); // 返回状态值
                                // Only status "0" is success; a null or any other status is
                                // failure.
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
