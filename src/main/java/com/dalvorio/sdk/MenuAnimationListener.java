/*
 * Waits for the menu button's animation to end, then posts a MenuActionTask that carries this
 * listener to the float ball's uiHandler, so the action runs after the animation on that handler's
 * thread.
 */
package com.dalvorio.sdk;

import android.view.animation.Animation;

/**
 * Runs the clicked menu button's action once its animation has ended.
 */
class MenuAnimationListener implements Animation.AnimationListener {
    final MenuClickListener menuClickListener;
    final int viewId;

    MenuAnimationListener(MenuClickListener menuClickListener, int viewId) {
        this.menuClickListener = menuClickListener;
        this.viewId = viewId;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        menuClickListener.floatBall.uiHandler.post(new MenuActionTask(this));
    }
}
