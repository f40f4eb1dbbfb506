/*
 * Shared click handler for the six menu buttons. It plays a 300 ms grow-and-fade on the tapped
 * button and gives the button's id to a MenuAnimationListener. The listener is set before
 * startAnimation, so no animation callback is missed.
 */
package com.dalvorio.sdk;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class MenuClickListener implements View.OnClickListener {
    final FloatBallView floatBall;

    MenuClickListener(FloatBallView paramFloatBallView) {
        floatBall = paramFloatBallView;
    }

    public void onClick(View paramView) {
        Log.i("mBtnClickListener", "mBtnClickListener---mBtnClickListener");
        int i = paramView.getId();
        Animation localAnimation = floatBall.createViewAnimation(paramView,
                true, 300L);
        localAnimation.setAnimationListener(new MenuAnimationListener(this, i));
        paramView.startAnimation(localAnimation);
    }
}
