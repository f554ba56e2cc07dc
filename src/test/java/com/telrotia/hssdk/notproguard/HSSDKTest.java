package com.telrotia.hssdk.notproguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.melvetra.xqt.MainActivity;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer;
import testsupport.Program;

/** HSSDK's jobs as the program joins them (JqApplication → HSSDK.init, the page → JqGame → FusionSdk → HSSDK), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HSSDKTest {
    private StandInServer server;
    private String name;

    /** One process per test: the singletons a fresh process would not have (also left clean for the next test class). */
    @After
    public void freshProcess() {
        LoginDiagFragmentWin.instance = null;
        LoginDiagFragmentWin.isDialogShowing = false;
        FusionSdk.instance = null;
        JqGameHandler.initialized = false;
        JqGameHandler.loggedIn = false;
    }

    @Before
    public void startProgramAndLogIn() throws Exception {
        freshProcess();
        server = Program.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getClassName().equals(InitActivity.class.getName())) continue;
            ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class, next).setup();
            for (int i = 0; i < 50 && !init.get().isFinishing(); i++) Program.pump(100);
            assertTrue("InitActivity finished", init.get().isFinishing());
            init.pause().stop().destroy();
        }
        // a person signs in with a fresh account through the hs login dialog
        name = register();
        page("{\"type\":\"login\"}", 500);
        waitForLoginDialog();
        assertTrue(LoginDiagFragmentWin.isDialogShowing);
        View bag = LoginDiagFragmentWin.getInstance().accountBag;
        CheckBox box = Program.view(bag, "page_check_box");
        if (!box.isChecked()) box.performClick();
        ((TextView) Program.view(bag, "page_edit_phone_login")).setText(name);
        ((TextView) Program.view(bag, "page_edit_login_pwd")).setText("pass123");
        Program.view(bag, "page_tv_submit_login").performClick();
        waitFor(HSSDKTest::loggedInPage, 5000);
        Program.pump(500);
        assertEquals(1, sentToPage("login_result").size());
    }

    @Test
    public void loginKeepsTheServersSessionForLaterCalls() {
        assertTrue(HSUserInfo.isLogin());
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getString("token", "");
        assertEquals(server.accounts.get(name).token, token);
        assertEquals(String.valueOf(server.accounts.get(name).uid), HSUserInfo.getCurrentUser().getUid());
    }

    @Test
    public void loginWhileSignedInSkipsTheDialogAndAnswersAgain() throws Exception {
        page("{\"type\":\"login\"}", 2500);
        assertFalse(LoginDiagFragmentWin.isDialogShowing);
        List<JSONObject> r = sentToPage("login_result");
        assertEquals(2, r.size());
        assertEquals(String.valueOf(server.accounts.get(name).uid), r.get(1).getString("userId"));
    }

    @Test
    public void logoutClearsTheSessionAndTheNextLoginAsksAgain() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.current;
        page("{\"type\":\"switch_account\"}", 1500);
        assertFalse(HSUserInfo.isLogin());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNotSame("the game restarts for the next account", before, EgretNativeAndroid.current);
        page("{\"type\":\"login\"}", 2000);
        assertTrue("the login dialog asks again", LoginDiagFragmentWin.isDialogShowing);
    }

    @Test
    public void roleReportsReachTheServer() throws Exception {
        int uid = server.accounts.get(name).uid;
        page("{\"type\":\"submit\",\"serverId\":7,\"roleLevel\":\"3\",\"roleName\":\"勇者\",\"roleId\":\"r" + uid + "\",\"serverName\":\"七服\",\"createTime\":\"0\"}", 1500);
        Map<String, String> role = role(uid);
        assertEquals("r" + uid, role.get("roleId"));
        assertEquals("勇者", role.get("roleName"));
        assertEquals("3", role.get("roleLevel"));
        assertEquals("7", role.get("serverId"));
        page("{\"type\":\"submit\",\"serverId\":7,\"roleLevel\":\"4\",\"roleName\":\"勇者\",\"roleId\":\"r" + uid + "\",\"serverName\":\"七服\",\"createTime\":\"0\"}", 1500);
        assertEquals("4", role(uid).get("roleLevel"));
    }

    @Test
    public void anExpiredSessionLogsOutWithTheServersNotice() throws Exception {
        server.sessions.remove(server.accounts.get(name).token);
        EgretNativeAndroid before = EgretNativeAndroid.current;
        page("{\"type\":\"login\"}", 2500);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(HSUserInfo.isLogin());
        assertNotSame("the game goes back to its start", before, EgretNativeAndroid.current);
    }

    private Map<String, String> role(int uid) {
        Map<String, String> found = null;
        for (Map<String, String> r : server.roles) if (r.get("uid").equals(String.valueOf(uid))) found = r;
        assertTrue("role reported for uid " + uid, found != null);
        return found;
    }

    private static void page(String json, long ms) {
        EgretNativeAndroid.current.deliverFromPage("sendToNative", json);
        Program.pump(ms);
    }

    private static List<JSONObject> sentToPage(String type) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String[] m : EgretNativeAndroid.current.sentToPage) {
            JSONObject o = new JSONObject(m[1]);
            if (type.equals(o.optString("type"))) out.add(o);
        }
        return out;
    }

    /** A fresh account on the server (password pass123), made through its registration route. */
    private String register() throws Exception {
        String n = "t2h" + (System.nanoTime() % 100000000L);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/mobile/AppUser/regByName").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("name=" + n + "&password=pass123").getBytes("UTF-8"));
        }
        c.getInputStream().readAllBytes();
        return n;
    }

    /** Runs the program until cond holds (at most ms), as a person waits for the screen. */
    private static void waitFor(java.util.function.BooleanSupplier cond, long ms) {
        for (long t = 0; t < ms && !cond.getAsBoolean(); t += 100) Program.pump(100);
    }

    /** The login dialog shows "加载中" until its own one-click try is over; taps within 800 ms of that are ignored. */
    private static void waitForLoginDialog() {
        waitFor(() -> LoginDiagFragmentWin.isDialogShowing && LoginDiagFragmentWin.getInstance().progressDialog != null
                && LoginDiagFragmentWin.getInstance().accountBag.lastClickTime > 0 && !LoginDiagFragmentWin.getInstance().progressDialog.isShowing(), 6000);
        Program.pump(900);
    }

    private static boolean loggedInPage() {
        try {
            return !sentToPage("login_result").isEmpty();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
