/*
 * Opens HSSDK's pop-up forms on the game activity and fills them the way a person would, reading
 * each form's views by id from the topmost window. refusedUntilFilled presses submit while the
 * next field is still empty, expects that field's toast, and only then fills the field. Because of
 * this, the calls must follow the order in which the form checks its fields. submittedAndClosed
 * then expects the success toast and the window gone. The logged-in test shows the recharge form
 * taking its role from what the page reported rather than from a typed field.
 */
package com.telrotia.hssdk.notproguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrotia.hssdk.view.LoggedInGame;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import testsupport.Program;

/** HSSDK's public pop-up forms (nothing in the program opens them): each refuses empty fields, then submits and shows the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class HSSDKPopFormsTest {
    private Activity game;
    /**
     * Holds the root view of the newest window; open sets it, and every helper after it reads it.
     */
    private View form;

    private void startTheGameLoggedOut() throws Exception {
        Program.server();
        game = LoggedInGame.startGame();
    }

    @Test
    public void rechargeComplaintFormRefusesEmptyFieldsThenSubmits() throws Exception {
        startTheGameLoggedOut();
        HSSDK.popRechargePop(game);
        open();
        // The name is checked first, then the phone, money and role. Swapping two of these lines
        // would meet the wrong toast and fail.
        refusedUntilFilled("请输入姓名", "name", "张三");
        refusedUntilFilled("请输入手机号码", "phone", "13800000000");
        refusedUntilFilled("请输入充值金额", "money", "30");
        refusedUntilFilled("请输入角色名", "role_name", "一区-勇者");
        submittedAndClosed();
    }

    @Test
    public void accountRecoveryFormRefusesEmptyFieldsThenSubmits() throws Exception {
        startTheGameLoggedOut();
        HSSDK.popFindAccount(game);
        open();
        refusedUntilFilled("请输入姓名", "name", "张三");
        refusedUntilFilled("请输入手机号码", "phone", "13800000000");
        refusedUntilFilled("请输入服区+角色名", "role_name", "一区-勇者");
        submittedAndClosed();
    }

    @Test
    public void messageFormRefusesEmptyFieldsThenSubmits() throws Exception {
        startTheGameLoggedOut();
        HSSDK.showLiuYanPopWindow(game);
        open();
        refusedUntilFilled("请输入留言内容", "content", "充值没到账");
        refusedUntilFilled("请输入姓名", "name", "张三");
        refusedUntilFilled("请输入手机号码", "phone", "13800000000");
        submittedAndClosed();
    }

    @Test
    public void loggedInRechargeFormNeedsARoleOnTheServerAndSendsIt() throws Exception {
        // Unlike the tests above, this one starts from a signed-in account, so the form it opens
        // is the logged-in recharge form.
        LoggedInGame g = new LoggedInGame();
        HSSDK.popRechargePop(g.game);
        open();
        // Name, phone and money are filled, yet with no role reported for this account the form
        // still refuses to submit.
        fillAndSubmit();
        assertEquals("no role of this account yet", "请选择游戏角色", ShadowToast.getTextOfLatestToast());
        Program.view(form, "close").performClick();

        // The page reports a role, the same message a game sends after entering a server; once it
        // reaches the server, the reopened form shows that role.
        EgretNativeAndroid.current.deliverFromPage("sendToNative", "{\"type\":\"submit\",\"serverId\":3,\"serverName\":\"三区\","
                + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"1\",\"createTime\":\"0\"}");
        Program.pump(800);
        HSSDK.popRechargePop(g.game);
        open();
        // The game-data line joins a fixed label with the reported role name.
        assertEquals("游戏-勇者", ((TextView) Program.view(form, "tv_game_data")).getText().toString());
        fillAndSubmit();
        Program.pump(800);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isAttachedToWindow());
    }

    /**
     * No role field is typed here; in the logged-in form the role comes from the server.
     */
    private void fillAndSubmit() {
        ((EditText) Program.view(form, "name")).setText("张三");
        ((EditText) Program.view(form, "phone")).setText("13800000000");
        ((EditText) Program.view(form, "money")).setText("30");
        Program.view(form, "submit").performClick();
        Program.pump(100);
    }

    /** The pop-up is the topmost window; the game list it asks the server for has arrived. */
    @SuppressWarnings("unchecked")
    private void open() {
        // The pump lets the window attach and the server's game list arrive before the window list
        // is read.
        Program.pump(800);
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        // The test reads WindowManagerGlobal's internal mViews list by reflection and takes its
        // last entry as the pop-up just opened.
        List<View> roots = (List<View>) ReflectionHelpers.getField(global, "mViews");
        form = roots.get(roots.size() - 1);
    }

    private void refusedUntilFilled(String toast, String field, String value) {
        Program.view(form, "submit").performClick();
        Program.pump(100);
        // Each refusal must name the first empty field; a wrong toast means the form checks its
        // fields in a different order.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ((EditText) Program.view(form, field)).setText(value);
    }

    private void submittedAndClosed() {
        Program.view(form, "submit").performClick();
        Program.pump(800);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful submit, the form removes its own window.
        assertFalse(form.isAttachedToWindow());
    }
}
