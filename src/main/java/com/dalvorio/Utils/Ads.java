/*
 * Takes one request at a time and hands it to an SDK listener. payDobilling sets busy, saves
 * func_id in funcId, packs the five strings into a Bundle and posts message 101 to a static
 * Handler. The handler unpacks the Bundle into dispenseTask, which passes the values to listener
 * 13 if one is registered and then answers the game through backToGame, which clears busy. A call
 * made while busy is answered at once and is not queued.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

public class Ads {
	
	/**
	 * Set when payDobilling posts a message; only backToGame clears it, so exactly one request is
	 * in flight.
	 */
	private static boolean busy = false;
	/**
	 * The bundle carries no func_id, so dispenseTask reads it from here. The busy check keeps a
	 * second request from overwriting it.
	 */
	private static int funcId = 0;

	/**
	 * Only logs; it sets no state, and the other methods do not depend on it.
	 */
	public static void init(Activity act) {
		PrintLog.i("Ads", "------init-----");
	}

	public static void backToGame(String str_ok, String str_text, int func_id) {
		PrintLog.i("Ads", "backToGame");
		// Cleared before the callback, so a new payDobilling made from inside the game's callback
		// is accepted.
		busy = false;
		Utils.callBackGame(str_ok, str_text, func_id);
	}

	public static void payDobilling(String str_pay, String str_code,
								    String str_billing, String str_name,
								    String str_price, int func_id) {
		PrintLog.i("Ads", "payDobilling　(str_pay:"+str_pay+", str_code:"+str_code
				+", str_billing:"+str_billing+", str_name:"+str_name
				+", str_price:"+str_price+", func_id:"+func_id+")");
		if (busy) {
			PrintLog.i("Ads", "error(is call)");			
			// A rejected call gets the same "1" with empty text that a finished request gets. The
			// saved funcId is left untouched.
			Utils.callBackGame("1", "", func_id);
		} else {
			busy = true;
			Ads.funcId = func_id;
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
		PrintLog.i("Ads", "dispense_task (str_pay:"+str_pay+", "+" str_code:"+str_code+", "+
		         " str_billing:"+str_billing+", "+" str_name:"+str_name+", "+
		         " str_price:"+str_price);
		// The listener gets the SDK activity, the request strings except str_pay, and
		// Pay.commodityName and Pay.commodityPrice.
		SdkListener l = ZQSDK.getInstance().getSdkListeners().get(13);
		if (l != null) {
			l.onCallSdk(ZQSDK.getInstance().getAct(),str_code,str_billing,str_name,
					str_price,Pay.commodityName,Pay.commodityPrice);
		}
		// Runs after onCallSdk returns. With no listener at 13, the game still gets "1".
		backToGame("1", "", funcId);
	}	

	/**
	 * Built without a Looper argument, so it binds to the Looper of the thread that initializes
	 * the class. Codes other than 101 are only logged, and returning true marks every message
	 * handled.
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
