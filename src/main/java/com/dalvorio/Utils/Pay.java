package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.Toast;

import com.dalvorio.http.HttpApi;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.module.OrderResult;
import com.dalvorio.sdk.PayCode;
import com.dalvorio.sdk.PayDialog;
import com.dalvorio.sdk.VerificationCodeDialog;
import com.dalvorio.sdk.ZQSDK;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay runs one purchase at a time. State lives in static fields and is shared across calls.
 * payDobilling posts message 1 to payHandler, and dispenseTask posts message 2.
 */
public class Pay
{
    /**
     * Set by payDobilling and cleared only by backToGame. Any path that never reaches backToGame
     * makes every later payDobilling answer status "2" at once.
     */
    private static Boolean payInProgress = Boolean.valueOf(false);
    public static int payFuncId = 0;
    public static String orderNo = "";
    static String payStatus = "0";
    private static String orderInfo = "";
    private static String payUrl = "";
    private static Integer payLevel = null;
    static String payPrice = "0";
    public static String commodityName = "";
    public static String commodityPrice = "";

    private static SparseArray<PayCode> payCodes = new SparseArray();
    static PayCode currentPayCode = null;
    private static String extraInfo = "";

    /**
     * Handler(Callback) binds to the Looper of the thread that initializes Pay and throws if that
     * thread has none, so the class must first be touched on a Looper thread.
     */
    private static Handler payHandler = new Handler(new PayHandlerCallback());

    public static void init(Activity paramActivity)
    {
        PrintLog.i("Pay", "------init-----");
    }

    /**
     * If str_code parses as an int, it is a key into the paycode table, and that entry replaces
     * code, billing, name and price and sets both commodity fields. Otherwise the game's strings
     * pass through unchanged and the commodity fields keep their earlier values. str_pay is never
     * replaced.
     */
    public static void payDobilling(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt)
    {
        PrintLog.i("Pay", "payDobilling >>> str_pay:" + paramString1 + ", str_code:" + paramString2 + ", str_billing:" + paramString3 + ", str_name:" + paramString4 + ", str_price:" + paramString5 + ", func_id:" + paramInt);
        // A second call during a purchase is refused with status "2" and leaves payFuncId of the
        // running purchase untouched.
        if (payInProgress.booleanValue()) {
            PrintLog.i("Pay", "error(is call):" + paramInt);
            backToGame("2", "", paramInt);
        } else {
            Integer i = null;
            try {
                i = Integer.valueOf(paramString2);
            } catch (Exception e) {
                PrintLog.e("Pay", "游戏传入的paycode转为int类型失败:" + paramString2);
            }

            // The lock is taken before the table lookup, so the missing-entry branch below must
            // release it through backToGame.
            payInProgress = Boolean.valueOf(true);
            payFuncId = paramInt;

            if (i != null)
            {
                // Parses only while the cache is empty, so calling it on every purchase is cheap
                // after the first successful load.
                loadPayCodes();

                currentPayCode = (PayCode) payCodes.get(i.intValue());
                if (currentPayCode == null)
                {
                    PrintLog.e("Pay", "***************************************************************");
                    PrintLog.e("Pay", "*********************** payCode is null ************************");
                    PrintLog.e("Pay", "***************************************************************");
                    backToGame("2", "", paramInt);
                    return;
                }
                paramString2 = currentPayCode.code;
                paramString3 = currentPayCode.billing;
                paramString4 = currentPayCode.name;
                paramString5 = currentPayCode.price;
                commodityPrice = currentPayCode.commodityPrice;
                commodityName = currentPayCode.commodityName;
                PrintLog.i("Pay", "str_code:" + paramString2 + ",str_billing:" + paramString3 + ",str_name:" + paramString4 + ",str_price:" + paramString5 + "," + "commodtyName:" + commodityName + ",commodtyPrice:" + commodityPrice);
            }

            // All further work runs on payHandler's thread, and this method returns before the
            // purchase starts.
            Message localMessage = payHandler.obtainMessage();
            localMessage.what = 1;
            Bundle localBundle = new Bundle();
            localBundle.putString("str_pay", paramString1);
            localBundle.putString("str_code", paramString2);
            localBundle.putString("str_billing", paramString3);
            localBundle.putString("str_name", paramString4);
            localBundle.putString("str_price", paramString5);
            localMessage.setData(localBundle);
            payHandler.sendMessage(localMessage);
        }
    }

