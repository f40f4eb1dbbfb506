/*
 * Dismiss callback that initPopupWindow installs on the menu popup. onDismiss is empty, so closing
 * the menu does nothing more.
 */
package com.dalvorio.sdk;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final FloatBallView floatBall;

    MenuDismissListener(FloatBallView paramFloatBallView) {
        floatBall = paramFloatBallView;
    }

    public void onDismiss() {
    }
}
