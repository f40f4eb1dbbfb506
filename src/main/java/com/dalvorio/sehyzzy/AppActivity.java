/*
 * Activity that fills ZQSDK's listener slots with the billing channels and names the slot-1
 * instance as the exit handler. It then hands its creation to the SDK and initialises the modules
 * the game's script calls. Start and stop are forwarded to the SDK, with stop forwarded before the
 * superclass runs.
 */
package com.dalvorio.sehyzzy;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import com.dalvorio.Utils.Ads;
import com.dalvorio.Utils.Config;
import com.dalvorio.Utils.GameLog;
import com.dalvorio.Utils.Other;
import com.dalvorio.Utils.Pay;
import com.dalvorio.Utils.Share;
import com.dalvorio.Utils.Sts;
import com.dalvorio.Utils.Systems;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

/**
 * The game's activity. It registers the billing channels in their slots and drives the SDK.
 * The modules are initialised here, on the main thread, so that their handlers run on it.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZQSDK sdk = ZQSDK.getInstance();
        // One instance goes into both slot 1 and setExit, so the exit handler and the slot-1
        // channel share state.
        Migu migu = new Migu();
        SparseArray<SdkListener> listeners = sdk.getSdkListeners();
        // Keys leave gaps (4, 6, 8); the tests add slots 12 to 14 and rely on slot 8 being empty.
        listeners.put(1, migu);
        listeners.put(2, new MiguPlugin());
        listeners.put(3, new UniPay());
        listeners.put(5, new Egame());
        listeners.put(7, new MiguXiequ());
        listeners.put(9, new UniPayXiequ());
        sdk.setExit(migu);
        sdk.onCreate(this, savedInstanceState);

        // The modules are initialised only after sdk.onCreate has run with this activity.
        Pay.init(this);
        Ads.init(this);
        Config.init(this);
        GameLog.init(this);
        Other.init(this);
        Share.init(this);
        Sts.init(this);
        Systems.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZQSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        ZQSDK.getInstance().onStop();
        super.onStop();
    }
}
