/*
 * Consumes only the back key, which ends the game through ZQSDK.exit; returning false for every
 * other key leaves it to the dialog's default handling.
 */
package com.dalvorio.Utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalvorio.sdk.ZQSDK;

/**
 * In the download dialog the back key ends the game; other keys are left to the dialog.
 */
class DownGameKeyListener implements DialogInterface.OnKeyListener {

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ZQSDK.getInstance().exit();
			return true;
		}
		return false;
	}
}
