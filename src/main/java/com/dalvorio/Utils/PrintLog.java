/*
 * Thin wrappers that pass tag and message straight to android.util.Log at info and error level.
 */
package com.dalvorio.Utils;

import android.util.Log;

/**
 * The SDK's log, written through android.util.Log.
 */
public class PrintLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
