/*
 * Stand-in for the carrier billing SDK's Utils, which can't be had here: only the members the app
 * calls. It bills nothing. pay answers unpaid (PAY_FAILED) unless a test has set the next result
 * with setNextResult.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

public class Utils {
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 2;
    public static final int PAY_CANCEL = 3;

    private static final Utils instance = new Utils();
    private static int nextResult = PAY_FAILED;

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int flag2, String error);
    }

    public static Utils getInstances() {
        return instance;
    }

    /** The result of the next pay only; later ones are unpaid again. */
    public static void setNextResult(int result) {
        nextResult = result;
    }

    public void initPayContext(Activity activity, UnipayPayResultListener listener) {
    }

    public void pay(Context context, String code, UnipayPayResultListener listener) {
        int result = nextResult;
        nextResult = PAY_FAILED;
        listener.PayResult(code, result, 0, result == PAY_SUCCESS ? "" : "not paid");
    }
}
