/*
 * Robolectric tests of the script-facing modules. Each call goes in through a static payDobilling
 * with a func_id and is judged by the answer posted to Cocos2dxLuaJavaBridge, read as
 * "str_ok:str_text", and by what recorder listeners in slots 12 to 14 heard. The tests cover slot
 * routing, answers to a call made while a module is busy, the exit dialog, the game's hooks and
 * the background service following the activity's life.
 */
package com.dalvorio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvorio.sdk.AppTestBase;
import com.dalvorio.sdk.ZQService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ModulesTest extends AppTestBase {
    /**
     * Collects what the hook lambdas were given, in call order.
     */
    private final List<String> got = new ArrayList<>();

    @Test
    public void adsAndShareHandTheCallToTheirSlotAndAnswer1() throws Exception {
        // Both recorders write into the one heard list, so its order follows call order. The "1:"
        // answers come from the modules, since a recorder answers nothing.
        sdk.getSdkListeners().put(13, recorder());
        sdk.getSdkListeners().put(14, recorder());
        Ads.payDobilling("", "banner", "b1", "n1", "p1", 130);
        assertEquals("1:", awaitAnswer(130));
        Share.payDobilling("", "wechat", "b2", "n2", "p2", 131);
        assertEquals("1:", awaitAnswer(131));
        assertTrue(heard.get(0), heard.get(0).startsWith("onCallSdk banner b1 n1 p1"));
        assertTrue(heard.get(1), heard.get(1).startsWith("onCallSdk wechat b2 n2 p2"));
    }

    @Test
    public void aCallWhileShareIsBusyIsAnswered1AndTheFirstGetsItsOwnAnswer() throws Exception {
        // With slot 14 empty the first call keeps Share busy: 137 and 138 are answered "1:" at
        // once, while 136 waits for its own answer.
        Share.payDobilling("", "wechat", "", "", "", 136);
        Share.payDobilling("", "wechat", "", "", "", 137);
        Share.payDobilling("", "wechat", "", "", "", 138);
        assertEquals("1:", answer(137));
        assertEquals("1:", answer(138));
        assertEquals("1:", awaitAnswer(136));
    }

    @Test
    public void stsWithoutSlot12Answers0AndStaysFree() throws Exception {
        // With slot 12 empty Sts answers "0:" and is free again; once a recorder fills the slot,
        // the next call is handed over unanswered.
        Sts.payDobilling("", "run", "", "", "", 128);
        assertEquals("0:", awaitAnswer(128));
        sdk.getSdkListeners().put(12, recorder());
        Sts.payDobilling("", "order", "", "", "", 129);
        settle();
        assertTrue(heard.get(0), heard.get(0).startsWith("onCallSdk order"));
        // Answers the pending func_id 129 through the module, as a channel would when done.
        Sts.backToGame("1", "", 129);
    }

    @Test
    public void stsHandsEveryCodeToSlot12AndAnswersOnlyABusyCall() throws Exception {
        sdk.getSdkListeners().put(12, recorder());
        Sts.payDobilling("", "level_up", "", "", "", 132);
        settle();
        // The recorder never answers, so 132 stays open and Sts busy; 133 therefore gets the busy
        // answer, which for Sts is "0:", not Share's "1:".
        assertNull(answer(132));
        assertTrue(heard.get(0), heard.get(0).startsWith("onCallSdk level_up"));
        Sts.payDobilling("", "run", "", "", "", 133);
        assertEquals("0:", answer(133));
        Sts.backToGame("1", "", 132);
    }

    @Test
    public void aCallWhileCustormerIsBusyIsAnswered1AtOnce() throws Exception {
        // The second call is answered "1:" synchronously while 134 is still open; 134 gets its
        // answer later with no listener involved.
        Custormer.payDobilling("", "", "", "", "", 134);
        Custormer.payDobilling("", "", "", "", "", 135);
        assertEquals("1:", answer(135));
        assertNull(answer(134));
        assertEquals("1:", awaitAnswer(134));
    }

    @Test
    public void callphoneOpensTheDialerOnTheNumber() throws Exception {
        // settle gives a duplicate answer time to arrive before exactly one for 140 is counted.
        Systems.payDobilling("", "callphone", "4008001234", "", "", 140);
        assertEquals("1:0", awaitAnswer(140));
        settle();
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.stream().filter(call -> call.startsWith("call 140 ")).count());
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void sdkinitAnswersThenTellsEveryChannel() throws Exception {
        // sdkinit answers first, then the listeners get onGameInited, which the recorder logs as
        // its bare name.
        sdk.getSdkListeners().put(12, recorder());
        Systems.payDobilling("", "sdkinit", "", "", "", 141);
        assertEquals("1:", awaitAnswer(141));
        assertEquals(Arrays.asList("onGameInited"), heard);
    }

    @Test
    public void exitAnswersTheExitTypeAndMigusDialogEndsTheGameOnlyOnConfirm() throws Exception {
        // The exit dialog's negative button must not queue the end-game message, but the positive
        // one must; each dialog needs its own exit call.
        Systems.payDobilling("", "exit", "", "", "", 142);
        assertEquals("1:", awaitAnswer(142));
        assertFalse(clickEndsTheGame(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)));
        Systems.payDobilling("", "exit", "", "", "", 143);
        awaitAnswer(143);
        assertTrue(clickEndsTheGame(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));

        // With no exit handler exit answers "0:"; slot 1 is restored because the singleton SDK
        // carries it into later tests.
        sdk.setExit(null);
        Systems.payDobilling("", "exit", "", "", "", 144);
        assertEquals("0:", awaitAnswer(144));
        sdk.setExit(sdk.getSdkListeners().get(1));
    }

    @Test
    public void otherAnswersFromTheDeviceAndTheManifestWithoutHooks() throws Exception {
        // Pairs of code and expected answer, with func_ids 150 to 156 in array order; with no
        // hooks set, the hook codes still answer "1:".
        String[][] answers = {{"account", "1:10086"}, {"exit", "1:"}, {"gamestyle", "1:"}, {"apksign", "1:sehyzzy-release-sign"},
                {"more", "1:"}, {"xiaomi_topic", "1:"}, {"share_qq", "1:"}};
        assertAnswers(Other::payDobilling, 150, answers);
    }

    @Test
    public void otherHandsCallsToTheGamesHooks() throws Exception {
        // The more-game hook checks it is handed the running activity; the expand hook answers
        // share_qq itself, giving "1:java share_qq".
        sdk.setMoreGameListener(shown -> got.add("more " + (shown == activity)));
        sdk.setXiaomiListener(topic -> got.add("topic " + topic));
        sdk.setExpandOther((pay, code, billing, name, price, funcId) -> Other.backToGame("1", "java " + code, funcId));
        Other.payDobilling("", "more", "", "", "", 160);
        assertEquals("1:", awaitAnswer(160));
        Other.payDobilling("", "xiaomi_topic", "news", "", "", 161);
        assertEquals("1:", awaitAnswer(161));
        Other.payDobilling("", "share_qq", "", "", "", 162);
        assertEquals("1:java share_qq", awaitAnswer(162));
        assertEquals(Arrays.asList("more true", "topic news"), got);
    }

    @Test
    public void ismusicAnswersNothingAndALaterCallIsServed() throws Exception {
        // ismusic posts no answer yet leaves Other free, as 164 being served shows.
        Other.payDobilling("", "ismusic", "", "", "", 163);
        settle();
        assertNull(answer(163));
        Other.payDobilling("", "account", "", "", "", 164);
        assertEquals("1:10086", awaitAnswer(164));
    }

    @Test
    public void bdgamePausePausesEveryChannelAndAnswers1() throws Exception {
        sdk.getSdkListeners().put(12, recorder());
        // The exit call is answered once; bdgamePause answers the same func_id 165 again, so two
        // "1" answers for 165 are counted.
        Other.payDobilling("", "exit", "", "", "", 165);
        awaitAnswer(165);
        Other.bdgamePause();
        assertEquals(2, Cocos2dxLuaJavaBridge.calls.stream().filter(call -> call.startsWith("call 165 {\"str_ok\":\"1\"")).count());
        settle();
        assertEquals(Arrays.asList("onPause"), heard);
    }

    @Test
    public void inTheBackgroundTheServiceRunsAndInitialisesTheChannels() throws Exception {
        sdk.getSdkListeners().put(12, recorder());
        // Pausing and stopping the activity starts ZQService; Robolectric only records the start,
        // so the controller builds the service from that intent.
        game.pause().stop();
        settle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ZQService.class.getName(), started.getComponent().getClassName());
        ServiceController<ZQService> service = Robolectric.buildService(ZQService.class, started).create();
        assertEquals(Arrays.asList("onBackgroundApplicationCreate", "onBackgroundInit"), heard);
        // Two login forms arrive: the one from startGame and the service's renewed login.
        waitFor(() -> server.received.stream().filter(form -> form.optString("call").equals("login")).count() == 2);

        // Starting the activity again stops the service; destroying it makes onBackgroundDestroy
        // the third call heard.
        game.start();
        settle();
        assertEquals(ZQService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals("onBackgroundDestroy", heard.get(2));
    }
}
