package com.telrotia.hssdk.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetra.xqt.MainActivity;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;

import client.game.core.ui.ToastHelper;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import testsupport.Program;

/** The program started as a person starts it, and logged in through the game page and the hs login dialog with a fresh account. */
public final class LoggedInGame {
    public final StandInServer server = Program.server();
    final Application app = RuntimeEnvironment.getApplication();
    public final MainActivity game;
    final String name = "t4u" + (System.nanoTime() % 1000000000L);
    final StandInServer.Account account;

    public LoggedInGame() throws Exception {
        game = startGame();
        // the account exists on the server with a bound phone (no bind-phone prompt after login)
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/mobile/AppUser/regByName").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("name=" + name + "&password=pw1234").getBytes(StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
        account = server.accounts.get(name);
        account.phone = "139" + (System.nanoTime() % 100000000L);
        EgretNativeAndroid.current.deliverFromPage("sendToNative", "{\"type\":\"login\"}");
        Program.pump(800);
        View bag = LoginDiagFragmentWin.getInstance().accountBag;
        ((EditText) Program.view(bag, "page_edit_phone_login")).setText(name);
        ((EditText) Program.view(bag, "page_edit_login_pwd")).setText("pw1234");
        CheckBox agree = Program.view(bag, "page_check_box");
        if (!agree.isChecked()) agree.performClick();
        Program.view(bag, "page_tv_submit_login").performClick();
        Program.pump(1500);
    }

    /** Starts the program's launcher activity and lets the jq InitActivity it opens finish. */
    public static MainActivity startGame() throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent init = shadowOf(app).getNextStartedActivity();
        Activity initActivity = Robolectric.buildActivity(Class.forName(init.getComponent().getClassName()).asSubclass(Activity.class), init).setup().get();
        for (int i = 0; i < 40 && !initActivity.isFinishing(); i++) Program.pump(100);
        return game;
    }

    /** Robolectric keeps the SDK's static state from earlier tests in this JVM; a new process starts without it. */
    static void freshProcess() throws Exception {
        HSSDK.activity = null;
        HSSDK.isIntoGame = false;
        HSSDK.testDialogFra = null;
        ReflectionHelpers.setStaticField(HSSDK.class, "gameDialogFragment", null);
        TestDialogFra.floatShowing = false;
        TestDialogFra.savedX = TestDialogFra.savedY = 0;
        ReflectionHelpers.setStaticField(TestDialogFra.class, "instance", null);
        SuspendedWin.instance = null;
        LoginDiagFragmentWin.instance = null;
        LoginDiagFragmentWin.isDialogShowing = false;
        for (Field f : ToastHelper.class.getDeclaredFields())
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == boolean.class && f.getName().endsWith("Shown")) f.setBoolean(null, false);
    }

    /** The messages the game page got, as text. */
    String sentToPage() {
        StringBuilder b = new StringBuilder();
        for (String[] m : EgretNativeAndroid.current.sentToPage) b.append(m[1]).append('\n');
        return b.toString();
    }

    /** Window roots on screen, the topmost last. */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(LoggedInGame.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> shown = new ArrayList<>();
        for (View v : (List<View>) ReflectionHelpers.getField(global, "mViews")) if (v.isShown()) shown.add(v);
        return shown;
    }

    /** The shown view with this id in the topmost window that has one. */
    static View shown(String idName) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = Program.view(w.get(i), idName);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no view " + idName + " on screen");
    }

    /** All texts shown in the topmost window. */
    static String topTexts() {
        List<View> w = windows();
        return texts(w.get(w.size() - 1));
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
