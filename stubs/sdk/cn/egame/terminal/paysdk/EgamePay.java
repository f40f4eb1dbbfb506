/*
 * Stand-in for the carrier billing SDK's EgamePay, which can't be had here: only the members the
 * app calls. It bills nothing. pay answers unpaid (payFailed) unless a test has set the next result
 * with setNextResult.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = -1;
    public static final int PAY_CANCEL = -2;

    private static int nextResult = PAY_FAILED;

    /** The result of the next pay only; later ones are unpaid again. */
    public static void setNextResult(int result) {
        nextResult = result;
    }

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        int result = nextResult;
        nextResult = PAY_FAILED;
        if (result == PAY_SUCCESS) {
            listener.paySuccess(params);
        } else if (result == PAY_CANCEL) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, result);
        }
    }
}
