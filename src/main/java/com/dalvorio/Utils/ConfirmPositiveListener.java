/*
 * Handles confirm by closing the dialog, then handing its stored purchase fields to
 * Pay.dispatchByPayLevel with an empty pay argument.
 */
package com.dalvorio.Utils;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm in the captcha dialog: closes it and sends the purchase to its channel.
 */
class ConfirmPositiveListener implements View.OnClickListener {
	final Dialog dialog;
	/**
	 * These are captured when the listener is built, so a click always sends the purchase the
	 * dialog was shown for.
	 */
	final String code, billing, name, price;

	ConfirmPositiveListener(Dialog dialog, String code, String billing, String name, String price) {
		this.dialog = dialog;
		this.code = code;
		this.billing = billing;
		this.name = name;
		this.price = price;
	}

	public void onClick(View view) {
		dialog.dismiss();
		Pay.dispatchByPayLevel("", code, billing, name, price);
	}
}
