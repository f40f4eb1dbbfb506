/*
 * Handler that applies logo changes, keyed by message code, on the thread that created the
 * FloatBallView. On each message it finds the logo again in the static floatView, and it drops
 * messages while floatView is null. Code 1 mirrors the horizontal gravity and moves; 2 and 4 set
 * the logo to alpha 150 and 255 and redraw; 100 dims to 100; any other code moves to arg1, keeping
 * posY and gravity.
 */
package com.dalvorio.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;

import com.dalvorio.Utils.Utils;

class FloatHandler extends Handler {
    final FloatBallView floatBall;

    FloatHandler(FloatBallView paramFloatBallView) {
        this.floatBall = paramFloatBallView;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);

        synchronized (this.floatBall) {
            if (FloatWindowBase.floatView == null) {
                return;
            }
        }

        floatBall.logoView = (ImageView) FloatWindowBase.floatView.findViewById(Utils
                .getViewID(floatBall.context, "btn_logo"));

        switch (paramMessage.what) {
            case 1:
                //reverse left and right
                floatBall.gravity = floatBall.gravity ^ Gravity.LEFT;
                // Together the two XORs flip the 0x06 bits: LEFT (0x03) becomes RIGHT (0x05) and
                // back, while the shared 0x01 bit and the vertical bits stay as they are. For
                // example, LEFT|TOP (0x33) becomes 0x35, RIGHT|TOP.
                floatBall.gravity = floatBall.gravity ^ Gravity.RIGHT;
                System.out.println("mGravity:" + floatBall.gravity);
                floatBall.moveTo(paramMessage.arg1, floatBall.posY,
                        floatBall.gravity);
                break;
            case 2:
                floatBall.logoView.setImageResource(Utils.getDrawbleID(
                        floatBall.context, "zq_sdk_float_logo"));
                floatBall.logoView.setAlpha(150);
                FloatWindowBase.floatView.invalidate();
                break;
            case 4:
                floatBall.logoView.setImageResource(Utils.getDrawbleID(
                        floatBall.context, "zq_sdk_float_logo"));
                floatBall.logoView.setAlpha(255);
                FloatWindowBase.floatView.invalidate();
                break;
            // 100 is the code sent by HideTimerTask. It dims to alpha 100 without
            // invalidating.
            case 100:
                floatBall.logoView.setImageResource(Utils.getDrawbleID(
                        floatBall.context, "zq_sdk_float_logo"));
                floatBall.logoView.setAlpha(100);
                break;
            default:
                floatBall.moveTo(paramMessage.arg1, floatBall.posY,
                        floatBall.gravity);
                break;
        }
    }
}
