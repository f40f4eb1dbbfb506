/*
 * Central singleton through which the game and the channels meet. onCreate must run first: it
 * stores the activity, application and telephony service, forwards creation to each registered
 * channel and starts login on its own thread. Later work returns to the main thread either as
 * numbered messages on mHandler, served by SdkMessageCallback, or through runOnUiThread on the
 * stored activity. Pay results reach the game through Pay.backToGame with Pay's current callback
 * id.
 */
package com.dalvorio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.Toast;

import com.dalvorio.Utils.Pay;
import com.dalvorio.Utils.PrintLog;
import com.dalvorio.http.HttpApi;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.listener.ExpandOther;
import com.dalvorio.listener.MoreGameListener;
import com.dalvorio.listener.PayLevelListener;
import com.dalvorio.listener.PluginListener;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.listener.XiaomiListener;
import com.dalvorio.module.DeviceInfo;

/**
 * The SDK's one instance: the game's activity, the channels by slot, the hooks the game hands
 * in, and the main-thread handler that SdkMessageCallback serves.
 */
public class ZQSDK {
    private static ZQSDK instance;

    public Activity mActivity;
    public Application mApplication;
    public FloatBallView mMenu;
    public TelephonyManager mTelephonyManager;
    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), new SdkMessageCallback(this));

    /**
     * Channels keyed by slot and always walked in ascending key order; a channel added after
     * onCreate misses its onCreate call.
     */
    private final SparseArray<SdkListener> sdkListeners = new SparseArray<>();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * The channel that handles exit, if any; getExitType reports whether one is set.
     */
    private SdkListener exit;
    private ExpandOther expandOther;
    private XiaomiListener xiaomiListener;
    private MoreGameListener moreGameListener;
    private PayLevelListener payLevelListener;
    private PluginListener pluginListener;

    /**
     * Synchronized lazy creation; the static reference keeps the one instance for the rest of the
     * process.
     */
    public static synchronized ZQSDK getInstance() {
        if (instance == null) {
            instance = new ZQSDK();
        }
        return instance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Every later use of mActivity and mApplication depends on these assignments; before
        // onCreate, paySuccess, payFailed and payCancel throw a NullPointerException.
        mActivity = activity;
        mApplication = activity.getApplication();
        mTelephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        for (int i = 0; i < sdkListeners.size(); i++) {
            sdkListeners.valueAt(i).onCreate(activity, savedInstanceState);
        }
        // Login starts on a new thread only after every channel has had onCreate, so its network
        // calls stay off the UI thread.
        new LoginInitThread(this, activity).start();
    }

    public void onStart() {
        // Only queues the code; SdkMessageCallback acts on it later on the main thread, and onStop
        // works the same way.
        mHandler.sendEmptyMessage(276);
    }

    public void onStop() {
        mHandler.sendEmptyMessage(275);
    }

    /**
     * Reads the phone's ids; those that cannot be read stay "". The three phone ids need
     * READ_PHONE_STATE, so they are read or refused together.
     */
    void initDevice(Activity activity) {
        // A SecurityException on one read skips the reads after it, which keep ""; an id already
        // read before the exception keeps its value.
        try {
            deviceInfo.imei = emptyIfNull(mTelephonyManager.getDeviceId());
            deviceInfo.imsi = emptyIfNull(mTelephonyManager.getSubscriberId());
            deviceInfo.simNumber = emptyIfNull(mTelephonyManager.getSimSerialNumber());
        } catch (SecurityException e) {
            PrintLog.e("ZQSDK", "phone ids: " + e.getMessage());
        }
        // Read outside the try, so the Android id is filled even when the phone ids are refused.
        deviceInfo.androidId = emptyIfNull(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String emptyIfNull(String id) {
        return id == null ? "" : id;
    }

    /**
     * Logs in with the server, then loads the paycodes and, when showMenu, shows the float ball.
     */
    void loginInit(Activity activity, boolean showMenu) {
        try {
            // A failed login is only logged, so the messages below are still sent and the next
            // steps run with DeviceInfo still holding its defaults or earlier values.
            HttpApi.getInstance(activity).login(deviceInfo);
        } catch (HttpRequestException e) {
            e.printStackTrace();
        }
        // Queued before 272, and one looper handles both in order, so 277 is processed before the
        // float ball message.
        mHandler.sendEmptyMessage(277);
        if (showMenu) {
            mHandler.sendEmptyMessage(272);
        }
    }

    void showMenuView() {
        // Each call replaces any earlier mMenu with a new instance; ShowFloatBallTask then runs on
        // the UI thread.
        mMenu = new FloatBallView(0, 100, Gravity.LEFT | Gravity.TOP);
        mActivity.runOnUiThread(new ShowFloatBallTask(this));
    }

    void startService(Application application) {
        // Uses the application as the context, so starting the service does not depend on an
        // activity.
        application.startService(new Intent(application, ZQService.class));
    }

    void stopService() {
        mApplication.stopService(new Intent(mApplication, ZQService.class));
    }

    public void paySuccess(boolean showToast) {
        // Success goes through PayResultTask, while failure and cancel share answerPay below.
        mActivity.runOnUiThread(new PayResultTask(this, showToast));
    }

    public void payFailed(boolean showToast) {
        // Result "2" means failure; the toast text is passed only when showToast is true.
        answerPay("2", showToast ? "支付失败" : null);
    }

    public void payCancel(boolean showToast) {
        answerPay("3", showToast ? "支付取消" : null);
    }

    /**
     * On the UI thread it answers the game first with the result code and an empty text, then
     * shows the toast; a null toast means none is shown.
     */
    private void answerPay(final String result, final String toast) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Pay.backToGame(result, "", Pay.payFuncId);
                if (toast != null) {
                    Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void exit() {
        // Queued as 273 for SdkMessageCallback; this returns before anything has been handled.
        mHandler.sendEmptyMessage(273);
    }

    public SparseArray<SdkListener> getSdkListeners() {
        return sdkListeners;
    }

    public SdkListener getExit() {
        return exit;
    }

    public void setExit(SdkListener exit) {
        this.exit = exit;
    }

    /**
     * "1" when an exit listener shows the exit dialog, else "0".
     */
    public String getExitType() {
        return exit != null ? "1" : "0";
    }

    public String getPayOid() {
        // Returns whatever Pay.orderNo holds at the moment of the call.
        return Pay.orderNo;
    }

    public ExpandOther getExpandOther() {
        return expandOther;
    }

    public void setExpandOther(ExpandOther expandOther) {
        this.expandOther = expandOther;
    }

    public XiaomiListener getXiaomiListener() {
        return xiaomiListener;
    }

    public void setXiaomiListener(XiaomiListener xiaomiListener) {
        this.xiaomiListener = xiaomiListener;
    }

    public MoreGameListener getMoreGameListener() {
        return moreGameListener;
    }

    public void setMoreGameListener(MoreGameListener moreGameListener) {
        this.moreGameListener = moreGameListener;
    }

    public PayLevelListener getPayLevelListener() {
        return payLevelListener;
    }

    public void setPayLevelListener(PayLevelListener payLevelListener) {
        this.payLevelListener = payLevelListener;
    }

    public PluginListener getPluginListener() {
        return pluginListener;
    }

    public void setPluginListener(PluginListener pluginListener) {
        this.pluginListener = pluginListener;
    }

    public Activity getAct() {
        return mActivity;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getGlobalApplicationContext() {
        // Returns the same object as getApplication, typed as a Context.
        return mApplication;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
