/*
 * Confirm for the pay dialog, inheriting the dismiss-then-dispatch behaviour with the stored code,
 * billing, name and price.
 */
package com.dalvorio.Utils;

import com.dalvorio.sdk.PayDialog;

/**
 * Confirm in the pay dialog; it does what the captcha dialog's confirm does.
 */
class PayDialogPositiveListener extends ConfirmPositiveListener {

	PayDialogPositiveListener(PayDialog dialog, String code, String billing, String name, String price) {
		super(dialog, code, billing, name, price);
	}
}
