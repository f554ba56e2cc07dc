/*
 * Drives the SDK's user-centre menu after a fresh login and follows three of its entries: account
 * info with logout, the message list, and the VIP entry. Before each test, @Before builds a new
 * LoggedInGame, opens the menu with HSSDK.showGameDialog and pumps so the menu is filled. Each
 * test taps an entry by its view id. Robolectric records the activity that entry starts without
 * running it, so open checks that intent and builds the screen from it. The test then reads the
 * screen's text views or the topmost window's texts.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotia.hssdk.notproguard.HSSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.HsGame;
import testsupport.Program;

/** The SDK's user-centre menu (HSSDK.showGameDialog) after login, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogFragmentTest {
    /**
     * The logged-in program for the current test; its name and account supply the values the
     * assertions expect.
     */
    private LoggedInGame g;

    /**
     * The order matters: the login inside LoggedInGame completes before showGameDialog, because
     * the menu shows the logged-in account's name and uid.
     */
    @Before
    public void logInAndOpenTheMenu() throws Exception {
        g = new LoggedInGame();
        HSSDK.showGameDialog();
        Program.pump(800);
    }

    @Test
    public void accountEntryShowsTheServersBindStatusesAndLogsOutAfterConfirming() {
        // topTexts joins every shown TextView's text in the topmost window with '|', so a plain
        // contains check finds both the name and the uid.
        String menu = LoggedInGame.topTexts();
        assertTrue(menu, menu.contains(g.name) && menu.contains(String.valueOf(g.account.uid)));
        // The account entry has id "switchs"; open asserts that the intent it starts targets
        // AccountInfoActivity.
        Program.find("switchs").performClick();
        Activity info = open(AccountInfoActivity.class);
        Program.pump(800);
        assertEquals(g.name, text(info, "tv_nickname"));
        // These statuses follow the account LoggedInGame made: only a phone was set, so the phone
        // shows bound and the other two do not.
        assertEquals("已绑定", text(info, "bind_phone_status"));
        assertEquals("未认证", text(info, "bind_real_status"));
        assertEquals("未绑定", text(info, "bind_alipay_status"));

        // Kept so that, after the logout is confirmed, assertNotSame can show by identity that a
        // new page instance replaced this one.
        EgretNativeAndroid before = EgretNativeAndroid.current;
        Program.view(info.getWindow().getDecorView(), "logout").performClick();
        Program.pump(300);
        assertTrue(LoggedInGame.topTexts().contains("您确定要登出账号吗?"));
        Program.find("conform").performClick();
        Program.pump(1000);
        assertNotSame("the game page starts again, at its login", before, EgretNativeAndroid.current);
    }

    @Test
    public void messagesEntryListsTheServersMessagesAndShowsOne() {
        // The messages entry has id "ll_activity"; open asserts that it starts MessageActivity.
        Program.find("ll_activity").performClick();
        Activity messages = open(MessageActivity.class);
        Program.pump(800);
        ListView list = Program.view(messages.getWindow().getDecorView(), "msg_list");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(LoggedInGame.texts(list).contains("欢迎"));
        // The row's "parent" view takes the click, and the full message text then appears in
        // show_message.
        Program.view(list.getChildAt(0), "parent").performClick();
        Program.pump(500);
        assertEquals("欢迎来到游戏", ((TextView) Program.find("show_message")).getText().toString());
    }

    @Test
    public void vipEntryClosedBeforeTheServersAnswerOpensNothing_andLeftForTheBackgroundStillOpensItsPage() {
        // Kept before dismissing, because the next showGameDialog in this test puts a new fragment
        // in HSSDK.gameDialogFragment.
        GameDialogFragment menu = HSSDK.gameDialogFragment;
        while (shadowOf(g.app).getNextStartedActivity() != null) ;
        Program.find("vip_lin").performClick();
        // Dismissing before any pump means the server's answer arrives for a menu that is gone.
        // executePendingTransactions removes the menu now instead of later.
        menu.dismiss();
        g.game.getFragmentManager().executePendingTransactions();
        Program.pump(800);
        assertNull(shadowOf(g.app).getNextStartedActivity());

        HSSDK.showGameDialog();
        Program.pump(800);
        Program.find("vip_lin").performClick();
        // The game activity is paused, stopped and has its state saved before the answer is
        // pumped; the page must still open.
        HsGame.game.pause().stop().saveInstanceState(new android.os.Bundle());
        Program.pump(800);
        assertEquals(WebViewActivity.class.getName(), shadowOf(g.app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Pops the next intent recorded on the game activity and asserts its target class. It then
     * builds that activity from the same intent; setup takes it through create, start and resume.
     */
    private Activity open(Class<? extends Activity> screen) {
        Intent started = shadowOf(g.game).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Finds the view by id under the activity's decor view; a view that is not a TextView throws
     * ClassCastException.
     */
    private static String text(Activity a, String id) {
        return ((TextView) Program.view(a.getWindow().getDecorView(), id)).getText().toString();
    }
}
