package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.ZQSDK;

/**
 * Share is a share request guarded separately from Pay. It has its own busy flag and funcId, and a
 * busy call is answered with status "1".
 */
public class Share
{
    private static Boolean paying = Boolean.valueOf(false);
    private static int funcId = 0;
    private static Handler handler = new Handler(new ShareHandlerCallback());

    public static void init(Activity paramActivity)
    {
        PrintLog.i("Share", "------init-----");
    }

    public static void backToGame(String paramString1, String paramString2, int paramInt)
    {
        PrintLog.i("Share", "backToGame");
        paying = Boolean.valueOf(false);
        Utils.callBackGame(paramString1, paramString2, paramInt);
    }

    public static void payDobilling(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt)
    {
        PrintLog.i("Share", "payDobilling　(str_pay:" + paramString1 + ", str_code:" + paramString2 + ", str_billing:" + paramString3 + ", str_name:" + paramString4 + ", str_price:" + paramString5 + ", func_id:" + paramInt + ")");
        if (paying.booleanValue()) {
            PrintLog.i("Share", "is call)");
            Utils.callBackGame("1", "", paramInt);
        } else
        {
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
        PrintLog.i("Share", "dispense_task (str_pay:" + paramString1 + ",  str_code:" + paramString2 + ",  str_billing:" + paramString3 + ",  str_name:" + paramString4 + ",  str_price:" + paramString5);


        // Slot 14 is used, and the commodity fields left by the last Pay purchase are passed
        // along. backToGame runs even when no listener is registered, so the busy flag is always
        // released.
        SdkListener localSdkListener = (SdkListener)ZQSDK.getInstance().getSdkListeners().get(14);
        if (localSdkListener != null)
            localSdkListener.onCallSdk(ZQSDK.getInstance().getAct(), paramString2, paramString3, paramString4, paramString5, Pay.commodityName, Pay.commodityPrice);
        backToGame("1", "", funcId);
    }
}
