/*
 * Holds mutable device and player state shared through ZQSDK. ZQSDK.initDevice fills the four
 * device ids, and HttpApi.login overwrites the remaining fields from the login reply. HttpApi.post
 * sends the ids and accountId with every request, so the account id set at login goes out on all
 * later calls.
 */
package com.dalvorio.module;

/**
 * The phone's ids, read by ZQSDK.initDevice ("" when unreadable), and what the server's login
 * answer tells of this player.
 */
public class DeviceInfo {
    /**
     * Each defaults to "", so an id that was never read is sent as an empty form value rather than
     * as "null".
     */
    public String imei = "";
    public String imsi = "";
    public String simNumber = "";
    public String androidId = "";

    /**
     * Stays "" until a login reply supplies it, and until then every request sends an empty
     * account_id.
     */
    public String accountId = "";
    public String paycode = "";
    public String gameLog = "";
    public String uiPack = "";
    public String game = "";
    public String testCkpoint = "";
    public String downGameUrl = "";
    /**
     * Stays 0 until login, and login also leaves 0 when the reply has no numeric plugint.
     */
    public int plugint = 0;

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPaycode() {
        return paycode;
    }

    /**
     * The only setter: paycode can be replaced after login, while the other login fields change
     * only through their public fields.
     */
    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getGameLog() {
        return gameLog;
    }

    public String getUiPack() {
        return uiPack;
    }

    public String getGame() {
        return game;
    }

    public String getTestCkpoint() {
        return testCkpoint;
    }

    public String getDownGameUrl() {
        return downGameUrl;
    }

    public int getPlugint() {
        return plugint;
    }
}
