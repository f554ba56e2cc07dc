/*
 * Checks the windows that follow a sign-in, starting from a fresh program run through init,
 * against the StandInServer. The bind-phone window is found by its fragment tag and driven by taps
 * and typing. The code to enter is read from the server's codes map, just as a text message would
 * deliver it. The real-name window is refused step by step before a valid submit. That test also
 * shows the server's reply closing the window even after the activity has saved its state.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.HsGame.loginWithNewAccount;
import static testsupport.Program.page;
import static testsupport.Program.phone;
import static testsupport.Program.tap;
import static testsupport.Program.type;

import android.view.View;
import android.widget.CheckBox;

import com.melvetra.xqt.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import testsupport.HsGame;
import testsupport.Program;

/** The hs windows that follow a sign-in (bind phone, real name), from the program's start with a fresh account. */
@RunWith(RobolectricTestRunner.class)
public class AccountWindowsTest {
    private StandInServer server;
    private MainActivity main;

    /** One process per test: the singletons a fresh process would not have (also left clean for the next test class). */
    @After
    public void freshProcess() {
        HsGame.freshProcess();
    }

    @Before
    public void startProgram() {
        freshProcess();
        server = Program.server();
        main = HsGame.startThroughInit();
    }

    @Test
    public void afterLoginTheBindPhoneWindowBindsByCode() throws Exception {
        String name = loginWithNewAccount();
        // The bind-phone window is added under the fragment tag "1".
        android.app.Fragment bind = main.getFragmentManager().findFragmentByTag("1");
        assertNotNull("the bind-phone window opens for an account with no phone", bind);
        View v = bind.getView();
        tap(v, "getCode", 300);
        // Asking for a code before entering a phone number is refused at once.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String phone = phone();
        type(v, "phone", phone);
        tap(v, "getCode", 1500);
        // Once a phone number is typed, requesting a code makes the server record one for that
        // number.
        assertNotNull(server.codes.get(phone));
        type(v, "code", server.codes.get(phone));
        tap(v, "bind", 1500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding writes the phone onto the server's account.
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
        // A six-digit number gets a different message than an empty field does.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(v, "cardnum", "11010519491231002X");
        CheckBox box = Program.view(v, "check_box");
        // Unchecks the agreement box whatever its starting state, so the next submit reaches the
        // agreement check.
        if (box.isChecked()) box.performClick();
        tap(v, "conform", 200);
        assertEquals("您未同意《实名认证须知》", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server, which still has no ID card for the
        // account.
        assertEquals(null, server.accounts.get(name).idCard);
        box.performClick();
        // sent just before the player leaves the game: the reply still closes the window
        Program.view(v, "conform").performClick();
        // The activity is paused, stopped and has its state saved before the reply is pumped in,
        // so the reply lands after saveInstanceState.
        HsGame.game.pause().stop().saveInstanceState(new android.os.Bundle());
        Program.pump(1500);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("11010519491231002X", server.accounts.get(name).idCard);
        assertFalse(w.isAdded());
    }
}
