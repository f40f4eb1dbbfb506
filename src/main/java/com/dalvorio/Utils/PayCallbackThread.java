/*
 * Reports a finished purchase to the server on its own thread, using the paycode that Pay held
 * when this thread object was created.
 */
package com.dalvorio.Utils;

import com.dalvorio.sdk.PayCode;

/**
 * Reports the finished purchase of a paycode table entry to the server.
 */
class PayCallbackThread extends Thread {
	/**
	 * This is read at construction, so a later change to Pay.currentPayCode does not affect this
	 * report.
	 */
	final PayCode payCode = Pay.currentPayCode;

	public void run() {
		Pay.reportPayToBack(payCode.name, payCode.price, payCode.billing, payCode.code);
	}
}
