package com.telrotia.hssdk.view;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetra.xqt.MainActivity;
import com.telrotia.hssdk.notproguard.HSSDK;

import client.game.core.ui.ToastHelper;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import server.StandInServer;
import testsupport.HsGame;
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
        account = Program.register(server, name, "pw1234");
        account.phone = "139" + (System.nanoTime() % 100000000L);
        HsGame.openLogin();
        HsGame.logIn(name, "pw1234");
        Program.pump(1000);
    }

    /** Starts the program's launcher activity and lets the jq InitActivity it opens finish. */
    public static MainActivity startGame() throws Exception {
        freshProcess();
        return HsGame.startThroughInit();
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
        SuspendedWin.newServerPending = false;
        HsGame.freshProcess();
        for (Field f : ToastHelper.class.getDeclaredFields())
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == boolean.class && f.getName().endsWith("Shown")) f.setBoolean(null, false);
    }

    /** The messages the game page got, as text. */
    String sentToPage() {
        StringBuilder b = new StringBuilder();
        for (String[] m : EgretNativeAndroid.current.sentToPage) b.append(m[1]).append('\n');
        return b.toString();
    }

    /** All texts shown in the topmost window. */
    static String topTexts() {
        List<View> w = Program.windows();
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
