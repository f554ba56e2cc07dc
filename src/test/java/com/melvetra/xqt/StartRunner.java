package com.melvetra.xqt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Program;

/**
 * The start command (README): runs the program under Robolectric as Android would (the manifest's Application, then the
 * launcher activity or -Dactivity=NAME), with the stand-in server on the port of the server_base_url setting, then takes
 * the steps of -Dsteps=FILE, one a line, printing after each what a person would see. Not part of the normal test run.
 * Steps: page JSON | tap NAME (a finger's touch on the view with that id name or shown text) | type ID TEXT
 * | sms ID (types the SMS code the server sent last) | back | wait [MS] | shot FILE.png | start CLASS | # comment
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private EgretNativeAndroid player;
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private final java.util.Set<Activity> forResult = new java.util.HashSet<>();
    private int sentShown, toastsShown, callsShown;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Program.server();
        // Robolectric binds no service by itself: FileDownloader's download service is handed over as Android would
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(bind));
        String first = System.getProperty("activity");
        launch(first == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, first));
        settle(500);
        show("start");
        String steps = System.getProperty("steps", "src/test/java/com/melvetra/xqt/example.steps");
        for (String line : Files.readAllLines(Paths.get(steps))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            step(line);
            show(line);
        }
    }

    private void step(String line) throws Exception {
        String[] p = line.split(" ", 3);
        switch (p[0]) {
            case "page":
                EgretNativeAndroid.current.deliverFromPage("sendToNative", line.substring(5).trim());
                break;
            case "tap":
                View v = find(p[1]);
                if (v != null) Program.touch(v);
                break;
            case "type":
                View t = find(p[1]);
                if (t instanceof TextView) ((TextView) t).setText(p.length > 2 ? p[2] : "");
                break;
            case "sms":
                View c = find(p[1]);
                if (c instanceof TextView) ((TextView) c).setText(Program.server().lastCode);
                break;
            case "back":
                // the key goes to the topmost window that takes key input
                View root = null;
                for (View w : Program.windows()) {
                    if ((((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) root = w;
                }
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                break;
            case "shot":
                shot(p[1]);
                break;
            case "start":
                launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), p[1]));
                break;
            default:
                System.out.println("  (unknown step: " + line + ")");
        }
        settle(p[0].equals("wait") && p.length > 1 ? Long.parseLong(p[1]) : 300);
    }

    private Activity launch(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
            return stack.get(stack.size() - 1).get();
        } catch (Exception e) {
            System.out.println("  (could not start " + intent + ": " + e + ")");
            return null;
        }
    }

    private static void startService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            System.out.println("  (service started: " + cls.getName() + ")");
        } catch (Exception e) {
            System.out.println("  (could not start " + intent + ": " + e + ")");
        }
    }

    /** Runs the main looper and background work for ms, starting the activities asked for and closing finished ones. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms, clock = System.currentTimeMillis();
        Application app = RuntimeEnvironment.getApplication();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() == null) System.out.println("  (intent to another app: " + next.intent + ")");
                else {
                    Activity started = launch(next.intent);
                    if (started != null && next.requestCode >= 0) forResult.add(started);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) startService(service);
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
                if (asked != null && answered.add(asked)) {
                    // a person taps "allow"
                    System.out.println("  (permission asked: " + String.join(", ", asked.requestedPermissions) + ": allowed)");
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    int[] granted = new int[asked.requestedPermissions.length];
                    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                }
                if (a.isFinishing()) {
                    stack.remove(i).pause().stop().destroy();
                    if (!stack.isEmpty() && i == stack.size()) {
                        // the result goes back to the activity below before it resumes
                        ActivityController<? extends Activity> below = stack.get(i - 1).restart();
                        if (forResult.remove(a)) shadowOf(below.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        below.resume();
                    }
                }
            }
            // the program's clock keeps pace with the real one, however long the frames below take to draw
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            for (View root : Program.windows()) {
                // a frame of the screen, as the display draws one: scrolls (pagers) and animations move on
                Picture frame = new Picture();
                root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
                frame.endRecording();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The shown view with this id name (among all that have it) or, where none has it, with this text; topmost window first. */
    private static View find(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> w = Program.windows();
        for (int i = w.size() - 1; id != 0 && i >= 0; i--) {
            View v = shown(w.get(i), x -> x.getId() == id);
            if (v != null) return v;
        }
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = shown(w.get(i), x -> x instanceof TextView && ((TextView) x).getText().toString().equals(name));
            if (v != null) return v;
        }
        System.out.println("  (no view " + name + " shown)");
        return null;
    }

    /** Shown and not wholly outside its window (e.g. a pager's other pages). */
    private static boolean seen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** The first seen view under v (v too) that matches. */
    private static View shown(View v, java.util.function.Predicate<View> matches) {
        if (!seen(v)) return null;
        if (matches.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), matches);
            if (found != null) return found;
        }
        return null;
    }

    private void show(String step) {
        System.out.println("== " + step);
        if (!stack.isEmpty()) System.out.println("activity: " + stack.get(stack.size() - 1).get().getClass().getName());
        for (View root : Program.windows()) {
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() + ": " + texts);
        }
        List<String> calls = Program.server().calls;
        while (callsShown < calls.size()) System.out.println("server call: " + calls.get(callsShown++));
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (EgretNativeAndroid.current != player) {
            player = EgretNativeAndroid.current;
            sentShown = 0;
        }
        if (player != null) {
            while (sentShown < player.sentToPage.size()) {
                String[] m = player.sentToPage.get(sentShown++);
                System.out.println("to page " + m[0] + ": " + m[1]);
            }
        }
    }

    private static void texts(View v, List<String> out) {
        if (!seen(v)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Draws every shown window where the window manager puts it, onto one screen-sized picture. */
    private static void shot(String file) throws Exception {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : Program.windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect at = Program.place(root);
            canvas.save();
            canvas.translate(at.left, at.top);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture in " + file + ")");
    }
}
