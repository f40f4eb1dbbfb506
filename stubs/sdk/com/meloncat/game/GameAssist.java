/*
 * Stand-in for the game assistant plugin's GameAssist, which can't be had here: only the members
 * the app calls. It prints and keeps what it is told.
 */
package com.meloncat.game;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameAssist {
    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    public static void miguBillingFinish(String billingIndex, int resultCode) {
        tell("miguBillingFinish " + billingIndex + " " + resultCode);
    }

    public static void miguBillingNotify(Activity activity, String billingIndex) {
        tell("miguBillingNotify " + billingIndex);
    }

    private static void tell(String what) {
        System.out.println("GameAssist: " + what);
        told.add(what);
    }
}
