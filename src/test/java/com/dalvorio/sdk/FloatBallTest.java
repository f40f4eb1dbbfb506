/*
 * Robolectric tests of the floating ball that drive the SDK's FloatBallView through the shared
 * test base and read its static window (FloatWindowBase.floatView) and its static menu list
 * (FloatBallView.menuItems). touch feeds single MotionEvents straight to the logo, menuButton
 * finds a button by its id name in the menu's view, and choose opens the menu, taps a button and
 * lets the looper run 400 ms. The tests cover where the logo starts and when it dims, how a drag
 * is kept on screen and snaps to an edge, which way the menu opens, and what the account and
 * customer buttons show.
 */
package com.dalvorio.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalvorio.Utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FloatBallTest extends AppTestBase {

    private FloatBallView ball() {
        return sdk.mMenu;
    }

    /**
     * The down time and the event time are both now, and the coordinates go in as given, so the
     * drag test can treat them as screen positions; each call builds a new event and never
     * recycles it.
     */
    private void touch(int action, int rawX, int rawY) {
        long now = SystemClock.uptimeMillis();
        ball().logoView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    private View menuButton(String name) {
        return ball().menuView.findViewById(Utils.getViewID(app, name));
    }

    /** Taps a menu button and lets its animation run out. */
    private void choose(String name) {
        tap(ball().logoView);
        tap(menuButton(name));
        // Waits 400 ms because a button's action runs only after its animation ends, as the
        // account test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void theLogoShowsAtItsStartAndDimsAfterThreeSecondsWithoutATouch() throws Exception {
        View window = FloatWindowBase.floatView;
        assertTrue(window.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.TOP, params.gravity);
        assertEquals(0, params.x);
        assertEquals(100, params.y);
        assertEquals(Utils.getDrawbleID(app, "zq_sdk_float_logo"), shadowOf(ball().logoView.getDrawable()).getCreatedFromResId());

        assertEquals(255, ball().logoView.getImageAlpha());
        // Sleeps 2.5 s in real time and then runs whatever the main looper has due; the logo must
        // still be at full alpha at this point.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(255, ball().logoView.getImageAlpha());
        // waitFor polls until the alpha drops to 100, and a single down touch then brings it back
        // to 255 with no idling in between.
        waitFor(() -> ball().logoView.getImageAlpha() == 100);
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        assertEquals(255, ball().logoView.getImageAlpha());
    }

    @Test
    public void draggingKeepsTheLogoOnScreenAndReleasingSnapsItToTheNearerSide() {
        int width = Utils.getDisplayMetrics(app).widthPixels;
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        touch(MotionEvent.ACTION_MOVE, 100, 150);
        // The logo follows the finger's offset from the down point: from the start at (0, 100), a
        // move of (90, 40) puts it at (90, 140), and the window's layout x follows posX.
        assertEquals(90, ball().posX);
        assertEquals(140, ball().posY);
        assertEquals(90, ((WindowManager.LayoutParams) FloatWindowBase.floatView.getLayoutParams()).x);
        // While a drag is in progress the logo is expected to be unclickable.
        assertFalse(ball().logoView.isClickable());

        // A move far off the screen is clamped: x stops at the screen width minus the window
        // width, and y stops at 0.
        touch(MotionEvent.ACTION_MOVE, 5000, -5000);
        int right = width - FloatWindowBase.floatView.getWidth();
        assertEquals(right, ball().posX);
        assertEquals(0, ball().posY);
        // Moving back by 100 px still leaves the logo clamped at the right, and the release keeps
        // it on the right side, which is the nearer one.
        touch(MotionEvent.ACTION_MOVE, 4900, -5000);
        touch(MotionEvent.ACTION_UP, 4900, -5000);
        assertEquals(right, ball().posX);

        // A drag of the screen width minus 40 px to the left, starting from the right edge, leaves
        // the logo nearer the left side, so the release puts it at x 0.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, -width + 40, 0);
        touch(MotionEvent.ACTION_UP, -width + 40, 0);
        assertEquals(0, ball().posX);
    }

    @Test
    public void aTapOpensTheMenuAwayFromTheEdgeAndASecondTapClosesIt() {
        tap(ball().logoView);
        assertTrue(ball().menuPopup.isShowing());
        ViewGroup container = (ViewGroup) menuButton("btn_container");
        // With the logo at the left edge the menu opens to its right: the frame is
        // zq_choice_frame_r, account comes first in the container and help is hidden.
        assertEquals(Utils.getDrawbleID(app, "zq_choice_frame_r"), shadowOf(container.getBackground()).getCreatedFromResId());
        assertEquals(menuButton("account"), container.getChildAt(0));
        assertEquals(View.GONE, menuButton("help").getVisibility());
        tap(ball().logoView);
        assertFalse(ball().menuPopup.isShowing());

        int width = Utils.getDisplayMetrics(app).widthPixels;
        // The logo is moved to the right edge while the menu is closed, keeping its gravity; the
        // next open must use the left frame and put customer first instead of account.
        ball().moveTo(width - FloatWindowBase.floatView.getWidth(), 100, ball().gravity);
        tap(ball().logoView);
        assertTrue(ball().menuPopup.isShowing());
        assertEquals(Utils.getDrawbleID(app, "zq_choice_frame_l"), shadowOf(container.getBackground()).getCreatedFromResId());
        assertEquals(menuButton("customer"), container.getChildAt(0));
    }

    @Test
    public void accountShowsTheMetaDataAfterTheButtonsAnimationAndClosesTheMenu() {
        tap(ball().logoView);
        menuButton("account").performClick();
        // The click alone shows no dialog: the button starts an animation, and the meta-data
        // dialog appears only after 400 ms have run on the looper.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(menuButton("account").getAnimation() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog instanceof MetaDataDialog && dialog.isShowing());
        // The message has one "KEY: value" line for each meta-data entry, and there must be
        // exactly four; the menu has closed by this point.
        String[] lines = shadowOf(dialog).getMessage().toString().split("\n");
        assertEquals("DALVORIO_SDK_CUSTOMER_DEFAULE_PHONE: 88886666", lines[0]);
        assertEquals("NATSIGN: sehyzzy-release-sign", lines[2]);
        assertEquals(4, lines.length);
        assertFalse(ball().menuPopup.isShowing());
    }

    @Test
    public void customerListsTheServersMenuItemsByName() throws Exception {
        // The list is static, so it outlives each test; clearing it makes the entries checked
        // below come from this choose and not from an earlier test. The dialog shows up later,
        // which is why waitFor is needed.
        FloatBallView.menuItems.clear();
        choose("customer");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertArrayEquals(new String[] {"QQ客服", "电话客服"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // Entries 1 and 2 of the list hold each item's action and config id, while the dialog
        // shows only the names.
        assertEquals("qq", FloatBallView.menuItems.get(1).action);
        assertEquals("12", FloatBallView.menuItems.get(2).configId);
        assertFalse(ball().menuPopup.isShowing());
    }
}
