/*
 * On message 103, builds a list dialog on the game's activity from FloatBallView.menuItems. The
 * items are copied into a TreeMap so they appear in ascending key order. Other codes are ignored
 * but reported as handled.
 */
package com.dalvorio.sdk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 103: the menu config has been fetched; lists its items by name on the game's activity.
 */
class MenuConfigCallback implements Handler.Callback {

    public boolean handleMessage(Message message) {
        if (message.what == 103) {
            List<String> names = new ArrayList<>();
            for (MenuItem item : new TreeMap<>(FloatBallView.menuItems).values()) {
                names.add(item.name);
            }
            // No click listener is given for the items, so nothing here acts on a selection.
            new AlertDialog.Builder(ZQSDK.getInstance().getAct())
                    .setItems(names.toArray(new String[0]), null)
                    .show();
        }
        return true;
    }
}
