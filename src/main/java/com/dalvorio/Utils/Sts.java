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
    private static Boolean paying = Boolean.valueOf(false);
    private static int funcId = 0;

    private static Handler handler = new Handler(new StsHandlerCallback());

    public static void init(Activity paramActivity)
    {
        PrintLog.i("Sts", "------init-----");
    }

    public static void backToGame(String paramString1, String paramString2, int paramInt)
    {
        PrintLog.i("Sts", "backToGame");
        paying = Boolean.valueOf(false);
        Utils.callBackGame(paramString1, paramString2, paramInt);
    }

    public static void payDobilling(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt)
    {
        PrintLog.i("Sts", "payDobilling　(str_pay:" + paramString1 + ", str_code:" + paramString2 + ", str_billing:" + paramString3 + ", str_name:" + paramString4 + ", str_price:" + paramString5 + ", func_id:" + paramInt + ")");
        if (paying.booleanValue()) {
            PrintLog.i("Sts", "error(is call)");
            Utils.callBackGame("0", "", paramInt);
        } else {
            paying = Boolean.valueOf(true);
            funcId = paramInt;

            Message localMessage = handler.obtainMessage();
            localMessage.what = 101;
            Bundle localBundle = new Bundle();
            localBundle.putString("str_pay", paramString1);
            localBundle.putString("str_code", paramString2);
            localBundle.putString("str_billing", paramString3);
            localBundle.putString("str_name", paramString4);
            localBundle.putString("str_price", paramString5);
            localMessage.setData(localBundle);
            handler.sendMessage(localMessage);
        }
    }

    public static void dispenseTask(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        PrintLog.i("Sts", "dispense_task (str_pay:" + paramString1 + ",  str_code:" + paramString2 + ",  str_billing:" + paramString3 + ",  str_name:" + paramString4 + ",  str_price:" + paramString5);

        // These three codes only log. Every code, including unknown ones, still reaches callSdk.
        if (paramString2.equals("run")) {
            PrintLog.i("Sts", "run");
        } else if (paramString2.equals("order")) {
            PrintLog.i("Sts", "order");
        } else if (paramString2.equals("other")) {
            PrintLog.i("Sts", "other");
        }
        callSdk(paramString1, paramString2, paramString3, paramString4, paramString5);
    }

    public static void callSdk(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        PrintLog.i("Sts", "call_sdk (str_pay:" + paramString1 + ",  str_code:" + paramString2 + ",  str_billing:" + paramString3 + ",  str_name:" + paramString4 + ",  str_price:" + paramString5);
        // Slot 12 is used, and the busy flag stays set until the listener answers through
        // backToGame. With no listener, the game is answered "0" here.
        SdkListener localSdkListener = (SdkListener)ZQSDK.getInstance().getSdkListeners().get(12);
        if (localSdkListener != null)
            localSdkListener.onCallSdk(ZQSDK.getInstance().getAct(), paramString2, paramString3, paramString4, paramString5, Pay.commodityName, Pay.commodityPrice);
        else
            backToGame("0", "", funcId);
    }
}
