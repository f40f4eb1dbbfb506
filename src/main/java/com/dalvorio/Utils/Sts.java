/*
 * Forwards a request from the game to the SDK listener registered in slot 12. payDobilling stores
 * the request id and posts message 101 to the handler, and StsHandlerCallback leads to
 * dispenseTask. The listener itself is then expected to answer through backToGame. The str_code
 * values "run", "order" and "other" are only logged, and every code, listed or not, is passed on
 * to callSdk unchanged.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

/**
 * Sts has its own busy flag, separate from Pay. A call made while busy is answered with status
 * "0" and leaves the flag set. Nothing in this class except backToGame clears the flag.
 */
public class Sts
{
    private static boolean busy = false;
    /**
     * Set by payDobilling and used by callSdk's fallback answer. A listener that answers later
     * must supply the id itself.
     */
    private static int funcId = 0;

    /**
     * Handler(Callback) binds to the looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler(new StsHandlerCallback());

    public static void init(Activity act)
    {
        PrintLog.i("Sts", "------init-----");
    }

    public static void backToGame(String str_ok, String str_text, int func_id)
    {
        PrintLog.i("Sts", "backToGame");
        busy = false;
        Utils.callBackGame(str_ok, str_text, func_id);
    }

    public static void payDobilling(String str_pay, String str_code, String str_billing, String str_name, String str_price, int func_id)
    {
        PrintLog.i("Sts", "payDobilling　(str_pay:" + str_pay + ", str_code:" + str_code + ", str_billing:" + str_billing + ", str_name:" + str_name + ", str_price:" + str_price + ", func_id:" + func_id + ")");
        if (busy) {
            PrintLog.i("Sts", "error(is call)");
            Utils.callBackGame("0", "", func_id);
        } else {
            busy = true;
            // The id is stored before posting, so callSdk can answer the right request when slot
            // 12 is empty.
            funcId = func_id;

            Message msg = handler.obtainMessage();
            msg.what = 101;
            Bundle bundle = new Bundle();
            bundle.putString("str_pay", str_pay);
            bundle.putString("str_code", str_code);
            bundle.putString("str_billing", str_billing);
            bundle.putString("str_name", str_name);
            bundle.putString("str_price", str_price);
            msg.setData(bundle);
            // Posting defers dispenseTask to the handler's looper thread instead of running it on
            // the caller's stack.
            handler.sendMessage(msg);
        }
    }

    public static void dispenseTask(String str_pay, String str_code, String str_billing, String str_name, String str_price)
    {
        PrintLog.i("Sts", "dispense_task (str_pay:" + str_pay + ",  str_code:" + str_code + ",  str_billing:" + str_billing + ",  str_name:" + str_name + ",  str_price:" + str_price);

        if (str_code.equals("run")) {
            PrintLog.i("Sts", "run");
        } else if (str_code.equals("order")) {
            PrintLog.i("Sts", "order");
        } else if (str_code.equals("other")) {
            PrintLog.i("Sts", "other");
        }
        callSdk(str_pay, str_code, str_billing, str_name, str_price);
    }

    public static void callSdk(String str_pay, String str_code, String str_billing, String str_name, String str_price)
    {
        PrintLog.i("Sts", "call_sdk (str_pay:" + str_pay + ",  str_code:" + str_code + ",  str_billing:" + str_billing + ",  str_name:" + str_name + ",  str_price:" + str_price);
        // Slot 12 is used, and the busy flag stays set until the listener answers through
        // backToGame. With no listener, the game is answered "0" here.
        SdkListener listener = ZQSDK.getInstance().getSdkListeners().get(12);
        if (listener != null)
            listener.onCallSdk(ZQSDK.getInstance().getAct(), str_code, str_billing, str_name, str_price, Pay.commodityName, Pay.commodityPrice);
        else
            backToGame("0", "", funcId);
    }
}
