/*
 * Runnable that makes a view clickable again; FloatTouchListener posts it on ACTION_UP, so a drag
 * that turned clicking off is undone once that event is handled.
 */
package com.dalvorio.sdk;

import android.view.View;

class ClickableRestoreTask implements Runnable {
    final View view;
    final FloatTouchListener touchListener;

    ClickableRestoreTask(FloatTouchListener floatTouchListener, View paramView) {
        this.touchListener = floatTouchListener;
        this.view = paramView;
    }

    public void run() {
        view.setClickable(true);
    }
}
