/*
 * Stand-in for the Lua game, which can't be had here: a console that plays the game's part. It
 * starts AppActivity under Robolectric with the game server stand-in (GameServer), then runs one
 * step a line of a calls file:
 *   Module str_pay str_code str_billing str_name str_price   a game call ("-" for an empty field)
 *   click VIEW_ID_NAME / type VIEW_ID_NAME TEXT              on the window in front that has it
 *   shot FILE.png                                            the screen, as the windows stand
 *   wait MS                                                  lets MS milliseconds pass
 * Between steps it runs the main looper, and it prints every answer the game gets
 * ("answer FUNC_ID STR_OK STR_TEXT"), every global Lua call, the newest toast and the texts of the
 * window in front when they change. Run: mvn -q test-compile exec:exec -Dcalls=FILE
 */
package com.dalvorio.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalvorio.Utils.Utils;
import com.dalvorio.sehyzzy.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameConsole {
    private final Application app = RuntimeEnvironment.getApplication();
    private int funcId = 0;
    private int callsShown = 0;
    private int toastsShown = 0;
    private String screenShown = "";

    public static void main(String[] args) {
        System.setProperty("calls", args[0]);
        Result result = new JUnitCore().run(GameConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        new GameServer(Utils.getMetaDataOfStringValue(app, "DALVORIO_SDK_SERVER_URL"), new File("stubs/game/server.json"));
        Robolectric.buildActivity(AppActivity.class).setup();
        pass(500);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+", 6);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("click")) {
                tap(find(words[1]));
            } else if (words[0].equals("type")) {
                ((TextView) find(words[1])).setText(words.length > 2 ? line.trim().split("\\s+", 3)[2] : "");
            } else if (words[0].equals("shot")) {
                shot(words[1]);
            } else if (words[0].equals("wait")) {
                pass(Long.parseLong(words[1]));
            } else {
                gameCall(words);
            }
            pass(500);
            show();
        }
    }

    private void gameCall(String[] words) throws Exception {
        Object[] args = new Object[6];
        for (int i = 0; i < 5; i++) {
            args[i] = i + 1 < words.length && !words[i + 1].equals("-") ? words[i + 1] : "";
        }
        args[5] = ++funcId;
        Class.forName("com.dalvorio.Utils." + words[0])
                .getMethod("payDobilling", String.class, String.class, String.class, String.class, String.class, int.class)
                .invoke(null, args);
    }

    /** Lets ms milliseconds pass, in real time for the SDK's threads and timers and on the main looper. */
    private static void pass(long ms) throws InterruptedException {
        for (long step = 0; step < ms; step += 25) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    private void show() throws Exception {
        List<String> calls = Cocos2dxLuaJavaBridge.calls;
        for (; callsShown < calls.size(); callsShown++) {
            String[] call = calls.get(callsShown).split(" ", 3);
            if (call[0].equals("call")) {
                JSONObject answer = new JSONObject(call[2]);
                System.out.println("answer " + call[1] + " " + answer.optString("str_ok") + " " + answer.optString("str_text"));
            } else if (call[0].equals("global")) {
                System.out.println("lua " + call[1] + " " + call[2]);
            }
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<View> roots = windows();
        String screen = texts(roots.get(roots.size() - 1), new ArrayList<String>()).toString();
        if (!screen.equals(screenShown)) {
            System.out.println("screen " + screen);
            screenShown = screen;
        }
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The root views of the windows, the one in front last. */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            roots.add(WindowManagerGlobal.getInstance().getRootView(name));
        }
        return roots;
    }

    /** The shown view of that id name, the app's or the framework's, in the window most in front. */
    private View find(String idName) {
        int id = Utils.getViewID(app, idName);
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalStateException("no view " + idName + " on the screen");
    }

    /** A finger's tap in the middle of the view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Draws each window where its gravity and offsets put it (a sub-window such as a popup from
     * its parent window's corner), kept on the screen, back to front.
     */
    private void shot(String file) throws Exception {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Map<IBinder, int[]> placed = new HashMap<>();
        for (View root : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            int gravity = Gravity.getAbsoluteGravity(params.gravity == 0 ? Gravity.TOP | Gravity.LEFT : params.gravity, 0);
            int left = offset(gravity & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT, metrics.widthPixels, root.getWidth(), params.x);
            int top = offset(gravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM, metrics.heightPixels, root.getHeight(), params.y);
            int[] parent = placed.get(params.token);
            if (parent != null && params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                left = parent[0] + params.x;
                top = parent[1] + params.y;
            }
            if ((params.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
                left = Math.max(0, Math.min(left, metrics.widthPixels - root.getWidth()));
                top = Math.max(0, Math.min(top, metrics.heightPixels - root.getHeight()));
            }
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            placed.put(root.getWindowToken(), new int[] {left, top});
            canvas.save();
            canvas.translate(left, top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot " + file + " " + Arrays.asList(metrics.widthPixels, metrics.heightPixels));
    }

    private static int offset(int gravity, int start, int end, int screen, int size, int offset) {
        if (gravity == start) {
            return offset;
        }
        return gravity == end ? screen - size - offset : (screen - size) / 2 + offset;
    }
}
