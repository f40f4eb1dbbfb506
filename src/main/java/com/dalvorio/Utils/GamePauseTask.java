/*
 * Forwards the pause to every channel in ZQSDK's SparseArray, passing the game's current activity;
 * SparseArray keeps its keys sorted, so channels are told in ascending slot order.
 */
package com.dalvorio.Utils;

import android.util.SparseArray;

import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

/**
 * Tells every registered SDK listener that the game paused.
 */
class GamePauseTask implements Runnable {

	public void run() {
		SparseArray<SdkListener> listeners = ZQSDK.getInstance().getSdkListeners();
		for (int i = 0; i < listeners.size(); i++) {
			listeners.valueAt(i).onPause(ZQSDK.getInstance().getAct());
		}
	}
}
