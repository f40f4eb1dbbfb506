/*
 * Cancel for the pay dialog, inheriting everything: dismiss, then payCancel with a toast.
 */
package com.dalvorio.Utils;

import com.dalvorio.sdk.PayDialog;

/**
 * Cancel in the pay dialog; it does what the captcha dialog's cancel does.
 */
class PayDialogNegativeListener extends ConfirmNegativeListener {

	PayDialogNegativeListener(PayDialog dialog) {
		super(dialog);
	}
}
