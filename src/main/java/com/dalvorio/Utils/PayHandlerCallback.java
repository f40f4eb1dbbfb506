/*
 * Serves Pay's handler messages, each carrying the five call fields in its Bundle. What 1
 * dispenses at once. What 2 requests the order on a new thread, then posts back to the main
 * looper, where Pay's shared order fields pick the pay dialog, the captcha dialog or immediate
 * dispatch.
 */
package com.dalvorio.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Pay's handler. 1 starts the purchase through dispenseTask; 2 requests the order from the server
 * off the main thread, then on the main thread lets the order's pay status choose: "1" the pay
 * dialog, "2" the captcha dialog, anything else the channel at once.
 */
class PayHandlerCallback implements Handler.Callback {

	public boolean handleMessage(Message msg) {
		Bundle b = msg.getData();
		final String pay = b.getString("str_pay");
		final String code = b.getString("str_code");
		final String billing = b.getString("str_billing");
		final String name = b.getString("str_name");
		final String price = b.getString("str_price");
		if (msg.what == 1) {
			Pay.dispenseTask(pay, code, billing, name, price);
		} else if (msg.what == 2) {
			// This handler is created on the main looper, so the choice below, which may show
			// dialogs, runs on the UI thread whichever thread handles this message.
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			new Thread() {
				public void run() {
					Pay.requestOrder(code, billing, name, price);
					// This is posted only after requestOrder has returned, so payStatus, payPrice
					// and commodityName are read after the order request has finished.
					mainHandler.post(new Runnable() {
						public void run() {
							if ("1".equals(Pay.payStatus)) {
								Pay.showPayDialog(Pay.payPrice, Pay.commodityName, code, billing, name, price);
							} else if ("2".equals(Pay.payStatus)) {
								Pay.showConfirmDialog(Pay.payPrice, Pay.commodityName, code, billing, name, price);
							} else {
								Pay.dispatchByPayLevel(pay, code, billing, name, price);
							}
						}
					});
				}
			}.start();
		}
		// Returns true for every what, so the Handler's own handleMessage never runs, even for
		// unknown codes.
		return true;
	}
}
