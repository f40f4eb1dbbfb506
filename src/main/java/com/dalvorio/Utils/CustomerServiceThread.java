/*
 * Runs Systems.sendAccountInfo on a new thread, keeping that work off the caller's thread.
 */
package com.dalvorio.Utils;

/**
 * Fetches the customer service account for Systems off the main thread.
 */
class CustomerServiceThread extends Thread {

	public void run() {
		Systems.sendAccountInfo();
	}
}
