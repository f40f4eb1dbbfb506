/*
 * Sends miscellaneous game requests to different actions chosen by str_code. payDobilling allows
 * one request at a time, saving func_id and posting message 101, which the Handler turns into a
 * dispenseTask call. Most codes answer "1" through backToGame, which clears busy. "ismusic" and
 * "loginui" clear busy without answering. Codes not listed go to the expand-other handler with
 * funcId, and this class sends no answer for them, so busy stays set until backToGame is called.
 * The two-argument backToGame and bdgamePause answer with the stored funcId, so callers do not
 * need to hold the id.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.sdk.DownloadGameDialog;
import com.dalvorio.sdk.ZQSDK;

public class Other {
	
	/**
	 * Set in payDobilling and cleared by backToGame or by the no-callback branches of
	 * dispenseTask.
	 */
	private static boolean busy = false;
	private static int funcId = 0;
	/**
	 * Public, and overwritten with str_billing by each "downgame" request.
	 */
	public static String topic = "";

	public static void init(Activity act) {
		PrintLog.i("Other", "------init-----");
	}

	/**
	 * Answers the request whose id payDobilling saved most recently.
	 */
	public static void backToGame(String str_ok, String str_text) {
		backToGame(str_ok, str_text, funcId);
	}
	
	public static void backToGame(String str_ok, String str_text, int func_id) {
		PrintLog.i("Other", "backToGame >>> is_ok:"+str_ok+", is_text:"+str_text
				+", func_id:"+func_id);
		busy = false;
		Utils.callBackGame(str_ok, str_text, func_id);
	}


	public static void payDobilling(String str_pay, String str_code,
								    String str_billing, String str_name,
								    String str_price, int func_id) {
		PrintLog.i("Other", "payDobilling >>> str_pay:"+str_pay+", str_code:"+str_code
				+", str_billing:"+str_billing+", str_name:"+str_name
				+", str_price:"+str_price+", func_id:"+func_id);
		if (busy) {
			PrintLog.i("Other", "error(is call):"+func_id);			
			// Here a call made while busy is answered with "2", and the earlier request stays
			// pending.
			Utils.callBackGame("2", "", func_id);
		} else {
			busy = true;
			Other.funcId = func_id;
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
		PrintLog.i("Other", "dispense_task >>> str_pay:"+str_pay+", "+" str_code:"+str_code+", "+
		         " str_billing:"+str_billing+", "+" str_name:"+str_name+", "+
		         " str_price:"+str_price);
		// str_code must be non-null. "ismusic" and "loginui" send no callback and clear busy.
		if (str_code.equals("ismusic")) {
			// 不回调游戏
			busy = false;
		} else if (str_code.equals("loginui")) {
			// 不回调游戏
			busy = false;
		} else if (str_code.equals("account")) {
			// 返回游戏账号信息
			String res_info = ZQSDK.getInstance().getDeviceInfo().getAccountId();
			// The account id is passed on as returned, with no fallback to device identifiers.
			PrintLog.i("Other", "account:"+res_info);
			backToGame("1", res_info, funcId);
		} else if (str_code.equals("exit")) {
			backToGame("1", "", funcId);
		} else if (str_code.equals("more")) {
			// With no more-game listener, showMoreGame only logs an error, and the game is still
			// answered "1".
			showMoreGame();
			backToGame("1", "", funcId);
		} else if (str_code.equals("gamestyle")) {
			backToGame("1", "", funcId);
		} else if (str_code.equals("downgame")) {
			topic = str_billing; 
			// The game is answered before the dialog is built, so the callback does not wait for
			// the dialog.
			backToGame("1", "", funcId);
			DownloadGameDialog gameDialog = new DownloadGameDialog(ZQSDK.getInstance().getAct());
			// Not cancellable, so back-key and outside-touch dismissal do not close it. Key events
			// go to DownGameKeyListener.
			gameDialog.setCancelable(false);
			gameDialog.setOnKeyListener(new DownGameKeyListener());
			gameDialog.show();
			
		} else if (str_code.equals("apksign")) {
			// 获取工程签名
			String res_data = Utils.getMetaDataOfStringValue(ZQSDK.getInstance().getApplication(), "NATSIGN");
			// Answers with the application's "NATSIGN" meta-data string, as Utils reads it.
			backToGame("1", res_data, funcId);
		} else if (str_code.equals("xiaomi_topic")) {
			// 小米订阅
			if (ZQSDK.getInstance().getXiaomiListener() != null) {
				// The subscription listener gets str_billing. The answer is "1" whether or not a
				// listener is set.
				ZQSDK.getInstance().getXiaomiListener().onSubscribe(str_billing);
			}
			backToGame("1", "", funcId);
		} else {
			if (ZQSDK.getInstance().getExpandOther() != null) {
				// The handler receives funcId so it can answer the game itself. busy is not
				// cleared on this path.
				ZQSDK.getInstance().getExpandOther().callJava(str_pay, str_code,
					str_billing, str_name, str_price, funcId);
			} else {
				// With no expand-other handler, any unknown code is answered "1" with empty text.
				backToGame("1", "", funcId);
			}
		}		
	}	
	
	public static void bdgamePause() {
		PrintLog.i("Other", "game pause");
		// The pause task is posted to the UI thread, and the game is answered without waiting for
		// it to run.
		ZQSDK.getInstance().getAct().runOnUiThread(new GamePauseTask());
		backToGame("1", "", funcId);
	}

	public static void showMoreGame() {
		if (ZQSDK.getInstance().getMoreGameListener() != null) {
			ZQSDK.getInstance().getMoreGameListener().onMoreGame(ZQSDK.getInstance().getAct());
		} else {
			PrintLog.e("Other", "***************************************************************");
			PrintLog.e("Other", "******************** no more game listener ********************");
			PrintLog.e("Other", "***************************************************************");
		}
	}

	/**
	 * Bound to the Looper of the thread that initializes the class. Codes other than 101 are
	 * logged and ignored.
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
