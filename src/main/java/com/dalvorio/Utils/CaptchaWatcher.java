/*
 * Checks the captcha input after every edit by comparing the whole text with the sum's decimal
 * form. On an exact match it enables the dialog's positive button and clears the tip; otherwise it
 * disables the button and shows the error tip.
 */
package com.dalvorio.Utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvorio.sdk.VerificationCodeDialog;

/**
 * Enables the captcha dialog's confirm button only while the typed result equals the sum.
 */
class CaptchaWatcher implements TextWatcher {
	final VerificationCodeDialog dialog;
	final int sum;

	CaptchaWatcher(VerificationCodeDialog dialog, int sum) {
		this.dialog = dialog;
		this.sum = sum;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// The comparison is an exact string match: for sum 12, "12" passes, but " 12", "012" and
		// an empty field all fail.
		boolean right = String.valueOf(sum).equals(s.toString());
		dialog.positiveButton.setEnabled(right);
		dialog.tipsText.setText(right ? "" : "计算结果不正确");
	}
}
