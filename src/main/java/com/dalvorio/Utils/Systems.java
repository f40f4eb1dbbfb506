/*
 * Runs a system action chosen by str_code. payDobilling stores the request id and posts message
 * 101, and SystemsHandlerCallback leads to dispenseTask. callphone answers "1"/"0" and opens the
 * dialer. exit answers with the SDK's exit type and then calls the exit listener. sdkinit answers
 * "1" and notifies every registered SDK listener. cusservice starts CustomerServiceThread and
 * leaves the flag set. sendAccountInfo answers with "accountId&phone" from the server.
 */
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
import com.dalvorio.module.AccountInfo;
import com.dalvorio.sdk.ZQSDK;

/**
 * Systems runs system actions chosen by str_code. A call made while busy is answered with status
 * "1". sendsms, getinfo, apksign and unlisted codes send no answer and clear the busy flag.
 */
public class Systems
{
    private static boolean busy = false;
    /**
     * Id of the pending request, used by every answer sent from dispenseTask, dialPhone and
     * sendAccountInfo.
     */
    private static int funcId = 0;

    /**
     * Handler(Callback) binds to the looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler(new SystemsHandlerCallback());

    public static void init(Activity act)
    {
        PrintLog.i("Systems", "------init-----");
    }

    public static void backToGame(String str_ok, String str_text, int func_id)
    {
        PrintLog.i("Systems", "backToGame");
        busy = false;
        Utils.callBackGame(str_ok, str_text, func_id);
    }

    public static void payDobilling(String str_pay, String str_code, String str_billing, String str_name, String str_price, int func_id)
    {
        PrintLog.i("Systems", "payDobilling　(str_pay:" + str_pay + ", str_code:" + str_code + ", str_billing:" + str_billing + ", str_name:" + str_name + ", str_price:" + str_price + ", func_id:" + func_id + ")");
        if (busy) {
            PrintLog.i("Systems", "error(is call)");
            Utils.callBackGame("1", "", func_id);
        }
        else {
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
        PrintLog.i("Systems", "dispense_task (str_pay:" + str_pay + ",  str_code:" + str_code + ",  str_billing:" + str_billing + ",  str_name:" + str_name + ",  str_price:" + str_price);
        if (str_code.equals("callphone")) {
            PrintLog.i("Systems", "callphone---------" + str_code + str_billing);
            dialPhone(str_billing);
        } else if (str_code.equals("sendsms")) {
            PrintLog.i("Systems", "sendsms");
            busy = false;
        } else if (str_code.equals("getinfo")) {
            PrintLog.i("Systems", "getinfo");
            busy = false;
        } else if (str_code.equals("exit")) {
            PrintLog.i("Systems", "exit:" + funcId);
            // The game is answered before the exit listener runs, so it receives the exit type
            // even when no listener is set.
            backToGame(ZQSDK.getInstance().getExitType(), "", funcId);
            callExitListener();
        } else if (str_code.equals("apksign")) {
            PrintLog.i("Systems", "apksign");
            busy = false;
        } else if (str_code.equals("sdkinit")) {
            PrintLog.i("Systems", "sdkinit:" + funcId);
            // The game is answered first, and then onGameInited runs on each listener, in index
            // order.
            backToGame("1", "", funcId);
            for (int i = 0; i < ZQSDK.getInstance().getSdkListeners().size(); i++)
                ZQSDK.getInstance().getSdkListeners().valueAt(i).onGameInited(ZQSDK.getInstance().getAct());
        }
        else if (str_code.equals("cusservice")) {
            PrintLog.i("Systems", "cusservice");

            // The busy flag is not cleared here. It stays set until backToGame runs, for example
            // from sendAccountInfo.
            new CustomerServiceThread().start();
        } else {
            busy = false;
        }
    }

    /**
     * On success, the game receives "accountId&phone", for example "abc&123". An empty phone falls
     * back to integer meta-data, and an empty account id falls back to the device info. If no
     * account info arrives, backToGame is not called and the busy flag is cleared.
     */
    static void sendAccountInfo()
    {
        AccountInfo accountInfo = null;
        try {
            accountInfo = HttpApi.getInstance(ZQSDK.getInstance().getAct()).getAccountInfo(ZQSDK.getInstance().getDeviceInfo());
        }
        catch (HttpRequestException e)
        {
            e.printStackTrace();
        }
        if (accountInfo != null) {
            String phone = accountInfo.getPhone();
            String accountId = accountInfo.getAccountId();
            if (TextUtils.isEmpty(phone))
                phone = String.valueOf(Utils.getMetaDataOfIntValue(ZQSDK.getInstance().getAct(), "DALVORIO_SDK_CUSTOMER_DEFAULE_PHONE"));
            if (TextUtils.isEmpty(accountId))
                accountId = ZQSDK.getInstance().getDeviceInfo().getAccountId();
            backToGame("1", accountId + "&" + phone, funcId);
        } else {
            busy = false;
        }
    }

    private static void dialPhone(String number)
    {
        // The answer goes out before the dialer starts. ACTION_DIAL only fills in the number and
        // places no call.
        backToGame("1", "0", funcId);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // FLAG_ACTIVITY_NEW_TASK starts the dialer as a new task on top of the current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZQSDK.getInstance().getAct().startActivity(intent);
    }

    private static void callExitListener()
    {
        // With no exit listener set, only an error is logged.
        if (ZQSDK.getInstance().getExit() != null)
            ZQSDK.getInstance().getExit().onExitGame(ZQSDK.getInstance().getAct());
        else {
            PrintLog.e("Systems", "**********************************************************");
            PrintLog.e("Systems", "******************** no exit listener ********************");
            PrintLog.e("Systems", "**********************************************************");
        }
    }
}
