/*
 * Game-supplied hook, given the activity on which to show more games.
 */
package com.dalvorio.listener;

import android.app.Activity;

/**
 * Handed in by the game: shows more games.
 */
public interface MoreGameListener {

    void onMoreGame(Activity activity);
}