    public static void backToGame(String paramString1, String paramString2, int paramInt)
    {
        PrintLog.i("Pay", "backToGame >>> str_ok:" + paramString1 + ", str_text:" + paramString2 + ", func_id:" + paramInt);
        // Cleared before the game callback, so the game may start another purchase from inside
        // that callback.
        payInProgress = Boolean.valueOf(false);
        Utils.callBackGame(paramString1, paramString2, paramInt);

        if (currentPayCode != null)
        {
            new PayCallbackThread().start();
        }
    }

    public static void dispenseTask(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        PrintLog.i("Pay", "dispense_task >>> str_pay:" + paramString1 + ",  str_code:" + paramString2 + ",  str_billing:" + paramString3 + ",  str_name:" + paramString4 + ",  str_price:" + paramString5);

        // payCount must hold an integer string, or parseInt throws. The log is skipped only when
        // payCount plus one is 2: "1" skips, while "0" and "2" log.
        int i = Integer.parseInt(GameLogyoumeng.payCount) + 1;
        if (i != 2) {
            GameLogyoumeng.logPay("", "" + i, paramString3, paramString4, paramString5);
        }

        Message localMessage = payHandler.obtainMessage();
        localMessage.what = 2;
        Bundle localBundle = new Bundle();
        localBundle.putString("str_pay", paramString1);
        localBundle.putString("str_code", paramString2);
        localBundle.putString("str_billing", paramString3);
        localBundle.putString("str_name", paramString4);
        localBundle.putString("str_price", paramString5);
        localMessage.setData(localBundle);
        payHandler.sendMessage(localMessage);
    }

    /**
     * payLevel comes from the last successful requestOrder, and a registered pay-level listener
     * may replace it first. A non-null level is used directly as the SDK listener key. Levels 2,
     * 4, 6 and 8 also report true to the plugin listener, and all other levels report false.
     */
    static void dispatchByPayLevel(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        if (ZQSDK.getInstance().getPayLevelListener() != null) {
            Integer localInteger = ZQSDK.getInstance().getPayLevelListener().changePayLevel(payLevel);
            PrintLog.i("Pay", "payLevel:修改前 " + payLevel);
            payLevel = localInteger;
            PrintLog.i("Pay", "手动修改PayLevel！！！");
        }

        PrintLog.i("Pay", "payLevel: " + payLevel);
        if (payLevel != null) {
            if (ZQSDK.getInstance().getPluginListener() != null) {
                if ((payLevel.intValue() == 2) || (payLevel.intValue() == 4) || (payLevel.intValue() == 6) || (payLevel.intValue() == 8))
                {
                    ZQSDK.getInstance().getPluginListener().isUserPlugin(true);
                } else
                    ZQSDK.getInstance().getPluginListener().isUserPlugin(false);
            }
            callSdkListener(payLevel.intValue(), paramString2, paramString3, paramString4, paramString5);
        } else {
            // 5 == TelephonyManager.SIM_STATE_READY
            if (ZQSDK.getInstance().mTelephonyManager.getSimState() == 5) {
                payByOperator(paramString1, paramString2, paramString3, paramString4, paramString5);
            } else {
                Toast.makeText(ZQSDK.getInstance().getAct(), "请检查你的sim卡", 1).show();
                backToGame("2", "", payFuncId);
            }

        }
    }

