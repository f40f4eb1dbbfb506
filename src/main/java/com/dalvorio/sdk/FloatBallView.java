/*
 * Floating logo that stays above the game and opens a popup menu of six buttons. createView
 * inflates the logo and wires the parts: FloatTouchListener drags it, LogoClickListener toggles
 * the popup, and MenuClickListener animates a button before MenuActionTask runs its action. A
 * daemon Timer runs HideTimerTask 3 s after the last resetHideTimer call, and that task asks
 * FloatHandler to dim the logo; any touch calls resetLogo to restore full opacity. Position,
 * gravity, density, menuPopup and the static floatView are inherited from FloatWindowBase, and the
 * helper classes read and write them through package access.
 */
package com.dalvorio.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalvorio.Utils.PrintLog;
import com.dalvorio.Utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatBallView extends FloatWindowBase {
    /**
     * Screen size in pixels, refreshed by FloatTouchListener on every ACTION_DOWN and used to
     * clamp, snap and pick the menu side. Both stay 0 until the first touch.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Raw coordinates of the last touch point handled. ACTION_MOVE measures its step from them and
     * then overwrites them, so each move applies only the change since the previous event.
     */
    int touchDownX;
    int touchDownY;
    /**
     * Horizontal gap kept from the screen edges when a drag is clamped and when the logo snaps to
     * the right.
     */
    int margin;
    /**
     * Static map shared by every instance, keyed by the 1-based position of each entry in the menu
     * config. parseMenuItems only adds or replaces entries.
     */
    public static HashMap<Integer, MenuItem> menuItems = new HashMap<>();

    private View.OnClickListener menuClickListener;
    private View.OnTouchListener touchListener;
    private Handler floatHandler;

    public View menuView;
    /**
     * Size of the logo's parent, captured on ACTION_DOWN and used to keep the whole logo on
     * screen.
     */
    int floatWidth = 0;
    int floatHeight = 0;
    ImageView logoView;
    Boolean logoDimmed = Boolean.valueOf(false);

    RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    /**
     * Application context, used for inflating layouts and for every by-name resource lookup
     * through Utils.
     */
    public Context context = ZQSDK.getInstance().getGlobalApplicationContext();

    /**
     * The true argument makes the timer thread a daemon, so a pending hide task does not keep the
     * process alive.
     */
    private Timer hideTimer = new Timer(true);
    /**
     * Static handler shared by all instances. CustomerServiceThread sends code 103 to it after
     * parsing the menu config, and MenuConfigCallback handles it. It is created when the class is
     * initialised, so it binds to the looper of the thread that first initialises this class.
     */
    static Handler handler = new Handler(new MenuConfigCallback());

    Handler uiHandler;

    public FloatBallView(int x, int y, int gravity) {
        super(x, y, gravity);
        this.menuClickListener = new MenuClickListener(this);
        this.touchListener = new FloatTouchListener(this);
        // FloatHandler uses the no-argument Handler constructor, so its messages run on the looper
        // of the thread that constructs this view.
        this.floatHandler = new FloatHandler(this);
        this.hideTask = new HideTimerTask();
        // Starts the first 3 s countdown. floatHandler must already exist, because HideTimerTask
        // posts to it.
        resetHideTimer();
        this.uiHandler = new Handler();

    }

    /**
     * The fetch runs off the calling thread, and its result arrives later as code 103 on the
     * static handler.
     */
    final void openCustomerService() {
        Log.i("floatball", "openCustormerService---openCustormerService");

        (new CustomerServiceThread(this)).start();
    }

    /**
     * Reads entries under the keys "1" to "n", where n is the number of keys in the object, so the
     * keys must run from 1 with no gaps. Each value is read with getString and parsed again as an
     * object holding name, id and a nested "data" object with action and config_id. For example,
     * with only the keys "1" and "3", the length is 2: key "2" throws, the error is printed and
     * the entry skipped, and "3" is never read. A JSONException skips only its own entry.
     */
    static void parseMenuItems(JSONObject jsonObject) {

        for (int i = 1; i <= jsonObject.length(); i++) {

            try {
                System.out.println(jsonObject.length() + "+------------++");
                String item = jsonObject.getString("" + i);
                if (!item.equals(null)) {
                    System.out.println(i + "++++++");
                    JSONObject tempItem = new JSONObject(item);
                    MenuItem menuItem = new MenuItem();
                    menuItem.name = tempItem.getString("name");
                    menuItem.id = tempItem.getString("id");

                    JSONObject temp = new JSONObject(tempItem.getString("data"));
                    menuItem.action = temp.getString("action");
                    menuItem.configId = temp.getString("config_id");
                    // Keyed by the loop index, so a later call with the same keys replaces the
                    // earlier items.
                    menuItems.put(Integer.valueOf(i), menuItem);
                    System.out.println(menuItems.get(Integer.valueOf(i))
                            + "-----" + menuItems.get(Integer.valueOf(i)).id);
                } else {
                    Log.i("tempData", "tempData is null");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Gathers every application meta-data key into a map of string values and shows it in a
     * MetaDataDialog on the SDK's activity. Nothing is shown when there is no meta-data bundle.
     */
    final void showMetaDataDialog() throws PackageManager.NameNotFoundException {
        HashMap localHashMap = new HashMap();
        Bundle localBundle = Utils.getMetaData(this.context);
        if (localBundle != null) {
            Set keys = localBundle.keySet();
            Iterator localIterator = keys.iterator();
            while (localIterator.hasNext()) {
                String key = localIterator.next().toString();
                PrintLog.i(key, key);
                String metaDataOfStringValue = Utils.getMetaDataOfStringValue(
                        this.context, key);
                // When the string lookup returns null, the key is read as an int and stored as
                // text instead; for example, 5 becomes "5".
                if (metaDataOfStringValue == null) {
                    int metaDataOfIntValue = Utils.getMetaDataOfIntValue(
                            this.context, key);
                    localHashMap.put(key, "" + metaDataOfIntValue);
                    continue;
                }
                localHashMap.put(key, metaDataOfStringValue);
            }
            MetaDataDialog metaDataDialog = new MetaDataDialog(ZQSDK
                    .getInstance().getAct(), localHashMap);
            metaDataDialog.show();
        }
    }

    final void onHelpClicked() {
    }

    public void onPackagesClicked() {
    }

    public void onActivitiesClicked() {
    }

    final void onStrategyClicked() {
    }

    /**
     * Inflates the menu layout, gives all six buttons the shared MenuClickListener and wires the
     * logo found inside floatView. floatView must already be set, which createView does just
     * before calling this. initPopupWindow runs before the logo gets its listeners, so menuPopup
     * exists when LogoClickListener first reads it.
     */
    private void initMenuView() {
        resetHideTimer();
        this.menuView = LayoutInflater.from(this.context).inflate(
                Utils.getLayoutID(this.context, "zq_sdk_floatmenu_container"),
                null);

        View accountView = this.menuView.findViewById(Utils.getViewID(
                this.context, "account"));
        View packagesView = this.menuView.findViewById(Utils.getViewID(
                this.context, "packages"));
        View activitiesView = this.menuView.findViewById(Utils.getViewID(
                this.context, "activities"));
        View strategyView = this.menuView.findViewById(Utils.getViewID(
                this.context, "strategy"));
        View helpView = this.menuView.findViewById(Utils.getViewID(
                this.context, "help"));
        View customerView = this.menuView.findViewById(Utils.getViewID(
                this.context, "customer"));

        accountView.setOnClickListener(this.menuClickListener);
        packagesView.setOnClickListener(this.menuClickListener);

        helpView.setOnClickListener(this.menuClickListener);
        strategyView.setOnClickListener(this.menuClickListener);
        activitiesView.setOnClickListener(this.menuClickListener);
        customerView.setOnClickListener(this.menuClickListener);

        this.logoView = (ImageView) floatView.findViewById(Utils.getViewID(
                this.context, "btn_logo"));
        this.logoView.setFocusable(true);
        this.logoView.requestFocus();

        initPopupWindow();
        this.logoView.setOnClickListener(new LogoClickListener(this));

        this.logoView.setOnTouchListener(this.touchListener);

        // Only the account and customer buttons are forced visible here; the other four keep the
        // visibility set in the layout.
        showView(accountView, 1);

        showView(customerView, 4);
    }

    /**
     * Opens the popup beside the logo, on the side chosen by which half of the screen posX is in.
     * Left half: buttons in layout order on the "_r" frame, with x at the logo's right edge minus
     * 3 dp. Right half: order reversed on the "_l" frame, with x at minus the popup width plus 3
     * dp. For example, with density 2 and the logo's right edge at 100, x = 100 - 6 = 94; on the
     * right side with a 500 px popup, x = -500 + 6 = -494.
     */
    public void showMenu() {
        LinearLayout menuLayout = (LinearLayout) this.menuView
                .findViewById(Utils.getViewID(this.context, "btn_container"));

        Button accountBtn = (Button) this.menuView.findViewById(Utils.getViewID(this.context, "account"));
        Button packagesBtn = (Button) this.menuView.findViewById(Utils.getViewID(this.context, "packages"));
        Button activitiesBtn = (Button) this.menuView.findViewById(Utils.getViewID(this.context, "activities"));
        Button strategyBtn = (Button) this.menuView.findViewById(Utils.getViewID(this.context, "strategy"));
        Button helpBtn = (Button) this.menuView.findViewById(Utils.getViewID(this.context, "help"));

        Button customerBtn = (Button) this.menuView.findViewById(Utils.getViewID(this.context, "customer"));
        // Before the first touch screenWidth is 0, so any non-negative posX takes the else branch.
        if (this.posX < this.screenWidth / 2) {
            int i = (int) (this.logoView.getRight() - 3.0F * this.density);
            menuLayout.setBackgroundResource(Utils.getDrawbleID(this.context, "zq_choice_frame_r"));
            layoutMenuButtons(menuLayout, accountBtn, packagesBtn, activitiesBtn, strategyBtn, helpBtn, customerBtn);

            this.menuPopup.showAtLocation(this.logoView, Gravity.NO_GRAVITY, i, this.logoView.getTop());

        } else {
            int i = (int) (-this.menuPopup.getWidth() + 3.0F * this.density);
            menuLayout.setBackgroundResource(Utils.getDrawbleID(this.context, "zq_choice_frame_l"));
            layoutMenuButtons(menuLayout, customerBtn, helpBtn, strategyBtn, activitiesBtn, packagesBtn, accountBtn);

            this.menuPopup.showAtLocation(this.logoView, Gravity.NO_GRAVITY, i, this.logoView.getTop());
        }
    }

    /**
     * Re-adds the six buttons in the given order, which lets showMenu mirror them for each side.
     * removeAllViews must run first, because a view with a parent cannot be added again. An empty
     * container is left as it is.
     */
    private void layoutMenuButtons(LinearLayout menuLayout, Button btn1, Button btn2, Button btn3, Button btn4, Button btn5, Button btn6) {

        if (menuLayout.getChildCount() > 0) {
            menuLayout.removeAllViews();
            menuLayout.addView(btn1);
            menuLayout.addView(btn2);
            menuLayout.addView(btn3);
            menuLayout.addView(btn4);
            menuLayout.addView(btn5);
            menuLayout.addView(btn6);
            this.menuPopup.setContentView(this.menuView);
        }
    }

    /**
     * Creates the popup only once: 250 dp wide, 48 dp high, not focusable and not closed by
     * outside touches. For example, density 3 gives a width of 750 px. Later calls do nothing.
     */
    private void initPopupWindow() {

        if (this.menuPopup == null) {
            this.menuPopup = new PopupWindow(this.context);
            this.menuPopup.setContentView(this.menuView);
            int i = (int) (250.0F * this.density);
            this.menuPopup.setWidth(i);

            float k = Utils.dp2px(this.context, 48.0F);
            int j = (int) k;
            this.menuPopup.setHeight(j);

            this.menuPopup.setOnDismissListener(new MenuDismissListener(this));
            this.menuPopup.setBackgroundDrawable(new BitmapDrawable());
            this.menuPopup.setOutsideTouchable(false);
            this.menuPopup.setFocusable(false);
        }
    }

    private void showView(View view, int position) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Two full turns (720 degrees) around the view's centre over 400 ms, slowing to a stop;
     * reverse runs from 720 to 0, so it turns the other way. fillAfter keeps the final angle,
     * which is a whole number of turns, so the view ends upright.
     */
    static Animation createRotateAnimation(boolean reverse) {

        RotateAnimation rotateAnimation = null;
        float fromDegree = 0.0F;
        float toDegree = 720.0F;

        if (reverse) {
            fromDegree = 720.0F;
            toDegree = 0.0F;
        }
        rotateAnimation = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);

        rotateAnimation.setStartOffset(0L);
        rotateAnimation.setDuration(400L);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

    /**
     * Attaches the animation to the view and returns it, so the caller can add a listener before
     * starting it. The cast holds because createScaleAlphaAnimation always builds an AnimationSet.
     */
    Animation createViewAnimation(View view, boolean large, long duration) {
        AnimationSet animationSet = (AnimationSet) createScaleAlphaAnimation(duration, large);
        view.setAnimation(animationSet);
        return animationSet;
    }

    /**
     * Scales about the centre to 1.5x when large, or down to nothing otherwise, while fading from
     * opaque to transparent over time ms. The true argument makes the parts share one
     * interpolator, and fillAfter leaves the view transparent at the end.
     */
    private static Animation createScaleAlphaAnimation(long time, boolean large) {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, large ? 1.5F
                : 0.0F, 1.0F, large ? 1.5F : 0.0F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(time);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setFillAfter(true);
        return animationSet;
    }

    /**
     * Restores the opaque logo. FloatTouchListener calls this on every touch event to undo the
     * dimming set by HideTimerTask.
     */
    protected void resetLogo() {
        this.logoView.setImageResource(Utils.getDrawbleID(this.context, "zq_sdk_float_logo"));
        this.logoView.setAlpha(255);
        this.logoDimmed = Boolean.valueOf(false);
    }

    /**
     * Cancels the pending hide task and schedules a new one 3 s out, so the logo dims 3 s after
     * the most recent call. A TimerTask cannot be scheduled twice, so a new instance is made each
     * time.
     */
    protected void resetHideTimer() {
        if (this.hideTimer != null) {
            if (this.hideTask != null) {
                this.hideTask.cancel();
            }
            this.hideTask = new HideTimerTask();
            this.hideTimer.schedule(this.hideTask, 3000L);
        }
    }

    /**
     * Inflates the logo layout and stores its "relativeLayout" child in the static floatView
     * before initMenuView, which looks up the logo inside it. Returns the inflated root.
     */
    @Override
    public View createView() {
        View view = LayoutInflater.from(this.context).inflate(Utils.getLayoutID(this.context, "zq_sdk_floatmenu_logo"), null);
        floatView = view.findViewById(Utils.getViewID(this.context, "relativeLayout"));
        initMenuView();
        return view;
    }

    /**
     * Inner class, so run can reach this view's floatHandler; resetHideTimer makes a new one for
     * each countdown.
     */
    class HideTimerTask extends TimerTask {
        HideTimerTask() {
        }

        public void run() {
            // Runs on the timer thread, so it only posts code 100. FloatHandler then dims
            // the logo on its own thread.
            FloatBallView.this.floatHandler.obtainMessage(100).sendToTarget();
        }
    }
}
