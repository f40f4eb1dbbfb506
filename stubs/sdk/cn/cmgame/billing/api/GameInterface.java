/*
 * Stand-in for the carrier billing SDK's GameInterface, which can't be had here: only the members
 * the app calls. It bills nothing. doBilling answers unpaid (BILLING_FAILED) unless a test has set
 * the next result with setNextResult; exit shows a plain two-button dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {
    public static final int BILLING_SUCCESS = 1;
    public static final int BILLING_FAILED = 2;
    public static final int BILLING_CANCELLED = 3;

    private static int nextResult = BILLING_FAILED;
    private static Object nextDetail = "";

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /** The result of the next doBilling only; later ones are unpaid again. */
    public static void setNextResult(int resultCode, Object detail) {
        nextResult = resultCode;
        nextDetail = detail;
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        int result = nextResult;
        Object detail = nextDetail;
        setNextResult(BILLING_FAILED, "");
        callback.onResult(result, billingIndex, detail);
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
