/*
 * Forwards a share request from the game to the SDK listener registered in slot 14, guarded by a
 * busy flag. payDobilling stores the request id and posts message 101 to the handler, whose
 * callback leads to dispenseTask. dispenseTask calls the listener and then reports "1" through
 * backToGame, which clears the flag. A call made while busy is also answered "1", without changing
 * the flag.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

public class Share
{
    private static boolean busy = false;
    private static int funcId = 0;
    /**
     * Handler(Callback) binds to the looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler(new ShareHandlerCallback());

    public static void init(Activity act)
    {
        PrintLog.i("Share", "------init-----");
    }

    public static void backToGame(String str_ok, String str_text, int func_id)
    {
        PrintLog.i("Share", "backToGame");
        busy = false;
        Utils.callBackGame(str_ok, str_text, func_id);
    }

    public static void payDobilling(String str_pay, String str_code, String str_billing, String str_name, String str_price, int func_id)
    {
        PrintLog.i("Share", "payDobilling　(str_pay:" + str_pay + ", str_code:" + str_code + ", str_billing:" + str_billing + ", str_name:" + str_name + ", str_price:" + str_price + ", func_id:" + func_id + ")");
        if (busy) {
            PrintLog.i("Share", "is call)");
            Utils.callBackGame("1", "", func_id);
        } else
        {
            busy = true;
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
            handler.sendMessage(msg);
        }
    }

    public static void dispenseTask(String str_pay, String str_code, String str_billing, String str_name, String str_price)
    {
        PrintLog.i("Share", "dispense_task (str_pay:" + str_pay + ",  str_code:" + str_code + ",  str_billing:" + str_billing + ",  str_name:" + str_name + ",  str_price:" + str_price);


        // The commodity fields come from Pay's static state, so they are those of the last
        // resolved purchase.
        SdkListener listener = ZQSDK.getInstance().getSdkListeners().get(14);
        if (listener != null)
            listener.onCallSdk(ZQSDK.getInstance().getAct(), str_code, str_billing, str_name, str_price, Pay.commodityName, Pay.commodityPrice);
        // The game is answered "1" whether or not a listener exists in slot 14, and it is answered
        // right after onCallSdk returns.
        backToGame("1", "", funcId);
    }
}
