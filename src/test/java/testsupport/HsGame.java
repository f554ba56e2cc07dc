package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.melvetra.xqt.MainActivity;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.RealNameDiaFra;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The program started with READ_PHONE_STATE already allowed, and a person signing in through the hs login dialog. */
public final class HsGame {
    private HsGame() {
    }

    /** The singletons a fresh process would not have (Robolectric keeps statics between tests in one JVM). */
    public static void freshProcess() {
        LoginDiagFragmentWin.instance = null;
        LoginDiagFragmentWin.isDialogShowing = false;
        RealNameDiaFra.instance = null;
        RealNameDiaFra.isTousuing = false;
        FusionSdk.instance = null;
        JqGameHandler.initialized = false;
        JqGameHandler.loggedIn = false;
        // FileProvider keeps each authority's roots (an earlier test's folders) in a static cache
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The launcher activity's lifecycle, as the last startThroughInit started it. */
    public static ActivityController<MainActivity> game;

    /** Starts the launcher activity and runs the jq InitActivity it opens until it finishes. */
    public static MainActivity startThroughInit() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = game.get();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getClassName().equals(InitActivity.class.getName())) continue;
            ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class, next).setup();
            for (int i = 0; i < 50 && !init.get().isFinishing(); i++) Program.pump(100);
            assertTrue("InitActivity finished", init.get().isFinishing());
            init.pause().stop().destroy();
        }
        return main;
    }

    /** With no login window left open: starts the launcher activity and every activity it asks for, then runs ms. */
    public static void startAll(long ms) {
        LoginDiagFragmentWin.isDialogShowing = false;
        LoginDiagFragmentWin.instance = null;
        HSSDK.activity = null;
        Program.server();
        launchAll();
        Program.pump(ms);
    }

    /** Starts the launcher activity (READ_PHONE_STATE allowed) and every activity it asks for. */
    public static void launchAll() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            try {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The login dialog shows "加载中" until its own one-click try is over; taps within 800 ms of that are ignored. */
    public static void waitForLoginDialog() {
        Program.waitFor(() -> LoginDiagFragmentWin.isDialogShowing && LoginDiagFragmentWin.getInstance().progressDialog != null
                && LoginDiagFragmentWin.getInstance().accountBag.lastClickTime > 0 && !LoginDiagFragmentWin.getInstance().progressDialog.isShowing(), 6000);
        Program.pump(900);
    }

    /** The game page asks for login and the hs login dialog is ready for a person. */
    public static LoginDiagFragmentWin openLogin() {
        Program.page("{\"type\":\"login\"}", 500);
        waitForLoginDialog();
        assertTrue("login dialog shown", LoginDiagFragmentWin.isDialogShowing);
        return LoginDiagFragmentWin.getInstance();
    }

    /** Whether the game page got its login_result. */
    public static boolean loggedInPage() {
        try {
            return !Program.sentToPage("login_result").isEmpty();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** With the login dialog open: a person signs in with name and password; the page gets one login_result. */
    public static void logIn(String name, String password) throws JSONException {
        View page = LoginDiagFragmentWin.getInstance().accountBag;
        Program.agree(page);
        Program.type(page, "page_edit_phone_login", name);
        Program.type(page, "page_edit_login_pwd", password);
        Program.tap(page, "page_tv_submit_login", 0);
        Program.waitFor(HsGame::loggedInPage, 5000);
        Program.pump(500);
        assertEquals(1, Program.sentToPage("login_result").size());
    }

    /** A fresh account on the stand-in server (password pass123); its name. */
    public static String newAccount() throws java.io.IOException {
        String name = "t2u" + (System.nanoTime() % 100000000L);
        Program.register(Program.server(), name, "pass123");
        return name;
    }

    /** A person signs in with a fresh account (password pass123) through the login dialog the page asks for; its name. */
    public static String loginWithNewAccount() throws Exception {
        String name = newAccount();
        openLogin();
        logIn(name, "pass123");
        return name;
    }
}
