/*
 * Unpacks the five string fields from message 101's Bundle and passes them to
 * Systems.dispenseTask; other codes are ignored but still reported as handled.
 */
package com.dalvorio.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Systems's handler: message 101 carries one game call to Systems.dispenseTask.
 */
class SystemsHandlerCallback implements Handler.Callback {

	public boolean handleMessage(Message msg) {
		Bundle b = msg.getData();
		if (msg.what == 101) {
			Systems.dispenseTask(b.getString("str_pay"), b.getString("str_code"), b.getString("str_billing"), b.getString("str_name"), b.getString("str_price"));
		}
		return true;
	}
}
