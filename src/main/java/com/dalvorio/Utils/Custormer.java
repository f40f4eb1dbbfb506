/*
 * Uses the one-request-at-a-time pattern: payDobilling saves func_id, posts the strings as message
 * 101, and the static Handler hands them to dispenseTask. dispenseTask ignores every request
 * string and always answers "1" with empty text. backToGame clears busy, so the next request is
 * accepted only after that answer.
 */
package com.dalvorio.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class Custormer {
	/**
	 * Set in payDobilling and cleared only in backToGame.
	 */
	private static boolean busy = false;
	private static int funcId = 0;
	
	public static void backToGame(String str_ok, String str_text, int func_id) {
		PrintLog.i("Custormer", "backToGame");
		busy = false;
		Utils.callBackGame(str_ok, str_text, func_id);
	}

	

	public static void payDobilling(String str_pay, String str_code,
								    String str_billing, String str_name,
								    String str_price, int func_id) {
		PrintLog.i("Custormer", "payDobilling　(str_pay:"+str_pay+", str_code:"+str_code
				+", str_billing:"+str_billing+", str_name:"+str_name
				+", str_price:"+str_price+", func_id:"+func_id+")");
		if (busy) {
			PrintLog.i("Custormer", "error(is call)");			
			// A call made while busy is answered at once with "1" and empty text. It is not
			// queued, and funcId keeps the earlier request's id.
			Utils.callBackGame("1", "", func_id);
		} else {
			busy = true;
			Custormer.funcId = func_id;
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
		PrintLog.i("Custormer", "dispense_task (str_pay:"+str_pay+", "+" str_code:"+str_code+", "+
		         " str_billing:"+str_billing+", "+" str_name:"+str_name+", "+
		         " str_price:"+str_price);
		
		// Uses the funcId saved by payDobilling, because the Bundle carries no id.
		backToGame("1", "", funcId);
	}	

	/**
	 * Only message 101 is acted on. Other codes are logged, and all are reported handled by
	 * returning true.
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