    private static void callSdkListener(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4)
    {
        // A missing listener does not call backToGame here. It reports payFailed(true) instead.
        SdkListener localSdkListener = (SdkListener)ZQSDK.getInstance().getSdkListeners().get(paramInt);
        if (localSdkListener != null)
            localSdkListener.onCallSdk(ZQSDK.getInstance().getAct(), paramString1, paramString2, paramString3, paramString4, commodityName, commodityPrice);
        else {
            PrintLog.i("Pay", "********************************************************************");
            PrintLog.i("Pay", "****************** 没有合适的payLevel，请检查后台配置！******************");
            PrintLog.i("Pay", "********************************************************************");

            ZQSDK.getInstance().payFailed(true);
        }
    }

    static void showConfirmDialog(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
    {
        VerificationCodeDialog localVerificationCodeDialog = new VerificationCodeDialog(ZQSDK.getInstance().getAct());
        String str = "立即花费" + paramString1 + "元,购买" + paramString2;
        localVerificationCodeDialog.contentText.setText(str);

        // Each number is 0 to 99, so the expected sum is 0 to 198; for example, 37 and 58 give 95.
        int i = new Random().nextInt(100);
        int j = new Random().nextInt(100);

        int k = i + j;
        PrintLog.i("Pay", "comfirmResult:" + k);
        localVerificationCodeDialog.firstEdit.setText(i + "");
        localVerificationCodeDialog.secondEdit.setText(j + "");
        localVerificationCodeDialog.resultEdit.addTextChangedListener(new CaptchaWatcher(localVerificationCodeDialog, k));
        localVerificationCodeDialog.setOnPositiveListener(new ConfirmPositiveListener(localVerificationCodeDialog, paramString3, paramString4, paramString5, paramString6));

        localVerificationCodeDialog.setOnNegativeListener(new ConfirmNegativeListener(localVerificationCodeDialog));

        localVerificationCodeDialog.show();
    }

    static void showPayDialog(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
    {
        PayDialog localPayDialog = new PayDialog(ZQSDK.getInstance().getAct());
        String str = "立即花费" + paramString1 + "元,购买" + paramString2;
        System.out.println(str);
        localPayDialog.messageText.setText(str);
        localPayDialog.setOnPositiveListener(new PayDialogPositiveListener(localPayDialog, paramString3, paramString4, paramString5, paramString6));

        localPayDialog.setOnNegativeListener(new PayDialogNegativeListener(localPayDialog));

        localPayDialog.show();
    }

    /**
     * Operator codes are matched exactly, and any other code keeps slot 1. Slot 1 is logged as
     * Migu, 3 as UniPay and 5 as egame.
     */
    private static void payByOperator(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        // Picks the SDK slot from the SIM operator code; defaults to 1
        int i = 1;
        String str = ZQSDK.getInstance().mTelephonyManager.getSimOperator();
        PrintLog.i("Pay", "threeNetPay >>> operator:" + str);
        if ((str.equals("46000")) || (str.equals("46002")) || (str.equals("46007")))
        {
            PrintLog.i("Pay", "NetPay >>> Migu");
        } else if ((str.equals("46001")) || (str.equals("46006"))) {
            i = 3;
            PrintLog.i("Pay", "NetPay >>> UniPay");
        } else if ((str.equals("46003")) || (str.equals("46005")) || (str.equals("46011"))) {
            i = 5;
            PrintLog.i("Pay", "NetPay >>> egame");
        }
        callSdkListener(i, paramString2, paramString3, paramString4, paramString5);
    }

    public static void requestOrder(String paramString1, String paramString2, String paramString3, String paramString4)
    {
        OrderResult localOrderResult = null;
        try {
            localOrderResult = HttpApi.getInstance(ZQSDK.getInstance().getAct()).requestOrder(paramString1, paramString2, paramString3, paramString4, commodityName, commodityPrice, ZQSDK.getInstance().getDeviceInfo());
        }
        catch (HttpRequestException localHttpRequestException)
        {
            localHttpRequestException.printStackTrace();
        }
        // If the order request fails or returns nothing, every order field keeps its value from an
        // earlier order, including payLevel.
        if (localOrderResult != null) {
            orderInfo = localOrderResult.getOrderInfo();
            payStatus = localOrderResult.getPayStatus();
            orderNo = localOrderResult.getOrderNo();
            payUrl = localOrderResult.getPayUrl();
            payLevel = localOrderResult.getPayLevel();
            payPrice = localOrderResult.getPayPrice();
        }
    }

    public static void reportPayToBack(String paramString1, String paramString2, String paramString3, String paramString4)
    {
        PrintLog.i("Pay", "payToBack (item_name:" + paramString1 + ", item_price:" + paramString2 + ", item_billing:" + paramString3 + ", item_code:" + paramString4 + ")");
        try {
            HttpApi.getInstance(ZQSDK.getInstance().getAct()).payToBack(paramString1, paramString2, paramString3, paramString4, extraInfo, ZQSDK.getInstance().getDeviceInfo());
        }
        catch (HttpRequestException localHttpRequestException)
        {
            localHttpRequestException.printStackTrace();
        }
    }

    /**
     * Expects a JSON object with keys "1", "2", ... each holding six strings: code, billing, name,
     * price, commodityName, commodityPrice. With keys "1" and "2" present, the lookup of "3"
     * throws JSONException, which ends loading and keeps entries 1 and 2. A malformed entry
     * likewise stops loading at its key.
     */
    public static void loadPayCodes() {
        JSONObject localJSONObject;
        JSONArray localJSONArray;
        PayCode localPayCode;
        if (payCodes.size() == 0)
        {
            int i = 1;
            try
            {
                String str1 = getPayCode();
                if (TextUtils.isEmpty(str1)) return;
                localJSONObject = new JSONObject(str1);
                payCodes.clear();
                // Keys run "1", "2", ...; a missing key ends the loop with a JSONException
                while (true)
                {
                    String str2 = localJSONObject.getString("" + i);
                    PrintLog.i("paycode" + i + ": ", str2);
                    // An empty string under a key also ends the table.
                    if (str2.isEmpty()) {
                        break;
                    }
                    localPayCode = new PayCode();
                    localJSONArray = localJSONObject.getJSONArray("" + i);
                    localPayCode.code = localJSONArray.getString(0);
                    localPayCode.billing = localJSONArray.getString(1);
                    localPayCode.name = localJSONArray.getString(2);
                    localPayCode.price = localJSONArray.getString(3);
                    localPayCode.commodityName = localJSONArray.getString(4);
                    localPayCode.commodityPrice = localJSONArray.getString(5);

                    payCodes.put(i, localPayCode);
                    i++;
                }
            }
            catch (JSONException localJSONException)
            {
                PrintLog.i("AppActivity", "" + localJSONException.getMessage());
             }
        }
        PrintLog.i("Pay", "createPayCodes:" + payCodes);
    }

    public static String getPayCode()
    {
        String paycode = ZQSDK.getInstance().getDeviceInfo().getPaycode();
        // The literal string "null" counts as missing. The fallback is manifest meta-data PAYCODE,
        // Base64-decoded with default flags and stored back on the device info, so later calls
        // skip decoding. The method returns null when neither source has a value.
        if ((TextUtils.isEmpty(paycode)) || (paycode.equals("null"))) {
            String str = Utils.getMetaDataOfStringValue(ZQSDK.getInstance().getAct(), "PAYCODE");
            if (!TextUtils.isEmpty(str)) {
                PrintLog.i("base64Paycode", str);
                paycode = new String(Base64.decode(str, 0));
                ZQSDK.getInstance().getDeviceInfo().setPaycode(paycode);
            } else {
                paycode = null;
            }
        }
        PrintLog.i("Pay", "paycode: " + paycode);
        return paycode;
    }
}
