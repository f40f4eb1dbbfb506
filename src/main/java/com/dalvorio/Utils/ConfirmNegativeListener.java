/*
 * Handles cancel by closing the dialog first, then telling ZQSDK the purchase was cancelled, with
 * a toast; PayDialogNegativeListener reuses this unchanged.
 */
package com.dalvorio.Utils;

import android.app.Dialog;
import android.view.View;

import com.dalvorio.sdk.ZQSDK;

/**
 * Cancel in the captcha dialog: closes it and answers the purchase as cancelled.
 */
class ConfirmNegativeListener implements View.OnClickListener {
	final Dialog dialog;

	ConfirmNegativeListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
		ZQSDK.getInstance().payCancel(true);
	}
}
