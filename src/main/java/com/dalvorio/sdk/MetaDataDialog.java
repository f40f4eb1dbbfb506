/*
 * Builds the dialog's message once, in the constructor, from a key-sorted copy of the map; trim
 * removes the final newline, and an empty map gives an empty message.
 */
package com.dalvorio.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the app's meta-data, one "key: value" a line, in key order.
 */
public class MetaDataDialog extends AlertDialog {

    public MetaDataDialog(Activity activity, HashMap<String, String> metaData) {
        super(activity);
        StringBuilder text = new StringBuilder();
        // A null key makes the TreeMap copy throw, while a null value is printed as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(metaData).entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        setMessage(text.toString().trim());
    }
}
