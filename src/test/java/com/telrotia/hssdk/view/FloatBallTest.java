/*
 * Starts a logged-in game for each test and drives the float ball held by HSSDK.testDialogFra,
 * then the SuspendedWin menu it opens and the windows behind each tab. Views are found by id with
 * Program.find and read through text. tap sends a short press and pumps long enough for the menu
 * to open. The checks compare what the windows show with the StandInServer account's name, uid and
 * token, and with the server's lists of questions, notices and messages. They also follow the
 * intents the menu starts, to the dialler, the SDK's web page and the browser.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.HsGame;
import testsupport.Program;

/** The float ball after login and what its menu (SuspendedWin) opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private LoggedInGame g;

    @Before
    public void logIn() throws Exception {
        g = new LoggedInGame();
    }

    @Test
    public void ballShowsAfterLoginAndATapOpensTheUserCentreWithTheServersData() throws Exception {
        // The assertion message is everything sent to the page, so a failure shows what was sent
        // instead.
        assertTrue(g.sentToPage(), g.sentToPage().contains("\"type\":\"login_result\""));
        FloatButton ball = HSSDK.testDialogFra.floatButton;
        assertTrue(HSSDK.testDialogFra.isAdded() && ball.isShown());
        // The ball's icon comes from the server, so the test waits up to 3000 ms for it to be
        // drawn.
        Program.waitFor(() -> ball.getDrawable() != null, 3000);
        assertNotNull("the server's icon drawn", ball.getDrawable());

        tap(ball);
        assertNotNull(SuspendedWin.instance);
        String centre = LoggedInGame.topTexts();
        // The user centre shows the account name and the server's uid for it.
        assertTrue(centre, centre.contains("账号:" + g.name) && centre.contains("UID :" + g.account.uid));
        // bind statuses as the server has them: phone bound, no real name, no Alipay
        assertEquals("已绑定", text("bind_phone_btn"));
        assertEquals("去认证", text("bind_id_btn"));
        assertEquals("去绑定", text("bind_alipay_btn"));
    }

    @Test
    public void draggingTheBallIntoTheHideZoneClosesItInsteadOfOpeningTheMenu() throws Exception {
        FloatButton ball = HSSDK.testDialogFra.floatButton;
        // Aims the drop at the hide zone near the bottom centre. For a 1080 by 1920 screen and a
        // 100-pixel ball, x = 540 + 50 = 590 and y = 1920 − 170 + 50 + 25 = 1825.
        int x = HSUtil.getScreenWidth() / 2 + ball.getMeasuredWidth() / 2;
        int y = HSUtil.getScreenHeight() - 170 + ball.getMeasuredHeight() / 2 + 25;
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        Thread.sleep(200); // a press held this long is a drag, not a tap
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
        Program.pump(500);
        // Dropping the ball there closes it, with a notice that it returns at the next game start.
        assertEquals("悬浮球已关闭，待下次启动游戏时将会重新弹出", ShadowToast.getTextOfLatestToast());
        assertFalse(ball.isShown());
        // The menu was never added, so the drag did not count as a tap.
        assertNull(g.game.getFragmentManager().findFragmentByTag("SuspendedWin"));
    }

    @Test
    public void customerServiceTabShowsTheServersListAndOpensItsPages() throws Exception {
        tap(HSSDK.testDialogFra.floatButton);
        Program.find("game_server").performClick();
        Program.pump(500);
        // The tab shows the server's QQ group number.
        assertTrue(LoggedInGame.topTexts().contains("10000"));
        ListView questions = (ListView) Program.find("setver_lv");
        // The server sends one question, and its row shows both the question and its answer.
        assertEquals(1, questions.getAdapter().getCount());
        View question = questions.getAdapter().getView(0, null, questions);
        assertEquals("如何找回账号？", ((android.widget.TextView) Program.view(question, "game_acc_quername")).getText().toString());
        assertEquals("联系客服", ((android.widget.TextView) Program.view(question, "game_acc_qure_neirong")).getText().toString());
        // the server names no QR picture, so a long press on its empty place saves nothing; 复制 copies the first QQ group
        Program.find("qr_code").performLongClick();
        Program.find("wanjia_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) g.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Program.find("phone_lin").performClick();
        // The phone row starts a dial intent from the game activity, with the number filled in but
        // not called.
        Intent dial = shadowOf(g.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // not a VIP on the server: the svip web page, for this user
        Program.find("vip_lin").performClick();
        Program.pump(800);
        // The web page is started from the application context, so its intent is read from the
        // app's shadow rather than the game's.
        Intent web = shadowOf(g.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Builds the activity from that intent in order to read the URL its WebView loaded.
        WebViewActivity shownPage = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        String url = shadowOf((WebView) Program.view(shownPage.getWindow().getDecorView(), "web_view")).getLastLoadedUrl();
        // The URL names the svip page and carries this account's uid and token.
        assertTrue(url, url.contains("svip") && url.contains("uid=" + g.account.uid) && url.contains("token=" + g.account.token));
        // the page's outWeb hands web addresses to the browser, and nothing else
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf((WebView) Program.view(shownPage.getWindow().getDecorView(), "web_view")).getJavascriptInterface("hsWanAndroid");
        bridge.outWeb("tel:400-000-0000");
        bridge.outWeb("https://www.example.com/help");
        Program.pump(300);
        Intent browser = shadowOf(g.app).getNextStartedActivity();
        assertEquals("https://www.example.com/help", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The tel: address started nothing: the only started activity is the browser for the https
        // address.
        assertNull(shadowOf(g.app).getNextStartedActivity());
    }

    @Test
    public void newsTabListsTheServersNoticesAndMessagesAndOpensThem() throws Exception {
        tap(HSSDK.testDialogFra.floatButton);
        Program.find("game_zixun").performClick();
        Program.pump(500);
        Program.find("game_gonggao").performClick();
        Program.pump(200);
        // Opening the first notice shows it in the WebHsWin window.
        firstRow(((ZiXunPage) SuspendedWin.instance.zixunPage).listNotice).performClick();
        Program.pump(500);
        assertNotNull(g.game.getFragmentManager().findFragmentByTag("WebHsWin"));
        // Going back closes that window so the message tab can be reached.
        Program.find("iv_back").performClick();
        Program.pump(300);

        Program.find("game_xiaoxi").performClick();
        Program.pump(200);
        firstRow(((ZiXunPage) SuspendedWin.instance.zixunPage).listMessage).performClick();
        Program.pump(500);
        // A message opens in a detail window that shows its title and text.
        assertEquals("欢迎", text("title"));
        assertEquals("欢迎来到游戏", text("tip_content"));
    }

    @Test
    public void logoutAsksFirstThenReturnsTheGameToItsLogin() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.current;
        tap(HSSDK.testDialogFra.floatButton);
        Program.find("logout_account").performClick();
        Program.pump(300);
        // Logout asks first, and cancelling leaves the same game page running.
        assertTrue(LoggedInGame.topTexts().contains("您确定要登出账号吗?"));
        Program.find("cancel").performClick();
        Program.pump(800);
        assertSame(before, EgretNativeAndroid.current);

        Program.find("logout_account").performClick();
        Program.pump(300);
        Program.find("conform").performClick();
        Program.pump(1000);
        // Confirming removes the menu and starts a new game page.
        assertNull(SuspendedWin.instance);
        // the game page was started again, at its login
        assertNotSame(before, EgretNativeAndroid.current);
        // The new page's login message opens the login dialog again, since no session is left.
        EgretNativeAndroid.current.deliverFromPage("sendToNative", "{\"type\":\"login\"}");
        Program.pump(800);
        assertTrue(com.telrotia.hssdk.view.login.LoginDiagFragmentWin.getInstance().isAdded());
    }

    @Test
    public void thePlatformsWindowsOpenAndAfterEnteringTheGameTheBallOpensOnTheRedPacketTab() throws Exception {
        // The adviser window is already showing right after login.
        assertTrue("adviser", KeFuGWPage.getInstance() != null && KeFuGWPage.getInstance().isAdded());
        // closed to its small float, the adviser's window stays small after the game goes to the background and back
        Program.find("kfgw_btn_close").performClick();
        HsGame.game.pause().stop().restart().resume();
        Program.pump(300);
        // The width is read from the dialog window's attributes after the round trip through the
        // background.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, KeFuGWPage.getInstance().getDialog().getWindow().getAttributes().width);
        Program.page("{\"type\":\"submit\",\"serverId\":1,\"roleLevel\":\"1\",\"roleName\":\"hero\",\"roleId\":\"r1\",\"serverName\":\"S1\",\"createTime\":\"0\"}", 1500);
        // The role report counts as entering the game and brings up the activity pop-up.
        assertTrue("activity pop-up", TimeDialogFraRepNew.current != null && TimeDialogFraRepNew.current.isAdded());
        StringBuilder shown = new StringBuilder();
        // Text is gathered from every window, so the check does not depend on which window the
        // pop-up uses.
        for (View w : Program.windows()) shown.append(LoggedInGame.texts(w));
        assertTrue(shown.toString(), shown.toString().contains("新人注册奖励|1|新手礼包|"));

        tap(HSSDK.testDialogFra.floatButton);
        // After entering the game, the menu opens on the red-packet tab rather than the user
        // centre.
        assertTrue(((RadioButton) Program.find("red_packet")).isChecked());
    }

    private static String text(String id) {
        return ((android.widget.TextView) Program.find(id)).getText().toString();
    }

    private static View firstRow(ListView list) {
        assertTrue(list.isShown() && list.getChildCount() > 0);
        // Returns the view with id "parent" inside the first row, which is the view the tests
        // click.
        return Program.view(list.getChildAt(0), "parent");
    }

    /** A person's tap on the ball: a short press (each test's first, so past the ball's 800 ms double-tap guard). */
    private static void tap(View ball) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The pump lets the menu open before the caller looks for its views.
        Program.pump(1000);
    }
}
