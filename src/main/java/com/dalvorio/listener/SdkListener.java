/*
 * Defines what every billing channel implements. This covers the activity lifecycle callbacks that
 * ZQSDK forwards, the game-initialised and exit events, and one billing call per purchase. It also
 * covers the background hooks that ZQService calls. ZQSDK keeps channels in a SparseArray keyed by
 * slot and walks them in ascending slot order.
 */
package com.dalvorio.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * A billing channel, registered in a slot of ZQSDK.getSdkListeners(). onCallSdk bills one
 * purchase; the Background hooks are called from ZQService.
 */
public interface SdkListener {

    void onApplicationCreate(Application application);

    void onGameInited(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Bills one purchase, given the paycode id, the unipay, egame and mm code strings, and the
     * commodity's name and price as strings.
     */
    void onCallSdk(Activity activity, String paycodeId, String unipay, String egame, String mm, String name, String price);

    void onExitGame(Activity activity);

    void onBackgroundInit(Activity activity);

    void onBackgroundGameInited(Activity activity);

    void onBackgroundApplicationCreate(Application application);

    void onBackgroundDestroy(Activity activity);
}
