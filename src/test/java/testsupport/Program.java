package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * What the tests share: the stand-in server on the port of the app's server_base_url setting, running the main looper,
 * views on screen, the game page's messages and a person's taps.
 */
public final class Program {
    private Program() {
    }

    public static StandInServer server() {
        Application app = RuntimeEnvironment.getApplication();
        String base = app.getString(app.getResources().getIdentifier("server_base_url", "string", app.getPackageName()));
        return StandInServer.start(URI.create(base).getPort());
    }

    /** Runs the main looper (its clock too) for ms of real time, so that server replies and posted work arrive. */
    public static void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        return (T) root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** Runs the program until cond holds (at most ms), as a person waits for the screen. */
    public static void waitFor(BooleanSupplier cond, long ms) {
        for (long t = 0; t < ms && !cond.getAsBoolean(); t += 100) pump(100);
    }

    /**
     * Window roots on screen in the window manager's order, the topmost last: system windows above the app's, an activity's
     * windows together, its own (TYPE_BASE_APPLICATION) below its dialogs whichever came first, a pop-up (sub-window) just
     * above the window it is attached to, otherwise the later one above.
     */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Program.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> shown = new ArrayList<>();
        for (View v : (List<View>) ReflectionHelpers.getField(global, "mViews")) if (v.isShown()) shown.add(v);
        Map<View, int[]> key = new IdentityHashMap<>();
        for (int i = 0; i < shown.size(); i++) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) shown.get(i).getLayoutParams();
            boolean sub = lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
            View parent = null;
            for (View p : key.keySet()) if (sub && p.getWindowToken() == lp.token) parent = p;
            // the first window of the same token (activity) gives the group's place
            int group = 0;
            while (group < i && (lp.token == null || ((WindowManager.LayoutParams) shown.get(group).getLayoutParams()).token != lp.token)) group++;
            int[] k = parent != null ? Arrays.copyOf(key.get(parent), key.get(parent).length + 1)
                    : new int[] {lp.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? 1 : 0, group, lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1, 0};
            k[k.length - 1] = i;
            key.put(shown.get(i), k);
        }
        shown.sort((a, b) -> Arrays.compare(key.get(a), key.get(b)));
        return shown;
    }

    /** The shown view with this id name in the topmost window (dialogs too) that has one; fails if none. */
    public static View find(String idName) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = view(w.get(i), idName);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no view " + idName + " shown");
    }

    /**
     * A finger's touch at the view's centre, DOWN then UP, delivered as Android does: through the root of the topmost
     * touchable window that holds the point or is touch-modal (neither FLAG_NOT_FOCUSABLE nor FLAG_NOT_TOUCH_MODAL).
     */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect from = place(v.getRootView());
        float x = from.left + at[0] + v.getWidth() / 2f, y = from.top + at[1] + v.getHeight() / 2f;
        View target = v.getRootView();
        for (View w : windows()) {
            int flags = ((WindowManager.LayoutParams) w.getLayoutParams()).flags;
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (modal || place(w).contains((int) x, (int) y))) target = w;
        }
        Rect window = place(target);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // raw coordinates on the screen, the event's own in the window
            MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
            e.offsetLocation(-window.left, -window.top);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            target.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Where the window manager puts a window on the screen: by its gravity and offsets, kept on the screen. */
    public static Rect place(View root) {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels), at = new Rect();
        Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), screen, lp.x, lp.y, at);
        Gravity.applyDisplay(lp.gravity, screen, at);
        return at;
    }

    /** A message from the game page into the player's sendToNative interface, then ms of running. */
    public static void page(String json, long ms) {
        EgretNativeAndroid.current.deliverFromPage("sendToNative", json);
        pump(ms);
    }

    /** The messages of this type the game page got. */
    public static List<JSONObject> sentToPage(String type) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (String[] m : EgretNativeAndroid.current.sentToPage) {
            JSONObject o = new JSONObject(m[1]);
            if (type.equals(o.optString("type"))) out.add(o);
        }
        return out;
    }

    /** A fresh account on the server, made through its registration route (/mobile/AppUser/regByName). */
    public static StandInServer.Account register(StandInServer server, String name, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/mobile/AppUser/regByName").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("name=" + name + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().readAllBytes();
        StandInServer.Account a = server.accounts.get(name);
        assertNotNull("registered on the server", a);
        return a;
    }

    /** A person ticks the agreement box (under root) if it is not ticked. */
    public static void agree(View root) {
        CheckBox box = view(root, "page_check_box");
        if (!box.isChecked()) box.performClick();
    }

    public static void type(View root, String idName, String text) {
        ((TextView) view(root, idName)).setText(text);
    }

    /** A person taps the view, then the program runs for ms. */
    public static void tap(View root, String idName, long ms) {
        View v = view(root, idName);
        assertNotNull("view " + idName, v);
        v.performClick();
        pump(ms);
    }

    /** A fresh 11-digit phone number. */
    public static String phone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }
}
