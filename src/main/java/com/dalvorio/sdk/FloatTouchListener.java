/*
 * Drags the floating logo and snaps it to a screen edge on release. ACTION_DOWN records the touch
 * point and reads the view and screen sizes; each ACTION_MOVE shifts posX and posY by the step
 * since the previous event, clamps them and moves. ACTION_UP restarts the hide countdown and
 * snaps. A step over 8 px turns clicking off until ClickableRestoreTask runs after the event, so a
 * drag does not also open the menu. The listener returns false, so the view's own click handling
 * still runs.
 */
package com.dalvorio.sdk;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.dalvorio.Utils.Utils;

class FloatTouchListener implements View.OnTouchListener {
    final FloatBallView floatBall;

    FloatTouchListener(FloatBallView paramFloatBallView) {
        floatBall = paramFloatBallView;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Every event restores full opacity, even while the menu is open.
        floatBall.resetLogo();

        int action = paramMotionEvent.getAction();

        // While the menu popup is showing, the event is left to the view, so the logo cannot be
        // dragged with the menu open.
        if (floatBall.menuPopup != null && floatBall.menuPopup.isShowing()) {
            return false;
        }

        View parent = (View) paramView.getParent();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                floatBall.touchDownX = (int) paramMotionEvent.getRawX();
                floatBall.touchDownY = (int) paramMotionEvent.getRawY();
                floatBall.floatWidth = parent.getWidth();
                floatBall.floatHeight = parent.getHeight();
                DisplayMetrics metrics = Utils.getDisplayMetrics(floatBall.context);
                floatBall.screenWidth = metrics.widthPixels;
                floatBall.screenHeight = metrics.heightPixels;
                // Also refreshes density, which showMenu uses for its 3 dp offsets.
                floatBall.density = metrics.density;

                Log.d("FloatView", "mScreenWidth:" + floatBall.screenWidth + ", mScreenHeight:" + floatBall.screenHeight + ", mDensity:" + floatBall.density);
                break;
            case MotionEvent.ACTION_MOVE:
                int motionX = (int) paramMotionEvent.getRawX() - floatBall.touchDownX;
                int motionY = (int) paramMotionEvent.getRawY() - floatBall.touchDownY;

                // Position is measured from the gravity edge. With RIGHT gravity, posX counts from
                // the right, so a finger moving 10 px right lowers posX by 10.
                if ((floatBall.gravity & Gravity.LEFT) == Gravity.LEFT) {
                    floatBall.posX += motionX;
                } else {
                    floatBall.posX -= motionX;
                }

                if ((floatBall.gravity & Gravity.TOP) == Gravity.TOP) {
                    floatBall.posY += motionY;
                } else {
                    floatBall.posY -= motionY;
                }

                // Clamps x between margin and screenWidth - floatWidth - margin, and y between 0
                // and screenHeight - floatHeight. For example, a 1080 px screen, a 120 px view and
                // margin 0 give x in 0..960.
                floatBall.posX = Math.max(floatBall.posX, floatBall.margin);
                floatBall.posX = Math.min(floatBall.posX, floatBall.screenWidth - floatBall.floatWidth - floatBall.margin);
                floatBall.posY = Math.max(floatBall.posY, 0);
                floatBall.posY = Math.min(floatBall.posY, floatBall.screenHeight - floatBall.floatHeight);

                floatBall.moveTo(floatBall.posX, floatBall.posY, floatBall.gravity);
                // Resets the reference point, so the next move adds only its own step.
                floatBall.touchDownX = (int) paramMotionEvent.getRawX();
                floatBall.touchDownY = (int) paramMotionEvent.getRawY();

                // The distance is checked per move event, not from the press point. For example, a
                // step of 5 and 4 gives 9 and turns clicking off, while slow steps of 3 and 3
                // never do.
                if (Math.abs(motionX) + Math.abs(motionY) > 8) {
                    paramView.setClickable(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                floatBall.resetHideTimer();
                // Only a tap, where the view is still clickable, plays the reverse spin.
                if (paramView.isClickable()) {
                    paramView.startAnimation(FloatBallView.createRotateAnimation(true));
                }
                // The task is posted rather than run now, so the view stays unclickable while this
                // ACTION_UP is still being dispatched, and the click that ends a drag is skipped.
                paramView.post(new ClickableRestoreTask(this, paramView));
                // Snaps to x 0 on the left half, or to the right clamp limit on the right half.
                // For example, on a 1080 px screen with a 120 px view and margin 0, posX 600 snaps
                // to 960.
                if (floatBall.posX < floatBall.screenWidth / 2) {
                    floatBall.moveTo(0, floatBall.posY, floatBall.gravity);
                } else {
                    floatBall.moveTo(floatBall.screenWidth - floatBall.floatWidth - floatBall.margin, floatBall.posY, floatBall.gravity);
                }
                break;
            default:
                break;
        }

        return false;
    }
}
