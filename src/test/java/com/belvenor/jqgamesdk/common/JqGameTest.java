/*
 * Tests the game-facing JqGame calls on a program started by HostDriver.start. HostDriver.answer
 * swaps in a fixed server reply for one path, here built from REFUSED, inside a try-with-resources
 * block. The tests check init, a refused init, login through the hs dialog and FusionSdk, order
 * creation, the switch and logout listeners, the exit confirmation and the login guard on the
 * real-name calls. Got records the callback result, and login and the waits poll its done method.
 */
package com.belvenor.jqgamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.result.IResult;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.HostDriver;
import testsupport.Program;

/** The game's calls through JqGame, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class JqGameTest {
    /**
     * String.format fills the responseCode; responseMsg is always "refused".
     */
    private static final String REFUSED = "{\"head\":{\"responseCode\":\"%s\",\"responseMsg\":\"refused\"}}";

    /** What a game callback got. */
    static class Got<T> implements IResult<T> {
        T ok;
        String fail;

        @Override
        public void onSuccess(T result) {
            ok = result;
        }

        @Override
        public void onFail(String error) {
            fail = error;
        }

        boolean done() {
            return ok != null || fail != null;
        }
    }

    /**
     * Opens the hs dialog, waits for its register page, registers a new phone and waits for the
     * game callback. got.ok or got.fail tells which way it ended.
     */
    private static Got<LoginInfo> login(HostDriver d) {
        Got<LoginInfo> got = new Got<>();
        JqGame.login(d.main(), got);
        d.until(() -> LoginDiagFragmentWin.getInstance().registPage != null, 2000);
        d.registerInDialog(Program.phone());
        d.until(got::done, 2000);
        return got;
    }

    /**
     * The bill goes into both cpBillNo and extraInfo; order finds the order by cpBillNo.
     */
    private static PaymentInfo payment(String uid, String bill) {
        PaymentInfo p = new PaymentInfo();
        p.setOrderAmount("600");
        p.setSubject("Gems");
        p.setCpBillNo(bill);
        p.setExtraInfo(bill);
        p.setUid(uid);
        p.setServerId("3");
        p.setRoleName("Ann");
        return p;
    }

    /**
     * Linear search over the server's orders; null while the order does not exist yet.
     */
    private static Map<String, String> order(HostDriver d, String bill) {
        for (Map<String, String> o : d.server.orders.values()) if (bill.equals(o.get("cpBillNo"))) return o;
        return null;
    }

    @Test
    public void initRunsTheInitScreenAndReportsSuccess() {
        HostDriver d = HostDriver.start();
        Got<String> got = new Got<>();
        JqGame.init(d.main(), got);
        d.settle(300);
        // The stack size of 1 shows that the init screen has closed, leaving only the main
        // activity.
        d.until(() -> d.stack.size() == 1 && got.done(), 4000);
        assertEquals("初始化成功", got.ok);
        assertTrue(JqGameHandler.initialized);
    }

    @Test
    public void bannedInitFailsAndLoginIsRefused() {
        // The refused reply covers only this block and is removed again when the Answer closes.
        try (HostDriver.Answer init = HostDriver.answer("/jq/init", String.format(REFUSED, "30046"))) {
            HostDriver d = HostDriver.start();
            // Exactly one init request reached the replaced path.
            assertEquals(1, init.bodies.size());
            assertEquals("该账号已被封禁", ShadowToast.getTextOfLatestToast());
            assertFalse(JqGameHandler.initialized);
            assertEquals("the init screen closes", 1, d.stack.size());
            Got<LoginInfo> got = new Got<>();
            JqGame.login(d.main(), got);
            d.settle(300);
            assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
            assertFalse(LoginDiagFragmentWin.isDialogShowing);
            // The refused login never calls the game back, neither with success nor with failure.
            assertFalse(got.done());
        }
    }

    @Test
    public void loginReturnsTheFusionAccountAndFailsWhenTheServerRefusesIt() {
        HostDriver d = HostDriver.start();
        Got<LoginInfo> got = login(d);
        assertNotNull(got.ok);
        // The token the game receives equals the token the server keeps for that uid.
        assertEquals(d.account(got.ok.getUid()).token, got.ok.getToken());
        JqGame.logout();
        d.settle(300);
        // The hs registration still succeeds; only fusionLogin is refused, so the login fails at
        // the second step.
        try (HostDriver.Answer fusion = HostDriver.answer("/jq/fusionLogin", String.format(REFUSED, "30047"))) {
            got = login(d);
            assertEquals(1, fusion.bodies.size());
            assertEquals("登录失败", got.fail);
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            assertFalse(JqGameHandler.loggedIn);
        }
    }

    @Test
    public void payCreatesTheOrderAndAnswersTheGame() {
        HostDriver d = HostDriver.start();
        LoginInfo user = login(d).ok;
        String bill = "cp" + System.nanoTime();
        Got<String> paid = new Got<>();
        JqGame.pay(d.main(), payment(user.getUid(), bill), paid);
        d.settle(300);
        d.until(() -> order(d, bill) != null, 2000);
        // The order carries the amount as sent, "600".
        assertEquals("600", order(d, bill).get("money"));
        assertEquals("the pay screen closes", 1, d.stack.size());
        d.settle(500);
        // Closing the pay screen without paying calls neither onSuccess nor onFail.
        assertFalse("nothing is paid yet: the game hears nothing", paid.done());
        // an expired session: the order is refused, the game hears pay_fail
        d.server.sessions.remove(user.getToken());
        paid = new Got<>();
        // A new bill, so the refused order is not confused with the first one.
        JqGame.pay(d.main(), payment(user.getUid(), bill + "b"), paid);
        d.settle(300);
        d.until(paid::done, 2000);
        assertEquals("支付失败", paid.fail);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountAndHsLogoutReachTheirListeners() {
        HostDriver d = HostDriver.start();
        List<String> heard = new ArrayList<>();
        // Two listeners: switchAccount must reach only the float-ball one, and HSSDK.logout only
        // this one.
        JqGame.setSwitchAccountListener(() -> heard.add("logout"));
        JqGame.setSwitchAccountForFloatBallListener(() -> heard.add("switch"));
        login(d);
        JqGame.switchAccount();
        d.settle(300);
        assertEquals(List.of("switch"), heard);
        assertFalse(JqGameHandler.loggedIn);
        // after a new login, a logout from the hs screens is a logout, not a switch
        login(d);
        assertTrue(JqGameHandler.loggedIn);
        HSSDK.logout();
        d.settle(300);
        // The list grows in order, so each listener ran exactly once.
        assertEquals(List.of("switch", "logout"), heard);
        assertFalse(JqGameHandler.loggedIn);
    }

    @Test
    public void exitAsksAndCallsTheListenerOnlyOnConfirm() {
        HostDriver d = HostDriver.start();
        List<String> heard = new ArrayList<>();
        JqGame.exit(d.main(), () -> heard.add("exit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        // The negative button must neither call the listener nor kill the process.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        d.settle(100);
        assertTrue(heard.isEmpty());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        JqGame.exit(d.main(), () -> heard.add("exit"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(100);
        assertEquals(List.of("exit"), heard);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Clears the kill record so later tests do not see this test's kill.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void realNameCallsNeedALogin() {
        HostDriver d = HostDriver.start();
        Got<AuthInfo> auth = new Got<>();
        JqGame.checkRealNameAuthStatus(auth);
        d.settle(500);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Before login, the status callback is never called.
        assertFalse(auth.done());
        JqGame.realNameAuthentication(new Got<>());
        d.settle(300);
        // Without a login, realNameAuthentication opens no dialog.
        assertNull(HostDriver.shown("real_title_tv"));

        login(d);
        JqGame.checkRealNameAuthStatus(auth);
        d.until(auth::done, 2000);
        assertNotNull(auth.ok);
        // The server has no id card for a newly registered account.
        assertFalse("a fresh account has no real name", auth.ok.isPlayerRealNameStatus());
        JqGame.realNameAuthentication(new Got<>());
        d.settle(800);
        assertNotNull("the hs real-name dialog", HostDriver.shown("real_title_tv"));
    }
}
