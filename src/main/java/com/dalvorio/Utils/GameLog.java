/*
 * Stores strings sent by the game as timestamped entries in a private SharedPreferences file named
 * by logKeyPrefix. payDobilling posts message 101, and the Handler calls dispenseTask, which saves
 * str_code through saveLog and then answers "1". init resolves and caches the account id, then
 * starts a Timer that runs GameLogFlushTask. uploadLogs starts a GameLogUploadTask thread when
 * entries exist and logLocked is false. The preferences are opened lazily through the SDK
 * activity, so that activity must be set first.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalvorio.sdk.ZQSDK;

import java.util.Timer;

/**
 * GameLog 提供游戏记录功能
 * 将游戏记录信息保存在本地的SharedPreferences中
 */
public class GameLog {
	
	/**
	 * Set by payDobilling and cleared by backToGame once saveLog has committed.
	 */
	private static boolean busy = false;
	private static int funcId = 0;
	private static SharedPreferences prefs = null;
	/**
	 * Created on first use and then reused for every save, so pending edits share one editor.
	 */
	private static SharedPreferences.Editor prefsEditor = null;
	private static String logKeyPrefix = "GAME_LOG";
	private static String accountId = "";
	/**
	 * 60*1000 = 60000 ms, used both as the first delay and as the period of the flush task.
	 */
	static int flushIntervalMs = 60*1000;
	/**
	 * Null until init runs. The null check makes repeated init calls schedule only one task.
	 */
	static Timer flushTimer = null;
	/**
	 * Read by uploadLogs, which starts no upload while it is true.
	 */
	static boolean logLocked = false;

	/**
	 * 初始化：获取账户标识，并启动定时任务
	 */
	public static void init(Activity act) {
		PrintLog.i("GameLog", "------init-----");
		// Called for its side effect of filling the accountId cache; the return value is not used
		// here.
		getAccountId();
		if (flushTimer == null) {
			flushTimer = new Timer();
			flushTimer.schedule(new GameLogFlushTask(),
					flushIntervalMs, flushIntervalMs);
		}
	}

	public static void backToGame(String str_ok, String str_text, int func_id) {
		PrintLog.i("GameLog", "backToGame >>> str_ok:"+str_ok+", str_text:"+str_text
				+", func_id:"+func_id);
		busy = false;
		Utils.callBackGame(str_ok, str_text, func_id);
	}


	public static void payDobilling(String str_pay, String str_code,
								    String str_billing, String str_name,
								    String str_price, int func_id) {
		PrintLog.i("GameLog", "payDobilling >>> str_pay:"+str_pay+", str_code:"+str_code
				+", str_billing:"+str_billing+", str_name:"+str_name
				+", str_price:"+str_price+", func_id:"+func_id);
		if (busy) {
			PrintLog.i("GameLog", "error(is call):"+func_id);			
			Utils.callBackGame("1", "", func_id);
		} else {
			busy = true;
			GameLog.funcId = func_id;
			Message msg = handler.obtainMessage();
			msg.what = 101;
			Bundle bundle = new Bundle();
			bundle.putString("str_pay", str_pay);
			bundle.putString("str_code", str_code);
			bundle.putString("str_billing", str_billing);
			bundle.putString("str_name", str_name);
			bundle.putString("str_price", str_price);
			msg.setData(bundle);	
			handler.sendMessage(msg);			
		}
	}
	
	public static void dispenseTask(String str_pay,String str_code,
			                         String str_billing,String str_name,
			                         String str_price) {
		
		PrintLog.i("GameLog", "dispense_task >>> str_pay:"+str_pay+", "+" str_code:"+str_code+", "+
		         " str_billing:"+str_billing+", "+" str_name:"+str_name+", "+
		         " str_price:"+str_price);
		// Only str_code is stored. The other strings are logged and then dropped.
		saveLog(str_code, funcId);
	}
	
	private static void saveLog(String logValue, int func_id) {
		// For example, time 12345 ms gives the key "GAME_LOG_12345". Two saves in the same
		// millisecond share a key, so the later value replaces the earlier one.
		String logKey = logKeyPrefix + "_" + System.currentTimeMillis();
		SharedPreferences.Editor editor = getPrefsEditor();
		editor.putString(logKey, logValue);
		// commit writes synchronously on the handler's thread, so the game is answered only after
		// the entry is written.
		editor.commit();
		backToGame("1", "", func_id);
	}

	static SharedPreferences getPrefs() {
		if (prefs== null) {
			// Needs the SDK activity to be non-null, and the result is cached after the first
			// call.
			prefs = ZQSDK.getInstance().getAct().getSharedPreferences(logKeyPrefix, Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	static SharedPreferences.Editor getPrefsEditor() {
		if (prefsEditor== null) {
			prefsEditor = ZQSDK.getInstance().getAct().getSharedPreferences(logKeyPrefix, Context.MODE_PRIVATE).edit();
		}
		return prefsEditor;
	}
	
	static String getAccountId() {
		// Only a non-empty value is cached. An empty result is worked out again on the next call.
		if (!TextUtils.isEmpty(accountId)) {
			return accountId;
		}
		
		try {
			// When the SDK account id is the string "null", this falls back in order to the IMEI,
			// then the SIM number, then the Android ID. Any exception is printed, and accountId
			// keeps its earlier value.
			if ("null".equals(ZQSDK.getInstance().getDeviceInfo().getAccountId())) {
				if (!"".equals(ZQSDK.getInstance().getDeviceInfo().getImei())) {
					accountId = ZQSDK.getInstance().getDeviceInfo().getImei();
				} else if (!"".equals(ZQSDK.getInstance().getDeviceInfo().getSimNumber())) {
					accountId = ZQSDK.getInstance().getDeviceInfo().getSimNumber();
				} else {
					accountId = ZQSDK.getInstance().getDeviceInfo().getAndroidId();
				}
			} else {
				accountId = ZQSDK.getInstance().getDeviceInfo().getAccountId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		PrintLog.i("GameLog", "accountId:"+accountId);
		return accountId;
	}
	
	public static void uploadLogs() {
		PrintLog.i("GameLog", "log_size:"+getPrefs().getAll().size() + ", logLock:"+logLocked);
		// getAll counts every stored entry. Each qualifying call starts a new thread, whether or
		// not an earlier upload is still running.
		if (!logLocked && getPrefs().getAll().size()!=0) {
			Thread uploadThread = new Thread(new GameLogUploadTask());
			uploadThread.start();
		}
	}
	
	/**
	 * Bound to the Looper of the thread that initializes the class. Only message 101 is
	 * dispatched.
	 */
	private static Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			Bundle bundle = null;
			PrintLog.i("handler", "msg:"+msg.what);
			switch (msg.what) {
			case 101:
				 bundle = msg.getData();
				 dispenseTask(bundle.getString("str_pay"), bundle
							.getString("str_code"), bundle.getString("str_billing"),
						bundle.getString("str_name"), bundle.getString("str_price"));
				break;
			}
			return true;
		}
	});	
}
