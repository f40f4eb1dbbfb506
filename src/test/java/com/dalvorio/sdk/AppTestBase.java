/*
 * Shared Robolectric base. Before each test it resets the GameServer's replies from the JSON file,
 * clears the records, sets the phone identity and builds AppActivity. After each test it strips
 * the hooks and test slots from the singleton ZQSDK. Helpers idle the main looper while the SDK's
 * threads work, then read answers from Cocos2dxLuaJavaBridge.calls and forms from server.received,
 * locking each list while scanning it.
 */
package com.dalvorio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.dalvorio.Utils.Utils;
import com.dalvorio.game.GameServer;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.sehyzzy.AppActivity;
import com.meloncat.game.GameAssist;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as a player would: the server stand-in, then AppActivity, until the login has
 * come back and the float ball is up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Seeds the server when it is built and resets its replies before every test.
     */
    private static final File SERVER_CONFIG = new File("stubs/game/server.json");
    /**
     * Static so one server serves every test in the JVM; a test that stops it sets it to null so
     * the next one is built.
     */
    protected static GameServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * ZQSDK is a singleton, so anything one test sets lasts into the next unless leaveGame or the
     * test undoes it.
     */
    protected final ZQSDK sdk = ZQSDK.getInstance();
    protected ActivityController<AppActivity> game;
    protected AppActivity activity;
    /** What the recorder listeners heard, "method arg..." each. */
    protected final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = new GameServer(Utils.getMetaDataOfStringValue(app, "DALVORIO_SDK_SERVER_URL"), SERVER_CONFIG);
        }
        JSONObject config = new JSONObject(new String(java.nio.file.Files.readAllBytes(SERVER_CONFIG.toPath()), "UTF-8"));
        // Keys are removed and re-added in place, so server.config stays the same object while
        // edits from the last test are undone; names() copies the keys first so removal doesn't
        // disturb iteration.
        for (String key : new ArrayList<>(Arrays.asList(names(server.config)))) {
            server.config.remove(key);
        }
        for (String key : names(config)) {
            server.config.put(key, config.get(key));
        }
        server.received.clear();
        Cocos2dxLuaJavaBridge.calls.clear();
        GameAssist.told.clear();

        // Tests assert on this IMEI, IMSI and operator.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setSubscriberId("460001234567890");
        shadowOf(phone).setSimOperator("46000");
        if (sdk.mMenu != null) {
            sdk.mMenu.hideTask.cancel(); // the last game's float ball would dim this one's logo
        }
        // Clearing mMenu lets the wait below notice the new game's menu.
        sdk.mMenu = null;
        game = Robolectric.buildActivity(AppActivity.class).setup();
        activity = game.get();
        waitFor(() -> sdk.mMenu != null);
    }

    @After
    public void leaveGame() {
        sdk.setExpandOther(null);
        sdk.setXiaomiListener(null);
        sdk.setMoreGameListener(null);
        sdk.setPayLevelListener(null);
        sdk.setPluginListener(null);
        for (int slot : new int[] {12, 13, 14}) {
            sdk.getSdkListeners().remove(slot);
        }
    }

    private static String[] names(JSONObject json) {
        List<String> names = new ArrayList<>();
        json.keys().forEachRemaining(names::add);
        return names.toArray(new String[0]);
    }

    /** Runs the main looper until the condition holds, while the SDK's threads work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper so posted answers
        // run; a last idle and check fail with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Gives the SDK's threads time, running the main looper, when nothing is to come. */
    protected static void settle() throws InterruptedException {
        // A fixed 20 rounds, about 200 ms, used before asserting that something did not happen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The game's answer to funcId, "STR_OK:STR_TEXT", or null while there is none. */
    protected static String answer(int funcId) {
        // Only the first call for funcId is read, so a second answer to the same id never shows
        // here.
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (String call : Cocos2dxLuaJavaBridge.calls) {
                if (call.startsWith("call " + funcId + " ")) {
                    try {
                        // For example "call 51 {"str_ok":"2","str_text":""}" yields "2:"; a
                        // missing key becomes "".
                        JSONObject answer = new JSONObject(call.substring(("call " + funcId + " ").length()));
                        return answer.optString("str_ok") + ":" + answer.optString("str_text");
                    } catch (JSONException e) {
                        throw new AssertionError(call, e);
                    }
                }
            }
        }
        return null;
    }

    protected static String awaitAnswer(int funcId) throws InterruptedException {
        waitFor(() -> answer(funcId) != null);
        return answer(funcId);
    }

    /** A module's payDobilling. */
    protected interface GameCall {
        void payDobilling(String pay, String code, String billing, String name, String price, int funcId);
    }

    /** Calls the module with each {code, expected answer}, func_ids from firstFuncId on. */
    protected static void assertAnswers(GameCall module, int firstFuncId, String[][] answers) throws InterruptedException {
        for (int i = 0; i < answers.length; i++) {
            // For {"game","1:sehyzzy"} at 70, code "game" goes in with func_id 70; the code is the
            // failure message on a mismatch.
            module.payDobilling("", answers[i][0], "", "", "", firstFuncId + i);
            assertEquals(answers[i][0], answers[i][1], awaitAnswer(firstFuncId + i));
        }
    }

    /** What the server was sent for that call, the latest first found last. */
    protected static JSONObject received(String call) {
        // found is overwritten on each match, so the last form sent for the call is returned, or
        // null if there is none.
        JSONObject found = null;
        synchronized (server.received) {
            for (JSONObject form : server.received) {
                if (form.optString("call").equals(call)) {
                    found = form;
                }
            }
        }
        return found;
    }

    /** A finger's tap in the middle of the view. */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms apart at the view's centre; idling then runs the click the view posts
        // on release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A channel that writes down each call it gets into heard. */
    protected SdkListener recorder() {
        // The proxy answers every SdkListener method: it keeps only String arguments, so a call
        // without any is logged as its bare name, and it always returns null.
        return (SdkListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SdkListener.class},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof String) {
                            call.append(' ').append(arg);
                        }
                    }
                    heard.add(call.toString());
                    return null;
                });
    }

    /**
     * Clicks the view and runs the main looper one task at a time, stopping before the SDK would
     * end the game (273): whether it was asked to.
     */
    protected boolean clickEndsTheGame(View view) {
        view.performClick();
        // The loop also ends once the looper is idle, so a click that never asks to end the game
        // returns false instead of spinning.
        while (!sdk.mHandler.hasMessages(273) && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return exitRequested();
    }

    /** Whether the SDK was asked to end the game (273); the request is taken away, so the test goes on. */
    protected boolean exitRequested() {
        boolean requested = sdk.mHandler.hasMessages(273);
        // Removing the message keeps it from running on a later idle and ending the game mid-test.
        sdk.mHandler.removeMessages(273);
        return requested;
    }
}
