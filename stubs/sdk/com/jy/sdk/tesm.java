/*
 * Stand-in for the carrier billing SDK's tesm, which can't be had here: only the members the app
 * calls. It is always loaded and bills nothing. gcpb answers unpaid (status "1") unless a test has
 * set the next status with setNextStatus ("0" is paid).
 */
package com.jy.sdk;

import java.util.HashMap;
import java.util.Map;

public class tesm {
    private static final tesm instance = new tesm();
    private static String nextStatus = "1";

    public static tesm getInstance() {
        return instance;
    }

    /** The status of the next gcpb only; later ones are unpaid again. */
    public static void setNextStatus(String status) {
        nextStatus = status;
    }

    public boolean isSDKLoaded() {
        return true;
    }

    public Map<String, String> gcpb(Map<String, Object> params) {
        Map<String, String> order = new HashMap<>();
        order.put("status", nextStatus);
        nextStatus = "1";
        return order;
    }
}
