/*
 * Takes one snapshot of every stored log entry and posts it to the server as a single JSON object.
 * Only after the post returns without an exception does it remove exactly the snapshot's keys. On
 * failure nothing is removed, so the entries stay for the next run, and logLocked is cleared in
 * finally in either case.
 */
package com.dalvorio.Utils;

import android.content.SharedPreferences;

import com.dalvorio.http.HttpApi;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.sdk.ZQSDK;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends every stored log entry to the server and removes the sent keys once it accepted them.
 * logLocked is held for the whole upload.
 */
class GameLogUploadTask implements Runnable {

	public void run() {
		GameLog.logLocked = true;
		try {
			// The snapshot is taken once here; a key stored after this line is not in it and so is
			// not removed below.
			Map<String, ?> logs = GameLog.getPrefs().getAll();
			HttpApi.getInstance(ZQSDK.getInstance().getAct()).uploadGameLog(GameLog.getAccountId(),
					new JSONObject(logs).toString(), ZQSDK.getInstance().getDeviceInfo());
			SharedPreferences.Editor editor = GameLog.getPrefs().edit();
			for (String key : logs.keySet()) {
				editor.remove(key);
			}
			editor.commit();
		} catch (HttpRequestException e) {
			e.printStackTrace();
		} finally {
			GameLog.logLocked = false;
		}
	}
}
