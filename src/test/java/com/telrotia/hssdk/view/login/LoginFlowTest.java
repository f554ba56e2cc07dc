/*
 * Tests the sign-in screens under Robolectric, from the program's start through the login dialog
 * to the login_result message sent to the game page. Each test begins from freshProcess and
 * HsGame.startThroughInit, opens the dialog with openLogin, and acts through the shared tap, type
 * and agree helpers. It then checks toasts, the server's issued codes and accounts, and what was
 * sent to the page. New accounts come either from SMS sign-up or from HsGame.newAccount.
 * loginResult insists on exactly one login_result message.
 */
package com.telrotia.hssdk.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.HsGame.loggedInPage;
import static testsupport.HsGame.newAccount;
import static testsupport.HsGame.openLogin;
import static testsupport.Program.agree;
import static testsupport.Program.page;
import static testsupport.Program.phone;
import static testsupport.Program.sentToPage;
import static testsupport.Program.tap;
import static testsupport.Program.type;
import static testsupport.Program.waitFor;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvetra.xqt.MainActivity;
import com.telrotia.hssdk.entity.HSUserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import server.StandInServer;
import testsupport.HsGame;
import testsupport.Program;

/** The hs sign-in screens, from the program's start: the game page asks for login and a person drives the hs login dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private StandInServer server;
    private MainActivity main;

    /** One process per test: the singletons a fresh process would not have (also left clean for the next test class). */
    @After
    public void freshProcess() {
        // The forgot-password dialog's static instance is cleared here as well, since its test
        // leaves one behind.
        HsGame.freshProcess();
        ForgetPwdDiagFragmen.instance = null;
    }

    @Before
    public void startProgram() {
        // Running the same reset before starting means the first test of the class starts clean
        // whatever ran before it.
        freshProcess();
        server = Program.server();
        main = HsGame.startThroughInit();
    }

    @Test
    public void newUserRegistersByPhoneAndSmsCodeAndThePageGetsLoginResult() throws Exception {
        LoginDiagFragmentWin win = openLogin();
        tap(win.getView(), "game_regist", 300);
        View page = win.registPage;
        agree(page);
        String phone = phone();
        type(page, "page_edit_phone_regist", phone);
        // A copy of the issued-code keys, so newKey can find the one key this request adds.
        Set<String> before = new HashSet<>(server.codes.keySet());
        tap(page, "page_btn_getCode", 1500);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The new key is the number the server sent the code to; it is then used to read the code
        // and, later, to find the account.
        String sentTo = newKey(before);
        type(page, "page_edit_code", server.codes.get(sentTo));
        tap(page, "page_tv_submit_regist", 0);
        waitFor(HsGame::loggedInPage, 5000);

        StandInServer.Account a = server.find(sentTo);
        assertNotNull("registered on the server", a);
        // The page is told the server's uid, as a string, for the account just created.
        assertEquals(String.valueOf(a.uid), loginResult().getString("userId"));
        assertEquals("the account is the phone number", phone, HSUserInfo.getCurrentUser().getUserName());
        assertFalse(LoginDiagFragmentWin.isDialogShowing);
    }

    @Test
    public void wrongPasswordShowsTheServersRefusalThenTheRightOneLogsIn() throws Exception {
        String name = newAccount();
        LoginDiagFragmentWin win = openLogin();
        View page = win.accountBag;
        agree(page);
        type(page, "page_edit_phone_login", name);
        type(page, "page_edit_login_pwd", "bad-pass");
        // A wrong password for an existing account goes to the server, which refuses it; the
        // dialog stays open and the page gets nothing.
        tap(page, "page_tv_submit_login", 1500);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginDiagFragmentWin.isDialogShowing);
        assertTrue(sentToPage("login_result").isEmpty());

        Program.pump(900); // the screen ignores a second tap within 800 ms
        // The same fields are typed again, now with the right password.
        type(page, "page_edit_phone_login", name);
        type(page, "page_edit_login_pwd", "pass123");
        tap(page, "page_tv_submit_login", 0);
        waitFor(HsGame::loggedInPage, 5000);
        // The server's accounts map is keyed by account name here.
        assertEquals(String.valueOf(server.accounts.get(name).uid), loginResult().getString("userId"));
        assertFalse(LoginDiagFragmentWin.isDialogShowing);
    }

    @Test
    public void emptyFieldsAndUntickedAgreementAreRefusedBeforeAnyCall() throws Exception {
        LoginDiagFragmentWin win = openLogin();
        View acc = win.accountBag;
        CheckBox box = Program.view(acc, "page_check_box");
        // The box is unticked first so the agreement check is the first one hit.
        if (box.isChecked()) box.performClick();
        tap(acc, "page_tv_submit_login", 200);
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
        agree(acc);
        Program.pump(900);
        // With the agreement ticked, the empty account field is refused next, then the empty
        // password; each retry waits 900 ms for the reason noted above.
        tap(acc, "page_tv_submit_login", 200);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(acc, "page_edit_phone_login", "someone");
        Program.pump(900);
        tap(acc, "page_tv_submit_login", 200);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        tap(win.getView(), "game_regist", 300);
        View reg = win.registPage;
        Set<String> before = new HashSet<>(server.codes.keySet());
        tap(reg, "page_btn_getCode", 200);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit number: getCode calls it malformed, while submit, at 403, answers with a
        // different toast.
        type(reg, "page_edit_phone_regist", "1380000");
        tap(reg, "page_btn_getCode", 200);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        tap(reg, "page_tv_submit_regist", 200);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        type(reg, "page_edit_phone_regist", phone());
        tap(reg, "page_tv_submit_regist", 200);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        CheckBox regBox = Program.view(reg, "page_check_box");
        // With a valid number typed, unticking the agreement is what makes getCode refuse.
        regBox.performClick(); // untick
        tap(reg, "page_btn_getCode", 200);
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());

        // The key set is unchanged, so none of these taps led the server to issue a code.
        assertEquals(before, server.codes.keySet());
        assertTrue(sentToPage("login_result").isEmpty());
        assertTrue(LoginDiagFragmentWin.isDialogShowing);
    }

    @Test
    public void oneClickLoginFailsOverToTheOtherWays() throws Exception {
        LoginDiagFragmentWin win = openLogin();
        View page = win.accountBag;
        agree(page);
        // One-click login is tried after the agreement is ticked, so its own refusal is what
        // shows.
        tap(page, "page_tv_one_login_acc", 800);
        assertEquals("您暂不支持一键登录", ShadowToast.getTextOfLatestToast());
        assertTrue("the login dialog stays for the other ways", LoginDiagFragmentWin.isDialogShowing);
        assertTrue(sentToPage("login_result").isEmpty());
    }

    @Test
    public void aPhoneSignedUpBySmsSetsItsPasswordByForgotPasswordAndTheNewOneLogsIn() throws Exception {
        String phone = phone();
        signUpBySms(phone);
        // The uid from the SMS sign-up, compared at the end with the login by the new password.
        String userId = loginResult().getString("userId");
        page("{\"type\":\"switch_account\"}", 1500);
        LoginDiagFragmentWin win = openLogin();
        tap(win.accountBag, "page_tv_forget_pwd", 500);
        ForgetPwdDiagFragmen f = ForgetPwdDiagFragmen.getInstance();
        assertTrue(f.isAdded());
        View v = f.getView();
        type(v, "page_edit_forget_phone", phone);
        tap(v, "page_btn_forget_getcode", 1500);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code the server issued for the forgot-password request, read before a wrong one is
        // typed.
        String code = server.lastCode;
        // A code certain to differ from the issued one: "000000", or "111111" when the issued code
        // is itself "000000".
        type(v, "page_edit_forget_code", "000000".equals(code) ? "111111" : "000000");
        // The wrong code is not refused at this first step: the button turns into the confirm
        // step, and the code is only judged when the new password is sent.
        tap(v, "page_tv_next", 200);
        assertEquals("确认", ((TextView) Program.view(v, "page_tv_next")).getText().toString());
        type(v, "page_edit_newpwd", "newpass1");
        type(v, "page_edit_aginpwd", "newpass1");
        tap(v, "page_tv_next", 1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // An account made by SMS has an empty password on the server, and the refused attempt
        // leaves it empty.
        assertEquals("no password yet", "", server.find(phone).password);

        type(v, "page_edit_forget_code", code);
        tap(v, "page_tv_next", 1500);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.find(phone).password);
        // A successful change closes the forgot-password dialog, leaving the account tab under it.
        assertFalse(f.isAdded());

        View page = win.accountBag;
        agree(page);
        type(page, "page_edit_phone_login", phone);
        type(page, "page_edit_login_pwd", "newpass1");
        tap(page, "page_tv_submit_login", 0);
        waitFor(HsGame::loggedInPage, 5000);
        // The new password signs in to the account the SMS sign-up made, not a new one.
        assertEquals("the same account", userId, loginResult().getString("userId"));
    }

    // ------------------------------------------------------------------ a person's steps

    /** A new user signs up on the phone tab with the SMS code the server sent; the page gets its login_result. */
    private void signUpBySms(String phone) {
        // Used where a test needs an account that has no password yet.
        LoginDiagFragmentWin win = openLogin();
        tap(win.getView(), "game_regist", 300);
        View page = win.registPage;
        agree(page);
        type(page, "page_edit_phone_regist", phone);
        tap(page, "page_btn_getCode", 1500);
        type(page, "page_edit_code", server.lastCode);
        tap(page, "page_tv_submit_regist", 0);
        waitFor(HsGame::loggedInPage, 5000);
    }

    /**
     * Fails unless exactly one login_result message has been sent to the page, then returns its
     * JSON.
     */
    private static JSONObject loginResult() throws Exception {
        java.util.List<JSONObject> r = sentToPage("login_result");
        assertEquals("login_result sent to the page", 1, r.size());
        return r.get(0);
    }

    /**
     * Fails unless this request added exactly one key, and returns that key.
     */
    private String newKey(Set<String> before) {
        Set<String> now = new HashSet<>(server.codes.keySet());
        now.removeAll(before);
        assertEquals("one SMS code issued", 1, now.size());
        return now.iterator().next();
    }
}
