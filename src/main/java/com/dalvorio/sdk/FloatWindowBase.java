/*
 * Base for a floating view added straight to the activity's window manager. show must run first:
 * it records the density and the window manager, builds the view through createView and adds it.
 * moveTo then updates the same layout params in place. Subclasses fill menuPopup and hideTask, and
 * dismissMenu closes the popup only when it is showing.
 */
package com.dalvorio.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.TimerTask;

/**
 * A small window floating over the activity, placed like WindowManager places windows: x and y
 * count from the edges that gravity names.
 */
public abstract class FloatWindowBase {
    /**
     * These three are kept equal to the layout params by moveTo, so they always hold the window's
     * current placement.
     */
    int posX;
    int posY;
    int gravity;
    float density;
    PopupWindow menuPopup;
    TimerTask hideTask;
    /**
     * Static, so one view is shared by every instance.
     */
    static View floatView;

    private WindowManager windowManager;
    private View rootView;
    private WindowManager.LayoutParams layoutParams;

    FloatWindowBase(int x, int y, int gravity) {
        this.posX = x;
        this.posY = y;
        this.gravity = gravity;
    }

    public abstract View createView();

    public void show(Activity activity) {
        // Saved before createView runs, so createView can use pixels-per-dp to size its view.
        density = activity.getResources().getDisplayMetrics().density;
        windowManager = activity.getWindowManager();
        rootView = createView();
        // FLAG_NOT_FOCUSABLE keeps key input with the activity beneath the floating window.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = gravity;
        layoutParams.x = posX;
        layoutParams.y = posY;
        windowManager.addView(rootView, layoutParams);
    }

    /**
     * Needs show to have run first; before it, layoutParams and windowManager are null and this
     * throws a NullPointerException.
     */
    public void moveTo(int x, int y, int gravity) {
        posX = x;
        posY = y;
        this.gravity = gravity;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.gravity = gravity;
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    public void dismissMenu() {
        // Does nothing when no popup was made or when it is already closed.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }
}
