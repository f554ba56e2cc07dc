/*
 * Tests the third-party and one-click sign-ins on the account tab of the login dialog under
 * Robolectric. The one test taps each way in turn and checks its toast. It also checks that no
 * message to the page carries login_result, that the server's account count is unchanged and that
 * the account tab is still shown. find locates views by id name across every shown window, since
 * the dialog's views are not under an activity's own decor view.
 */
package com.telrotia.hssdk.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.StandInServer;
import testsupport.HsGame;
import testsupport.Program;

/** WeChat (real SDK, no app here), QQ and one-click sign-in (stand-ins) on the account screen: none grants a login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
    private StandInServer server;

    @Before
    public void startProgram() {
        // a fresh process: no login window left open by an earlier test
        HsGame.startAll(1000);
        server = Program.server();
        HsGame.openLogin();
    }

    @Test
    public void thirdPartySignInsFailWithoutGrantingALogin() {
        // Account count before any sign-in, so an account made by any of these ways would show.
        int accounts = server.accounts.size();
        find("page_tv_one_login_acc").performClick();
        Program.pump(300);
        // Before the agreement is ticked, one-click is refused for the agreement.
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());

        // Tapping ll_check_ture ticks the agreement, so the next one-click tap meets its own
        // refusal.
        find("ll_check_ture").performClick();
        find("page_tv_one_login_acc").performClick();
        Program.pump(500);
        assertEquals("您暂不支持一键登录", ShadowToast.getTextOfLatestToast());

        // the platform has QQ and WeChat on: the more-login row opens their icons
        assertTrue(find("page_tv_more_login").isShown());
        find("page_tv_more_login").performClick();
        assertTrue(find("page_iv_wx").isShown() && find("page_iv_qq").isShown());
        find("page_iv_wx").performClick();
        Program.pump(300);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        find("page_iv_qq").performClick();
        Program.pump(500);

        // The offending message text is the failure message.
        for (String[] m : EgretNativeAndroid.current.sentToPage) assertTrue(m[1], !m[1].contains("login_result"));
        assertEquals(accounts, server.accounts.size());
        assertTrue("the account screen stays open", find("page_tv_submit_login").isShown());
    }

    @SuppressWarnings("unchecked")
    private static View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(ThirdPartySignInTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = (List<View>) ReflectionHelpers.getField(global, "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.getRootView().isShown()) return v;
        }
        throw new AssertionError("no view " + idName + " in a shown window");
    }
}
