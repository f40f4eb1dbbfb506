/*
 * Background service that starts an InitThread on the shared ZQSDK and its activity, then gives
 * every registered SdkListener the background create and init callbacks. On destruction it tells
 * each listener before the superclass tears down, and it offers no binding.
 */
package com.dalvorio.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.dalvorio.listener.SdkListener;

/**
 * Runs while the game is in the background: logs in again and lets every channel initialise
 * itself in the background.
 */
public class ZQService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ZQSDK sdk = ZQSDK.getInstance();
        // InitThread is started before the listener callbacks and runs alongside them.
        new InitThread(sdk, sdk.mActivity).start();
        SparseArray<SdkListener> listeners = sdk.getSdkListeners();
        // SparseArray.valueAt walks keys in ascending order, so slot 1 hears first.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onBackgroundApplicationCreate(getApplication());
            listeners.valueAt(i).onBackgroundInit(sdk.mActivity);
        }
    }

    @Override
    public void onDestroy() {
        SparseArray<SdkListener> listeners = ZQSDK.getInstance().getSdkListeners();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onBackgroundDestroy(ZQSDK.getInstance().mActivity);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
