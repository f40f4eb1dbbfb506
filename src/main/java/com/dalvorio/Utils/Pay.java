/*
 * Routes a game's purchase request to a payment SDK listener that is chosen by slot number.
 * payDobilling looks up the integer code in a table parsed on first use from a Base64 JSON config,
 * copies that entry's fields and posts message 1 to payHandler. dispenseTask logs the attempt and
 * posts message 2. dispatchByPayLevel then takes the slot from the payLevel stored by
 * requestOrder, or from the SIM operator when there is none. The static payInProgress flag admits
 * one purchase at a time, and in this class only backToGame clears it and reports the result.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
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

public class Pay
{
    /**
     * Set by payDobilling and cleared only by backToGame. A call made while it is set is answered
     * "2" and leaves the flag as it is.
     */
    private static boolean payInProgress = false;
    /**
     * Id of the pending request. dispatchByPayLevel uses it to answer the game when no SIM is
     * ready.
     */
    public static int payFuncId = 0;
    public static String orderNo = "";
    /**
     * These order fields are filled from the last successful requestOrder response. If a request
     * fails, they keep their previous values.
     */
    static String payStatus = "0";
    private static String orderInfo = "";
    private static String payUrl = "";
    /**
     * Null sends dispatchByPayLevel to the SIM-operator path. A non-null value is used directly as
     * the listener slot.
     */
    private static Integer payLevel = null;
    static String payPrice = "0";
    public static String commodityName = "";
    public static String commodityPrice = "";

    /**
     * Keyed by the 1-based index of each entry in the JSON config.
     */
    private static SparseArray<PayCode> payCodes = new SparseArray<>();
    static PayCode currentPayCode = null;
    private static String extraInfo = "";

    /**
     * Handler(Callback) binds to the looper of the thread that first loads this class, and throws
     * if that thread has none.
     */
    private static Handler payHandler = new Handler(new PayHandlerCallback());

    public static void init(Activity act)
    {
        PrintLog.i("Pay", "------init-----");
    }

    public static void payDobilling(String str_pay, String str_code, String str_billing, String str_name, String str_price, int func_id)
    {
        PrintLog.i("Pay", "payDobilling >>> str_pay:" + str_pay + ", str_code:" + str_code + ", str_billing:" + str_billing + ", str_name:" + str_name + ", str_price:" + str_price + ", func_id:" + func_id);
        // Refuses a second purchase while one is pending, with status "2".
        if (payInProgress) {
            PrintLog.i("Pay", "error(is call):" + func_id);
            backToGame("2", "", func_id);
        } else {
            // A non-numeric code leaves i null. The caller's strings are then forwarded unchanged,
            // with no table lookup.
            Integer i = null;
            try {
                i = Integer.valueOf(str_code);
            } catch (Exception e) {
                PrintLog.e("Pay", "游戏传入的paycode转为int类型失败:" + str_code);
            }

            // The flag is set before the lookup, so the unknown-code branch must answer through
            // backToGame to clear it again.
            payInProgress = true;
            payFuncId = func_id;

            if (i != null)
            {
                loadPayCodes();

                // An index with no table entry, including every index when the config was missing,
                // yields null and the request is answered "2".
                currentPayCode = payCodes.get(i);
                if (currentPayCode == null)
                {
                    PrintLog.e("Pay", "***************************************************************");
                    PrintLog.e("Pay", "*********************** payCode is null ************************");
                    PrintLog.e("Pay", "***************************************************************");
                    backToGame("2", "", func_id);
                    return;
                }
                // The table entry replaces the caller's code, billing, name and price. The
                // caller's str_pay is still the one forwarded.
                str_code = currentPayCode.code;
                str_billing = currentPayCode.billing;
                str_name = currentPayCode.name;
                str_price = currentPayCode.price;
                commodityPrice = currentPayCode.commodityPrice;
                commodityName = currentPayCode.commodityName;
                PrintLog.i("Pay", "str_code:" + str_code + ",str_billing:" + str_billing + ",str_name:" + str_name + ",str_price:" + str_price + "," + "commodtyName:" + commodityName + ",commodtyPrice:" + commodityPrice);
            }

            // Posting the request lets PayHandlerCallback handle it on the handler's looper thread
            // instead of in the caller's stack.
            Message msg = payHandler.obtainMessage();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("str_pay", str_pay);
            bundle.putString("str_code", str_code);
            bundle.putString("str_billing", str_billing);
            bundle.putString("str_name", str_name);
            bundle.putString("str_price", str_price);
            msg.setData(bundle);
            payHandler.sendMessage(msg);
        }
    }

    public static void backToGame(String str_ok, String str_text, int func_id)
    {
        PrintLog.i("Pay", "backToGame >>> str_ok:" + str_ok + ", str_text:" + str_text + ", func_id:" + func_id);
        payInProgress = false;
        Utils.callBackGame(str_ok, str_text, func_id);

        // PayCallbackThread is started only when a table entry was resolved for this purchase.
        if (currentPayCode != null)
        {
            new PayCallbackThread().start();
        }
    }

    public static void dispenseTask(String str_pay, String str_code, String str_billing, String str_name, String str_price)
    {
        PrintLog.i("Pay", "dispense_task >>> str_pay:" + str_pay + ",  str_code:" + str_code + ",  str_billing:" + str_billing + ",  str_name:" + str_name + ",  str_price:" + str_price);

        // The attempt number is payCount + 1, and attempt 2 is not logged. For example, "0" logs
        // attempt 1, while "1" gives 2 and is skipped. A non-numeric payCount throws
        // NumberFormatException here.
        int i = Integer.parseInt(GameLogyoumeng.payCount) + 1;
        if (i != 2) {
            GameLogyoumeng.logPay("", "" + i, str_billing, str_name, str_price);
        }

        Message msg = payHandler.obtainMessage();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("str_pay", str_pay);
        bundle.putString("str_code", str_code);
        bundle.putString("str_billing", str_billing);
        bundle.putString("str_name", str_name);
        bundle.putString("str_price", str_price);
        msg.setData(bundle);
        payHandler.sendMessage(msg);
    }

    static void dispatchByPayLevel(String str_pay, String str_code, String str_billing, String str_name, String str_price)
    {
        // A registered listener may replace the server's level, even with null, which then sends
        // the choice to the SIM-operator path.
        if (ZQSDK.getInstance().getPayLevelListener() != null) {
            Integer newLevel = ZQSDK.getInstance().getPayLevelListener().changePayLevel(payLevel);
            PrintLog.i("Pay", "payLevel:修改前 " + payLevel);
            payLevel = newLevel;
            PrintLog.i("Pay", "手动修改PayLevel！！！");
        }

        PrintLog.i("Pay", "payLevel: " + payLevel);
        if (payLevel != null) {
            if (ZQSDK.getInstance().getPluginListener() != null) {
                // Levels 2, 4, 6 and 8 report true to the plugin listener and every other level
                // reports false, so 3 gives false. The level itself is then used as the slot.
                if ((payLevel.intValue() == 2) || (payLevel.intValue() == 4) || (payLevel.intValue() == 6) || (payLevel.intValue() == 8))
                {
                    ZQSDK.getInstance().getPluginListener().isUserPlugin(true);
                } else
                    ZQSDK.getInstance().getPluginListener().isUserPlugin(false);
            }
            callSdkListener(payLevel.intValue(), str_code, str_billing, str_name, str_price);
        } else {
            // Without a ready SIM the operator cannot be read, so the purchase fails with "2"
            // after a toast.
            if (ZQSDK.getInstance().mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                payByOperator(str_pay, str_code, str_billing, str_name, str_price);
            } else {
                Toast.makeText(ZQSDK.getInstance().getAct(), "请检查你的sim卡", Toast.LENGTH_LONG).show();
                backToGame("2", "", payFuncId);
            }

        }
    }

    private static void callSdkListener(int slot, String str_code, String str_billing, String str_name, String str_price)
    {
        // When no listener is registered for the slot, payFailed(true) is called, and backToGame
        // is not called from here.
        SdkListener listener = ZQSDK.getInstance().getSdkListeners().get(slot);
        if (listener != null)
            listener.onCallSdk(ZQSDK.getInstance().getAct(), str_code, str_billing, str_name, str_price, commodityName, commodityPrice);
        else {
            PrintLog.i("Pay", "********************************************************************");
            PrintLog.i("Pay", "****************** 没有合适的payLevel，请检查后台配置！******************");
            PrintLog.i("Pay", "********************************************************************");

            ZQSDK.getInstance().payFailed(true);
        }
    }

    static void showConfirmDialog(String amount, String commodity, String code, String billing, String name, String price)
    {
        VerificationCodeDialog dialog = new VerificationCodeDialog(ZQSDK.getInstance().getAct());
        String str = "立即花费" + amount + "元,购买" + commodity;
        dialog.contentText.setText(str);

        // Each addend is in 0–99, so the sum is in 0–198. For example, 37 and 58 put 95 into the
        // watcher as the expected answer.
        int i = new Random().nextInt(100);
        int j = new Random().nextInt(100);

        int k = i + j;
        PrintLog.i("Pay", "comfirmResult:" + k);
        dialog.firstEdit.setText(i + "");
        dialog.secondEdit.setText(j + "");
        dialog.resultEdit.addTextChangedListener(new CaptchaWatcher(dialog, k));
        // The positive listener receives the order fields so it can go on with the purchase once
        // the dialog is confirmed.
        dialog.setOnPositiveListener(new ConfirmPositiveListener(dialog, code, billing, name, price));

        dialog.setOnNegativeListener(new ConfirmNegativeListener(dialog));

        dialog.show();
    }

    static void showPayDialog(String amount, String commodity, String code, String billing, String name, String price)
    {
        PayDialog dialog = new PayDialog(ZQSDK.getInstance().getAct());
        String str = "立即花费" + amount + "元,购买" + commodity;
        System.out.println(str);
        dialog.messageText.setText(str);
        dialog.setOnPositiveListener(new PayDialogPositiveListener(dialog, code, billing, name, price));

        dialog.setOnNegativeListener(new PayDialogNegativeListener(dialog));

        dialog.show();
    }

    private static void payByOperator(String str_pay, String str_code, String str_billing, String str_name, String str_price)
    {
        // Picks the SDK slot from the SIM operator code; defaults to 1
        int i = 1;
        // The MCC+MNC string picks slot 3 for the codes logged as UniPay and slot 5 for those
        // logged as egame. Codes logged as Migu, an empty string and any other operator keep slot
        // 1.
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
        callSdkListener(i, str_code, str_billing, str_name, str_price);
    }

    public static void requestOrder(String code, String billing, String name, String price)
    {
        OrderResult orderResult = null;
        try {
            // This is a blocking HTTP call. A failure is only printed, and orderResult stays null.
            orderResult = HttpApi.getInstance(ZQSDK.getInstance().getAct()).requestOrder(code, billing, name, price, commodityName, commodityPrice, ZQSDK.getInstance().getDeviceInfo());
        }
        catch (HttpRequestException e)
        {
            e.printStackTrace();
        }
        // On failure every order field, payLevel included, keeps the value from the previous
        // order.
        if (orderResult != null) {
            orderInfo = orderResult.getOrderInfo();
            payStatus = orderResult.getPayStatus();
            orderNo = orderResult.getOrderNo();
            payUrl = orderResult.getPayUrl();
            payLevel = orderResult.getPayLevel();
            payPrice = orderResult.getPayPrice();
        }
    }

    public static void reportPayToBack(String name, String price, String billing, String code)
    {
        PrintLog.i("Pay", "payToBack (item_name:" + name + ", item_price:" + price + ", item_billing:" + billing + ", item_code:" + code + ")");
        try {
            // extraInfo is sent together with the item fields and the device info.
            HttpApi.getInstance(ZQSDK.getInstance().getAct()).payToBack(name, price, billing, code, extraInfo, ZQSDK.getInstance().getDeviceInfo());
        }
        catch (HttpRequestException e)
        {
            e.printStackTrace();
        }
    }

    public static void loadPayCodes() {
        JSONObject table;
        JSONArray entry;
        PayCode payCode;
        // The table is parsed only while it is empty, so a config that yields no entries is read
        // again on the next purchase.
        if (payCodes.size() == 0)
        {
            int i = 1;
            try
            {
                String str1 = getPayCode();
                // With no config, the method returns before the closing log and the table stays
                // empty.
                if (TextUtils.isEmpty(str1)) return;
                table = new JSONObject(str1);
                payCodes.clear();
                // Keys run "1", "2", ...; a missing key ends the loop with a JSONException
                while (true)
                {
                    // getString throws JSONException for a missing key, so {"1":[…],"2":[…]} loads
                    // indexes 1 and 2 and ends at "3". The exception is only logged.
                    String str2 = table.getString("" + i);
                    PrintLog.i("paycode" + i + ": ", str2);
                    // A key whose value is an empty string also ends the table.
                    if (str2.isEmpty()) {
                        break;
                    }
                    payCode = new PayCode();
                    // Each entry is an array read by position: code, billing, name, price,
                    // commodity name, commodity price. An entry with fewer than six items throws,
                    // so only the entries before it are kept.
                    entry = table.getJSONArray("" + i);
                    payCode.code = entry.getString(0);
                    payCode.billing = entry.getString(1);
                    payCode.name = entry.getString(2);
                    payCode.price = entry.getString(3);
                    payCode.commodityName = entry.getString(4);
                    payCode.commodityPrice = entry.getString(5);

                    payCodes.put(i, payCode);
                    i++;
                }
            }
            catch (JSONException e)
            {
                PrintLog.i("AppActivity", "" + e.getMessage());
             }
        }
        PrintLog.i("Pay", "createPayCodes:" + payCodes);
    }

    public static String getPayCode()
    {
        // The decoded config is cached in the device info. A literal "null" string is treated the
        // same as an empty one.
        String paycode = ZQSDK.getInstance().getDeviceInfo().getPaycode();
        if ((TextUtils.isEmpty(paycode)) || (paycode.equals("null"))) {
            String str = Utils.getMetaDataOfStringValue(ZQSDK.getInstance().getAct(), "PAYCODE");
            if (!TextUtils.isEmpty(str)) {
                PrintLog.i("base64Paycode", str);
                // Decoding uses the platform default charset. An empty meta-data value returns
                // null instead.
                paycode = new String(Base64.decode(str, Base64.DEFAULT));
                ZQSDK.getInstance().getDeviceInfo().setPaycode(paycode);
            } else {
                paycode = null;
            }
        }
        PrintLog.i("Pay", "paycode: " + paycode);
        return paycode;
    }
}
