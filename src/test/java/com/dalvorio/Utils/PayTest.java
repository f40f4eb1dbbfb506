/*
 * Robolectric tests of Pay.payDobilling. It turns a key into an order from the pay-code table,
 * lets the server's pay_level or the SIM operator choose a channel, may show a PayDialog or
 * VerificationCodeDialog first, and answers the script through the bridge. Each billing library's
 * setNextResult fixes what its next purchase returns, and received() shows the forms the server
 * got. Answers seen are "1:" when paid and "3:" when cancelled. "2:" comes for a key outside the
 * table, a missing SIM, a timeout result, an empty slot or a busy Pay.
 */
package com.dalvorio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.dalvorio.sdk.AppTestBase;
import com.dalvorio.sdk.PayDialog;
import com.dalvorio.sdk.VerificationCodeDialog;
import com.jy.sdk.tesm;
import com.meloncat.game.GameAssist;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {
    /**
     * Each flag the plugin listener is handed, in order.
     */
    private final List<Boolean> plugin = new ArrayList<>();

    /**
     * The dialogs appear from the SDK's work, not at once, so this waits until the latest dialog
     * is of the type and showing.
     */
    private <T> T awaitDialog(Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Finds a dialog view by its resource name, resolved against the application.
     */
    private View view(android.app.Dialog dialog, String name) {
        return dialog.findViewById(Utils.getViewID(app, name));
    }

    @Test
    public void paycodeTableComesFromTheLoginElseFromTheManifest() {
        // The login's table holds P004. Once the stored paycode is the string "null", getPayCode
        // reads the manifest table, which has P002 but no P004, and stores it back in DeviceInfo.
        assertTrue(Pay.getPayCode().contains("P004"));
        sdk.getDeviceInfo().setPaycode("null");
        String fromManifest = Pay.getPayCode();
        assertTrue(fromManifest, fromManifest.contains("\"P002\"") && !fromManifest.contains("P004"));
        assertEquals(fromManifest, sdk.getDeviceInfo().getPaycode());
    }

    @Test
    public void aKeyOutsideTheTableAnswers2AndFreesPay() throws Exception {
        // Key 9 gets "2:" synchronously; Pay is free again, so key 1 still reaches the server as
        // order P001 even though it answers "2:".
        Pay.payDobilling("", "9", "", "", "", 51);
        assertEquals("2:", answer(51));
        Pay.payDobilling("", "1", "", "", "", 52);
        assertEquals("2:", awaitAnswer(52));
        assertEquals("P001", received("order").optString("code"));
    }

    @Test
    public void aDirectOrderBillsAtOnceAndIsReported() throws Exception {
        // With billing set to succeed, the purchase is reported as paytoback with its code and
        // billing, and the pay count becomes "1".
        GameInterface.setNextResult(GameInterface.BILLING_SUCCESS, "");
        Pay.payDobilling("", "1", "", "", "", 53);
        assertEquals("1:", awaitAnswer(53));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("100金币", received("order").optString("commodity_name"));
        waitFor(() -> received("paytoback") != null);
        assertEquals("P001", received("paytoback").optString("code"));
        assertEquals("U001", received("paytoback").optString("billing"));
        assertEquals("1", GameLogyoumeng.payCount);
    }

    @Test
    public void payStatus1AsksInThePayDialogThenBillsTheOrdersLevel() throws Exception {
        // Key 2 asks in PayDialog first: no answer exists until the confirm tap, which also closes
        // the dialog.
        com.unicom.dcLoader.Utils.setNextResult(com.unicom.dcLoader.Utils.PAY_SUCCESS);
        Pay.payDobilling("", "2", "", "", "", 54);
        PayDialog dialog = awaitDialog(PayDialog.class);
        assertEquals("立即花费6元,购买300金币", dialog.messageText.getText().toString());
        assertNull(answer(54));
        tap(view(dialog, "pay_confirm_Button"));
        assertFalse(dialog.isShowing());
        assertEquals("1:", awaitAnswer(54));
    }

    @Test
    public void payStatus2ConfirmsOnlyTheRightSum() throws Exception {
        EgamePay.setNextResult(EgamePay.PAY_SUCCESS);
        Pay.payDobilling("", "3", "", "", "", 55);
        VerificationCodeDialog dialog = awaitDialog(VerificationCodeDialog.class);
        // The button stays disabled, with tips shown, until the result holds the two numbers' sum.
        // For example, 3 and 4 need 7, while 8 keeps the button off.
        int sum = Integer.parseInt(dialog.firstEdit.getText().toString()) + Integer.parseInt(dialog.secondEdit.getText().toString());
        assertFalse(dialog.positiveButton.isEnabled());
        dialog.resultEdit.setText(String.valueOf(sum + 1));
        assertFalse(dialog.positiveButton.isEnabled());
        assertFalse(dialog.tipsText.getText().toString().isEmpty());
        dialog.resultEdit.setText(String.valueOf(sum));
        assertTrue(dialog.positiveButton.isEnabled());
        assertEquals("", dialog.tipsText.getText().toString());
        tap(dialog.positiveButton);
        assertEquals("1:", awaitAnswer(55));
    }

    @Test
    public void cancellingADialogAnswers3() throws Exception {
        // Cancelling in the verification dialog answers "3:" with the cancel toast, and no billing
        // result needs setting.
        Pay.payDobilling("", "3", "", "", "", 56);
        VerificationCodeDialog dialog = awaitDialog(VerificationCodeDialog.class);
        tap(view(dialog, "ver_cancel_Button"));
        assertEquals("3:", awaitAnswer(56));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPluginLevelBillsThroughMiguPluginWithTheWaitOverlay() throws Exception {
        // Key 4 is a plugin level: the listener gets true, GameAssist is told of finish and
        // notify, and the wait overlay is shown.
        sdk.setPluginListener(plugin::add);
        GameInterface.setNextResult(GameInterface.BILLING_SUCCESS, "");
        Pay.payDobilling("", "4", "", "", "", 57);
        assertEquals("1:", awaitAnswer(57));
        assertEquals(Arrays.asList(true), plugin);
        assertEquals(Arrays.asList("miguBillingFinish U004 1", "miguBillingNotify U004"), GameAssist.told);
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("global javaCall showWait"));
        assertFalse(Cocos2dxLuaJavaBridge.calls.contains("global javaCall hideWait"));
        // hideWait is sent only after 1500 ms of main-looper time; before that only showWait has
        // gone out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("global javaCall hideWait"));
    }

    @Test
    public void aPayLevelListenerMayMoveThePurchaseToAnEmptySlot() throws Exception {
        sdk.setPluginListener(plugin::add);
        // The listener turns level 4 into 8, and slot 8 holds no channel, so the answer is "2:"
        // and GameAssist is never told.
        sdk.setPayLevelListener(level -> level + 4);
        Pay.payDobilling("", "4", "", "", "", 58);
        assertEquals("2:", awaitAnswer(58));
        assertEquals(Arrays.asList(true), plugin);
        assertTrue(GameAssist.told.isEmpty());
    }

    @Test
    public void withoutAPayLevelTheSimOperatorPicksTheChannel() throws Exception {
        // With no pay level, 46001 leads to the dcLoader billing, whose cancel answers "3:"; 46011
        // leads to EgamePay, whose success answers "1:".
        shadowOf(sdk.mTelephonyManager).setSimOperator("46001");
        com.unicom.dcLoader.Utils.setNextResult(com.unicom.dcLoader.Utils.PAY_CANCEL);
        Pay.payDobilling("", "1", "", "", "", 59);
        assertEquals("3:", awaitAnswer(59));

        shadowOf(sdk.mTelephonyManager).setSimOperator("46011");
        EgamePay.setNextResult(EgamePay.PAY_SUCCESS);
        Pay.payDobilling("", "1", "", "", "", 60);
        assertEquals("1:", awaitAnswer(60));
    }

    @Test
    public void withoutAReadySimThePurchaseAnswers2() throws Exception {
        // An absent SIM answers "2:" with a toast asking to check the card.
        shadowOf(sdk.mTelephonyManager).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Pay.payDobilling("", "1", "", "", "", 61);
        assertEquals("2:", awaitAnswer(61));
        assertEquals("请检查你的sim卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMiguTimeoutAnswers2WithItsOwnToast() throws Exception {
        // This success status with "10" as its second value still answers "2:", with the timeout
        // toast.
        GameInterface.setNextResult(GameInterface.BILLING_SUCCESS, "10");
        Pay.payDobilling("", "1", "", "", "", 62);
        assertEquals("2:", awaitAnswer(62));
        assertEquals("支付超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theXiequChannelsBillOnAWorkerAndAnswerOnTheMainThread() throws Exception {
        // The default order's pay_level picks slot 7, then slot 9; with tesm status "0" slot 7
        // answers "1:", while slot 9 answers "2:".
        server.config.getJSONObject("order").getJSONObject("default").put("pay_level", 7);
        tesm.setNextStatus("0");
        Pay.payDobilling("", "1", "", "", "", 63);
        assertEquals("1:", awaitAnswer(63));

        server.config.getJSONObject("order").getJSONObject("default").put("pay_level", 9);
        Pay.payDobilling("", "1", "", "", "", 64);
        assertEquals("2:", awaitAnswer(64));
    }

    @Test
    public void aSecondCallDuringAPurchaseAnswers2AtOnce() throws Exception {
        // While 65's PayDialog is open, 66 gets "2:" synchronously and 65 stays open until the
        // cancel tap answers "3:".
        Pay.payDobilling("", "2", "", "", "", 65);
        PayDialog dialog = awaitDialog(PayDialog.class);
        Pay.payDobilling("", "1", "", "", "", 66);
        assertEquals("2:", answer(66));
        assertNull(answer(65));
        tap(view(dialog, "pay_cancel_Button"));
        assertEquals("3:", awaitAnswer(65));
    }
}
