/*
 * Toggles the menu when the logo is tapped. Closing dismisses it, restarts the 3 s hide countdown
 * and spins the logo forward. Opening cancels the pending hide task, so the logo is not dimmed
 * while the menu is up.
 */
package com.dalvorio.sdk;

import android.view.View;

class LogoClickListener implements View.OnClickListener {
    final FloatBallView floatBall;

    LogoClickListener(FloatBallView paramFloatBallView) {
        floatBall = paramFloatBallView;
    }

    public void onClick(View paramView) {
        if (floatBall.menuPopup.isShowing()) {
            floatBall.dismissMenu();
            floatBall.resetHideTimer();
            paramView.startAnimation(FloatBallView
                    .createRotateAnimation(false));
        } else {
            if (floatBall.hideTask != null)
                floatBall.hideTask.cancel();
            floatBall.showMenu();
        }
    }
}
