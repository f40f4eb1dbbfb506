package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.sdk.ZQSDK;

/**
 * Config
 * 
 * 1 如果键值为 ckpoint,则 payDobilling 直接返回空串；dispenseTask 返回测试关卡号
 * 
 * 2 如果键值是game,则返回设备信息中的游戏信息
 * 
 * 3 如果键值是gamelog,则返回游戏log数据
 * 
 * 4 如果键值是account,则返回游戏账户号
 * 
 * 5 如果键值是paycode,则返回支付代码
 * 
 * 6 如果键值是channel,则不回调
 *
 * 7 如果键值是uipack,则返回uipack信息，不为"null"时包装为 {"ui_pack":...}
 */
public class Config {
	
	/**
	 * Set while a request waits in the handler. Cleared in backToGame, or by a branch that sends
	 * no callback.
	 */
	private static boolean busy = false;
	private static int funcId = 0;
	

	public static void init(Activity act) {
		PrintLog.i("Config", "------init-----");
	}

	public static void backToGame(String str_ok, String str_text, int func_id) {
		PrintLog.i("Config", "backToGame >>> str_ok:"+str_ok+", str_text:"+str_text
				+", func_id:"+func_id);
		busy = false;
		Utils.callBackGame(str_ok, str_text, func_id);
	}

	public static void payDobilling(String str_pay, String str_code,
								    String str_billing, String str_name,
								    String str_price, int func_id) {
		PrintLog.i("Config", "payDobilling >>> str_pay:"+str_pay+", str_code:"+str_code
				+", str_billing:"+str_billing+", str_name:"+str_name
				+", str_price:"+str_price+", func_id:"+func_id);

		// "ckpoint" is answered here with empty text, skipping the busy check and the handler.
		// The ckpoint branch in dispenseTask is therefore reached only by a direct call.
		if("ckpoint".equals(str_code)) {
			backToGame("1", "", func_id);
		} else {		
			if (busy) {
				PrintLog.i("Config", "error(is call):"+func_id);			
				Utils.callBackGame("1", "", func_id);
			} else {
				busy = true;
				Config.funcId = func_id;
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
	}
	
	public static void dispenseTask(String str_pay,String str_code,
			                         String str_billing,String str_name,
			                         String str_price) {
		PrintLog.i("Config", "dispense_task >>> str_pay:"+str_pay+", "+" str_code:"+str_code+", "+
		         " str_billing:"+str_billing+", "+" str_name:"+str_name+", "+
		         " str_price:"+str_price);
		// str_code must be non-null, since equals on null throws. For "channel" or any code not
		// listed, no callback is sent, and busy is cleared here.
		if(str_code.equals("account")) {
			String accountId = ZQSDK.getInstance().getDeviceInfo().getAccountId();
			backToGame("1", accountId, funcId);
		} else if(str_code.equals("gamelog")) {
			String gameLog = ZQSDK.getInstance().getDeviceInfo().getGameLog();
			backToGame("1", gameLog, funcId);
		} else if(str_code.equals("channel")) {
			// channel 不回调
			busy = false;
		} else if(str_code.equals("uipack")) {
			String uiPack = ZQSDK.getInstance().getDeviceInfo().getUiPack();
			// The literal string "null" is passed through unwrapped. Any other value is spliced in
			// unquoted, so it must already be JSON: [1,2] becomes {"ui_pack":[1,2]}.
			if(!uiPack.equals("null")) {
				uiPack = "{\"ui_pack\":"+uiPack+"}";
			}
			backToGame("1", uiPack, funcId);
		} else if(str_code.equals("paycode")) {
			String payCode = ZQSDK.getInstance().getDeviceInfo().getPaycode();
			backToGame("1", payCode, funcId);
		} else if(str_code.equals("game")) {
			String game = ZQSDK.getInstance().getDeviceInfo().getGame();
			backToGame("1", game, funcId);
		} else if(str_code.equals("ckpoint")) {
			String ckpoint = ZQSDK.getInstance().getDeviceInfo().getTestCkpoint();
			PrintLog.i("Config", "ckpoint:"+ckpoint);
			backToGame("1", ckpoint, funcId);
		} else {
			busy = false;
		}
		
	}	

	/**
	 * Runs on the looper of the thread that first loads this class. Every message is reported as
	 * handled, including unknown codes.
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
