/*
 * Robolectric tests of work that reaches the server: the login that fills DeviceInfo, Config's
 * answers drawn from it, GameLog's stored logs and their upload, the customer-service and
 * download-game calls, and HttpApi raising HttpRequestException. server.config shapes what the
 * GameServer replies, and received() reads back what was sent.
 */
package com.dalvorio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalvorio.http.HttpApi;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.module.DeviceInfo;
import com.dalvorio.sdk.AppTestBase;
import com.dalvorio.sdk.DownloadGameDialog;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ServerJobsTest extends AppTestBase {

    /**
     * Stores one log line through GameLog and returns the answer for its func_id.
     */
    private String saveLog(String log, int funcId) throws Exception {
        GameLog.payDobilling("", log, "", "", "", funcId);
        return awaitAnswer(funcId);
    }

    @Test
    public void loginFillsTheDeviceInfoFromThePhoneAndTheServer() {
        // IMEI and IMSI come from the phone set up in startGame; the account, download URL,
        // plugint and paycode come from the login reply.
        DeviceInfo info = sdk.getDeviceInfo();
        assertEquals("860000000000001", info.getImei());
        assertEquals("460001234567890", info.getImsi());
        assertEquals("860000000000001", received("login").optString("imei"));
        assertEquals("10086", info.getAccountId());
        assertEquals("http://127.0.0.1:18523/sdk/game.apk", info.getDownGameUrl());
        assertEquals(1500, info.getPlugint());
        assertTrue(info.getPaycode().contains("P004"));
    }

    @Test
    public void configAnswersWhatTheLoginTold() throws Exception {
        String[][] answers = {{"account", "1:10086"}, {"gamelog", "1:on"}, {"uipack", "1:{\"ui_pack\":[1,2]}"},
                {"paycode", "1:" + sdk.getDeviceInfo().getPaycode()}, {"game", "1:sehyzzy"}, {"ckpoint", "1:"}};
        assertAnswers(Config::payDobilling, 70, answers);
        // A uiPack holding the string "null" is passed through as "1:null".
        sdk.getDeviceInfo().uiPack = "null";
        Config.payDobilling("", "uipack", "", "", "", 76);
        assertEquals("1:null", awaitAnswer(76));
    }

    @Test
    public void configChannelAndUnlistedCodesAnswerNothingAndLeaveConfigFree() throws Exception {
        // channel and an unlisted code post no answer but leave Config free: the game call after
        // each is served.
        Config.payDobilling("", "channel", "", "", "", 77);
        settle();
        assertNull(answer(77));
        Config.payDobilling("", "game", "", "", "", 78);
        assertEquals("1:sehyzzy", awaitAnswer(78));
        Config.payDobilling("", "region", "", "", "", 79);
        settle();
        assertNull(answer(79));
        Config.payDobilling("", "game", "", "", "", 80);
        assertEquals("1:sehyzzy", awaitAnswer(80));
    }

    @Test
    public void gameLogStoresEachCallAndItsFlushUploadsTheStore() throws Exception {
        // The prefs are cleared so the single stored entry is this call's.
        GameLog.getPrefs().edit().clear().commit();
        assertEquals("1:", saveLog("level_1", 80));
        Map<String, ?> logs = GameLog.getPrefs().getAll();
        String key = logs.keySet().iterator().next();
        assertTrue(key, key.startsWith("GAME_LOG_"));
        assertEquals("level_1", logs.get(key));

        // Saving started the flush timer; running a GameLogFlushTask by hand uploads at once, and
        // a successful upload empties the store.
        assertTrue(GameLog.flushTimer != null);
        new GameLogFlushTask().run();
        waitFor(() -> GameLog.getPrefs().getAll().isEmpty());
        assertTrue(received("gamelog").optString("logs").contains(key));
        assertEquals("10086", received("gamelog").optString("account"));
    }

    @Test
    public void aFailedUploadKeepsTheLogsAndALockedOneSendsNothing() throws Exception {
        GameLog.getPrefs().edit().clear().commit();
        saveLog("level_2", 81);
        // While logLocked is set, uploadLogs sends nothing.
        GameLog.logLocked = true;
        GameLog.uploadLogs();
        settle();
        assertNull(received("gamelog"));

        GameLog.logLocked = false;
        // With the gamelog reply removed the upload fails, the lock is released and the one stored
        // log is kept.
        server.config.remove("gamelog");
        GameLog.uploadLogs();
        waitFor(() -> received("gamelog") != null);
        settle();
        assertFalse(GameLog.logLocked);
        assertEquals(1, GameLog.getPrefs().getAll().size());
    }

    @Test
    public void gameLogsAccountFallsBackToThePhoneWhenTheServerHasNone() throws Exception {
        // GameLog caches the account in a static field. Emptying it by reflection while the
        // server's account is "null" makes the IMEI the account, and emptying it again afterwards
        // makes later tests read it anew.
        Field cached = GameLog.class.getDeclaredField("accountId");
        cached.setAccessible(true);
        cached.set(null, "");
        sdk.getDeviceInfo().accountId = "null";
        assertEquals("860000000000001", GameLog.getAccountId());
        cached.set(null, "");
    }

    @Test
    public void customerServiceAnswersTheAccountAndPhone() throws Exception {
        // The answer joins account and phone with "&"; when the server's reply has both empty, the
        // login's account and another phone are used.
        Systems.payDobilling("", "cusservice", "", "", "", 90);
        assertEquals("1:kf001&4008001234", awaitAnswer(90));
        server.config.put("account", new org.json.JSONObject("{\"account_id\":\"\",\"phone\":\"\"}"));
        Systems.payDobilling("", "cusservice", "", "", "", 91);
        assertEquals("1:10086&88886666", awaitAnswer(91));
    }

    @Test
    public void downgameShowsTheDownloadDialogWhoseButtonReportsToTheServer() throws Exception {
        // The dialog's button opens the download URL, then asks to uninstall the game's package,
        // and reports type 3 with the billing argument as topic.
        Other.payDobilling("", "downgame", "newgame", "", "", 92);
        assertEquals("1:", awaitAnswer(92));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadGameDialog && dialog.isShowing());
        tap(dialog.findViewById(Utils.getViewID(app, "down_btn")));
        assertEquals("http://127.0.0.1:18523/sdk/game.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.hnlw.sehyzzy.mi", uninstall.getDataString());
        waitFor(() -> received("report") != null);
        assertEquals("3", received("report").optString("type"));
        assertEquals("newgame", received("report").optString("topic"));

        // Back on the download dialog asks the SDK to end the game.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exitRequested());
    }

    @Test
    public void aServerThatAnswersBadlyOrIsDownRaisesHttpRequestException() throws Exception {
        // Round 0 gets a reply that isn't JSON, round 1 no reply and round 2 a stopped server;
        // each must throw HttpRequestException.
        server.config.put("account", "not json");
        for (int round = 0; round < 3; round++) {
            if (round == 1) {
                server.config.remove("account");
            } else if (round == 2) {
                server.stop();
            }
            try {
                HttpApi.getInstance(app).getAccountInfo(sdk.getDeviceInfo());
                fail("round " + round);
            } catch (HttpRequestException expected) {
            }
        }
        // With the server down cusservice posts no answer, while sdkinit still answers "1:".
        Systems.payDobilling("", "cusservice", "", "", "", 93);
        settle();
        assertNull(answer(93));
        Systems.payDobilling("", "sdkinit", "", "", "", 94);
        assertEquals("1:", awaitAnswer(94));
        // The static server is stopped, so nulling it makes the next startGame build a new one.
        server = null;
    }
}
