/*
 * Runnable built from a MenuAnimationListener that runs the action for the menu button whose view
 * id that listener holds, then dismisses the menu. The id is compared with ids resolved by name
 * through Utils. Account shows the meta-data dialog, customer starts the config fetch, and the
 * other four call their FloatBallView hooks. An id that matches none of them still closes the
 * menu.
 */
package com.dalvorio.sdk;

import android.content.pm.PackageManager;

import com.dalvorio.Utils.Utils;

class MenuActionTask implements Runnable {
    final MenuAnimationListener listener;

    MenuActionTask(MenuAnimationListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.viewId == Utils.getViewID(this.listener.menuClickListener.floatBall.context, "account")) {
            // A NameNotFoundException from showMetaDataDialog is printed, and the menu is still
            // dismissed below.
            try {
                this.listener.menuClickListener.floatBall.showMetaDataDialog();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (listener.viewId == Utils.getViewID(this.listener.menuClickListener.floatBall.context, "packages")) {
            this.listener.menuClickListener.floatBall.onPackagesClicked();
        } else if (listener.viewId == Utils.getViewID(this.listener.menuClickListener.floatBall.context, "activities")) {
            this.listener.menuClickListener.floatBall.onActivitiesClicked();
        } else if (listener.viewId == Utils.getViewID(this.listener.menuClickListener.floatBall.context, "strategy")) {
            this.listener.menuClickListener.floatBall.onStrategyClicked();
        } else if (listener.viewId == Utils.getViewID(this.listener.menuClickListener.floatBall.context, "customer")) {
            this.listener.menuClickListener.floatBall.openCustomerService();
        } else if (listener.viewId == Utils.getViewID(this.listener.menuClickListener.floatBall.context, "help")) {
            this.listener.menuClickListener.floatBall.onHelpClicked();
        }

        // Runs after whichever branch was taken, so the menu closes after every action.
        this.listener.menuClickListener.floatBall.dismissMenu();
    }

}
