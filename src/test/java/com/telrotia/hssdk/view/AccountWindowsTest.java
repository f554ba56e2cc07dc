package com.telrotia.hssdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.melvetra.xqt.MainActivity;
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

import server.StandInServer;
import testsupport.Program;

/** The hs windows that follow a sign-in (bind phone, real name), from the program's start with a fresh account. */
@RunWith(RobolectricTestRunner.class)
public class AccountWindowsTest {
    private StandInServer server;
    private MainActivity main;

    /** One process per test: the singletons a fresh process would not have (also left clean for the next test class). */
    @After
    public void freshProcess() {
        LoginDiagFragmentWin.instance = null;
        LoginDiagFragmentWin.isDialogShowing = false;
        RealNameDiaFra.instance = null;
        RealNameDiaFra.isTousuing = false;
        FusionSdk.instance = null;
        JqGameHandler.initialized = false;
        JqGameHandler.loggedIn = false;
    }

    @Before
    public void startProgram() {
        freshProcess();
        server = Program.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getClassName().equals(InitActivity.class.getName())) continue;
            ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class, next).setup();
            for (int i = 0; i < 50 && !init.get().isFinishing(); i++) Program.pump(100);
            assertTrue("InitActivity finished", init.get().isFinishing());
            init.pause().stop().destroy();
        }
    }

    @Test
    public void afterLoginTheBindPhoneWindowBindsByCode() throws Exception {
        String name = loginWithNewAccount();
        android.app.Fragment bind = main.getFragmentManager().findFragmentByTag("1");
        assertNotNull("the bind-phone window opens for an account with no phone", bind);
        View v = bind.getView();
        tap(v, "getCode", 300);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String phone = phone();
        type(v, "phone", phone);
        tap(v, "getCode", 1500);
        assertNotNull(server.codes.get(phone));
        type(v, "code", server.codes.get(phone));
        tap(v, "bind", 1500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, server.accounts.get(name).phone);
    }

    @Test
    public void realNameWindowRefusesBadFieldsThenSubmits() throws Exception {
        String name = loginWithNewAccount();
        page("{\"type\":\"login\"}", 2500); // logged in already: the real-name check runs
        RealNameDiaFra w = RealNameDiaFra.getInstance();
        assertNotNull(w);
        assertTrue("real-name window shown", w.isAdded());
        View v = w.getView();
        tap(v, "conform", 200);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(v, "name", "张三");
        tap(v, "conform", 200);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        type(v, "cardnum", "123456");
        tap(v, "conform", 200);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(v, "cardnum", "11010519491231002X");
        CheckBox box = Program.view(v, "check_box");
        if (box.isChecked()) box.performClick();
        tap(v, "conform", 200);
        assertEquals("您未同意《实名认证须知》", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.accounts.get(name).idCard);
        box.performClick();
        tap(v, "conform", 1500);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("11010519491231002X", server.accounts.get(name).idCard);
        assertFalse(w.isAdded());
    }

    // ------------------------------------------------------------------ a person's steps

    private LoginDiagFragmentWin openLogin() {
        page("{\"type\":\"login\"}", 500);
        waitForLoginDialog();
        assertTrue("login dialog shown", LoginDiagFragmentWin.isDialogShowing);
        return LoginDiagFragmentWin.getInstance();
    }

    private String loginWithNewAccount() throws Exception {
        String name = register();
        View page = openLogin().accountBag;
        agree(page);
        type(page, "page_edit_phone_login", name);
        type(page, "page_edit_login_pwd", "pass123");
        tap(page, "page_tv_submit_login", 0);
        waitFor(AccountWindowsTest::loggedInPage, 5000);
        Program.pump(500);
        assertEquals(1, sentToPage("login_result").size());
        return name;
    }

    private void page(String json, long ms) {
        EgretNativeAndroid.current.deliverFromPage("sendToNative", json);
        Program.pump(ms);
    }

    private static void agree(View page) {
        CheckBox box = Program.view(page, "page_check_box");
        if (!box.isChecked()) box.performClick();
    }

    private static void type(View root, String id, String text) {
        ((TextView) Program.view(root, id)).setText(text);
    }

    private static void tap(View root, String id, long ms) {
        View v = Program.view(root, id);
        assertNotNull("view " + id, v);
        v.performClick();
        Program.pump(ms);
    }

    private static java.util.List<JSONObject> sentToPage(String type) throws Exception {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (String[] m : EgretNativeAndroid.current.sentToPage) {
            JSONObject o = new JSONObject(m[1]);
            if (type.equals(o.optString("type"))) out.add(o);
        }
        return out;
    }

    private static String phone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** A fresh account on the server (password pass123), made through its registration route. */
    private String register() throws Exception {
        String name = "t2u" + (System.nanoTime() % 100000000L);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/mobile/AppUser/regByName").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("name=" + name + "&password=pass123").getBytes("UTF-8"));
        }
        c.getInputStream().readAllBytes();
        assertNotNull(server.accounts.get(name));
        return name;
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
