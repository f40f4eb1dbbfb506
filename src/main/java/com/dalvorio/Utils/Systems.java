package com.dalvorio.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalvorio.http.HttpApi;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.module.AccountInfo;
import com.dalvorio.sdk.ZQSDK;

/**
 * Systems runs system actions chosen by str_code. A call made while busy is answered with status
 * "1". sendsms, getinfo, apksign and unlisted codes send no answer and clear the busy flag.
 */
public class Systems
{
    private static Boolean paying = Boolean.valueOf(false);
    private static int funcId = 0;

    private static Handler handler = new Handler(new SystemsHandlerCallback());

    public static void init(Activity paramActivity)
    {
        PrintLog.i("Systems", "------init-----");
    }

    public static void backToGame(String paramString1, String paramString2, int paramInt)
    {
        PrintLog.i("Systems", "backToGame");
        paying = Boolean.valueOf(false);
        Utils.callBackGame(paramString1, paramString2, paramInt);
    }

    public static void payDobilling(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt)
    {
        PrintLog.i("Systems", "payDobilling　(str_pay:" + paramString1 + ", str_code:" + paramString2 + ", str_billing:" + paramString3 + ", str_name:" + paramString4 + ", str_price:" + paramString5 + ", func_id:" + paramInt + ")");
        if (paying.booleanValue()) {
            PrintLog.i("Systems", "error(is call)");
            Utils.callBackGame("1", "", paramInt);
        }
        else {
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
        PrintLog.i("Systems", "dispense_task (str_pay:" + paramString1 + ",  str_code:" + paramString2 + ",  str_billing:" + paramString3 + ",  str_name:" + paramString4 + ",  str_price:" + paramString5);
        if (paramString2.equals("callphone")) {
            PrintLog.i("Systems", "callphone---------" + paramString2 + paramString3);
            dialPhone(paramString3);
        } else if (paramString2.equals("sendsms")) {
            PrintLog.i("Systems", "sendsms");
            paying = false;
        } else if (paramString2.equals("getinfo")) {
            PrintLog.i("Systems", "getinfo");
            paying = false;
           } else if (paramString2.equals("exit")) {
            PrintLog.i("Systems", "exit:" + funcId);
            // The game receives the exit type before the exit listener runs.
            backToGame(ZQSDK.getInstance().getExitType(), "", funcId);
            callExitListener();
        } else if (paramString2.equals("apksign")) {
            PrintLog.i("Systems", "apksign");
            paying = false;
        } else if (paramString2.equals("sdkinit")) {
            PrintLog.i("Systems", "sdkinit:" + funcId);
            // The game is answered first. Only then is every registered SDK listener told that the
            // game has initialized.
            backToGame("1", "", funcId);
            for (int i = 0; i < ZQSDK.getInstance().getSdkListeners().size(); i++)
                ((SdkListener)ZQSDK.getInstance().getSdkListeners().valueAt(i)).onGameInited(ZQSDK.getInstance().getAct());
        }
        else if (paramString2.equals("cusservice")) {
            PrintLog.i("Systems", "cusservice");

            // The account lookup runs on its own thread.
            new CustomerServiceThread().start();
        } else {
            paying = false;
        }
    }

    /**
     * On success, the game receives "accountId&phone", for example "abc&123". An empty phone falls
     * back to integer meta-data, and an empty account id falls back to the device info. If no
     * account info arrives, backToGame is not called and the busy flag is cleared.
     */
    static void sendAccountInfo()
    {
        AccountInfo localAccountInfo = null;
        try {
            localAccountInfo = HttpApi.getInstance(ZQSDK.getInstance().getAct()).getAccountInfo(ZQSDK.getInstance().getDeviceInfo());
        }
        catch (HttpRequestException localHttpRequestException)
        {
            localHttpRequestException.printStackTrace();
        }
        if (localAccountInfo != null) {
            String str1 = localAccountInfo.getPhone();
            String str2 = localAccountInfo.getAccountId();
            if (TextUtils.isEmpty(str1))
                str1 = String.valueOf(Utils.getMetaDataOfIntValue(ZQSDK.getInstance().getAct(), "DALVORIO_SDK_CUSTOMER_DEFAULE_PHONE"));
            if (TextUtils.isEmpty(str2))
                str2 = ZQSDK.getInstance().getDeviceInfo().getAccountId();
            backToGame("1", str2 + "&" + str1, funcId);
        } else {
            paying = false;
        }
    }

    private static void dialPhone(String paramString)
    {
        backToGame("1", "0", funcId);
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call.
        Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + paramString));
        // FLAG_ACTIVITY_NEW_TASK
        localIntent.setFlags(268435456);
        ZQSDK.getInstance().getAct().startActivity(localIntent);
    }

    private static void callExitListener()
    {
        if (ZQSDK.getInstance().getExit() != null)
            ZQSDK.getInstance().getExit().onExitGame(ZQSDK.getInstance().getAct());
        else {
            PrintLog.e("Systems", "**********************************************************");
            PrintLog.e("Systems", "******************** no exit listener ********************");
            PrintLog.e("Systems", "**********************************************************");
        }
    }
}
