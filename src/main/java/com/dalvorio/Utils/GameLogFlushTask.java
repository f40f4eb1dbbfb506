/*
 * Timer task that calls GameLog.uploadLogs each time its timer fires.
 */
package com.dalvorio.Utils;

import java.util.TimerTask;

/**
 * GameLog's timer task: sends the stored log entries to the server.
 */
class GameLogFlushTask extends TimerTask {

	public void run() {
		GameLog.uploadLogs();
	}
}
