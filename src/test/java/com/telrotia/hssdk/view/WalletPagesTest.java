/*
 * Covers the money pages after a fresh login: red packets and withdrawal, the user centre's wallet
 * tab and its record pages, the bag, CDK claims and coin recharge. Pages are reached by a tap on
 * the float ball, which fills SuspendedWin.instance, or by building their activities straight from
 * an intent. Tests seed or read fields of the server-side account (cash, redPacket, the logs) to
 * check both what the pages show and what their requests changed. Fragment pages are found by tag
 * through shownFragment, which flushes pending transactions first. Rows are built straight from
 * each adapter, so checks do not depend on layout.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotia.hssdk.notproguard.HSSDK;

import client.game.core.ui.ToastHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import testsupport.HostDriver;
import testsupport.Program;

/** Red packets, withdrawal, the user centre's wallet tiles and their records, the bag, CDK claims and coin recharge, after login. */
@RunWith(RobolectricTestRunner.class)
public class WalletPagesTest {
    /**
     * Rebuilt before every test, so each test starts from a new account with an empty wallet.
     */
    private LoggedInGame g;

    @Before
    public void logIn() throws Exception {
        g = new LoggedInGame();
    }

    @Test
    public void redPacketAward_claimGoesToTheWallet_withdrawalRefusesMoreThanTheBalanceThenSends() throws Exception {
        tapBall();
        RedPacketPage red = SuspendedWin.instance.redPacketPage;
        // Page 0 is the awards list; the adapter builds its rows on request.
        ListView awards = (ListView) red.pageViews.get(0);
        // the running activity counts down the time the server says is left
        assertTrue(red.countdownText.getText().toString().startsWith("仅剩"));
        View row = awards.getAdapter().getView(0, null, awards);
        assertEquals("登录游戏", text(row, "add_content"));
        assertEquals("+1.0元", text(row, "add_money"));
        assertEquals("可领取", text(row, "status_btn"));
        // Claiming sets the account's redPacket flag on the server, and the total becomes ￥1.0.
        Program.view(row, "status_btn").performClick();
        Program.pump(1200);
        assertTrue(g.account.redPacket);
        assertEquals("￥1.0", red.totalMoneyText.getText().toString());
        // The row is built again, because the claim reloads the adapter's data.
        assertEquals("已存入钱包", text(awards.getAdapter().getView(0, null, awards), "status_btn"));

        // the wallet tab's withdraw opens the withdrawal page with the server's balance and amounts
        red.myRedTab.performClick();
        Program.pump(300);
        // the page's rows are drawn, so a person can reach the rule (?) and withdraw
        assertTrue(Program.view(red.moneyBag, "wenti").getWidth() > 0 && Program.view(red.moneyBag, "tixian").getWidth() > 0);
        Program.view(red.moneyBag, "tixian").performClick();
        Program.pump(1000);
        WithdrawalPage withdrawal = (WithdrawalPage) shownFragment("WithdrawalPage");
        assertEquals("零钱余额：1.0元", text(withdrawal.getView(), "tip_text1"));
        ViewGroup amounts = Program.view(withdrawal.getView(), "btn_container1");
        // Child 1 is 5.0 元 against a 1.0 balance, so the server refuses and cash stays 1.
        assertEquals("5.0元", ((TextView) amounts.getChildAt(1)).getText().toString());
        amounts.getChildAt(1).performClick();
        Program.view(withdrawal.getView(), "btn_submit").performClick();
        Program.pump(500);
        assertEquals("零钱不足无法提现", text(shownFragment("ToastWin").getView(), "tv_toast"));
        assertEquals(1, g.account.cash);

        // Child 0 succeeds: cash goes from 1 to 0, and the record below shows the amount "1".
        amounts.getChildAt(0).performClick();
        Thread.sleep(900); // past the submit button's 800 ms guard
        Program.view(withdrawal.getView(), "btn_submit").performClick();
        Program.pump(1200);
        assertEquals(0, g.account.cash);
        assertEquals("提现申请已提交", text(shownFragment("TipWin").getView(), "tip_content"));

        // its record page lists that withdrawal, waiting for review
        Program.view(red.moneyBag, "pay_record").performClick();
        Program.pump(1000);
        // The record page's list holds exactly that one withdrawal.
        ListView records = ((RecordWradPage) shownFragment("RecordWradPage")).listView;
        assertEquals(1, records.getAdapter().getCount());
        View record = records.getAdapter().getView(0, null, records);
        assertEquals("1", text(record, "money"));
        assertEquals("待审核", text(record, "status"));
    }

    @Test
    public void userCentreWalletTab_showsTheAccountsTotals_andItsTilesOpenItsPointsCoinAndRewardRecords() throws Exception {
        // One row per log gives the totals checked below: integral 10, coin 6, withdrawable 2.
        // Nothing is seeded for vouchers, so that total is 0.
        g.account.integralLog.add(Map.of("title", "登录奖励", "integral_amount", "+10", "time", "2024-01-01"));
        g.account.coinLog.add(Map.of("type_name", "充值", "coin", "+6", "create_time", "2024-01-01"));
        g.account.changwuanLog.add(Map.of("source_name", "活动奖励", "money", "+2", "add_date", "2024-01-01"));
        tapBall();
        UserCenter centre = SuspendedWin.instance.userCenterPage;
        centre.mTvMyGameCoin.performClick();
        Program.pump(1000);
        MyMoneyNewBag wallet = centre.moneyBag;
        assertEquals("10", wallet.integralText.getText().toString());
        assertEquals("0", wallet.voucherText.getText().toString());
        assertEquals("6", wallet.coinText.getText().toString());
        assertEquals("2", wallet.withdrawText.getText().toString());
        // server.calls records request paths; this shows the totals came from the wallet request.
        assertTrue(g.server.calls.contains("appgame/wallet"));

        // each record page lists the account's row, and a finger on its close closes it
        wallet.integralLayout.performClick();
        Program.pump(1000);
        assertRowThenClose(shownFragment("MyTotalJFPage"), "title_cwd", "登录奖励", "money_cwd", "+10");
        wallet.coinLayout.performClick();
        Program.pump(1000);
        MyRecordMoneyPage coins = (MyRecordMoneyPage) shownFragment("MyRecordMoneyPage");
        // a pull for more that the server fails: the indicator stops and the next pull asks for the same page
        try (HostDriver.Answer refused = HostDriver.answer("/mobile/", "{\"status\":404,\"msg\":\"服务繁忙\",\"data\":[]}")) {
            // Calls the view's private loadMore by reflection, as a pull-up would. The 404 answer
            // applies only inside this try block.
            ReflectionHelpers.callInstanceMethod(coins.swipeFlushView, "loadMore");
            Program.pump(1500);
        }
        // pageNo stays 1 after the failure, so the next pull asks for page 1 again.
        assertEquals(1, coins.pageNo);
        assertEquals(0, ((ListView) Program.view(coins.getView(), "listView")).getFooterViewsCount());
        // The failed pull leaves the first load's row in place.
        assertRowThenClose(coins, "title", "充值", "money", "+6");
        wallet.withdrawLayout.performClick();
        Program.pump(1000);
        assertRowThenClose(shownFragment("MyCwdMoneyPage"), "title_cwd", "活动奖励", "money_cwd", "+2");
        // with nothing recorded each page is only as wide as its header: its close is inside the window and closes it
        g.account.integralLog.clear();
        g.account.coinLog.clear();
        g.account.changwuanLog.clear();
        String[] pages = {"MyTotalJFPage", "MyRecordMoneyPage", "MyCwdMoneyPage"};
        View[] tiles = {wallet.integralLayout, wallet.coinLayout, wallet.withdrawLayout};
        // Tile i opens page i, and each page must show no_data and then close.
        for (int i = 0; i < pages.length; i++) {
            tiles[i].performClick();
            Program.pump(1000);
            Fragment page = shownFragment(pages[i]);
            assertEquals(View.VISIBLE, Program.view(page.getView(), "no_data").getVisibility());
            closeByFinger(page);
        }

        // the bag tab, and the bag screen the game dialog opens, list the server's tickets
        centre.mTvMyGoods.performClick();
        // The bag tab is at index 2 of the centre's pages; btn2 switches its list to the tickets
        // checked below.
        MyPageBag bag = (MyPageBag) centre.pages.get(2);
        Program.view(bag, "btn2").performClick();
        assertTicket(bag.bagListView);
        // Built straight from an intent on the game activity, like the bag screen the game dialog
        // opens.
        BagActivity bagScreen = Robolectric.buildActivity(BagActivity.class, new Intent(g.game, BagActivity.class)).setup().get();
        Program.pump(1000);
        Program.view(bagScreen.getWindow().getDecorView(), "btn2").performClick();
        assertTicket(bagScreen.bagListView);
    }

    /**
     * Both bag views must list the same single ticket from the server.
     */
    private static void assertTicket(ListView list) {
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("七日登录券", text(row, "name"));
        assertEquals("有效时间:2024-12-31", text(row, "play_num"));
        assertEquals("未使用", text(row, "status"));
    }

    @Test
    public void walletCdk_claimCopiesTheCode_aChoiceRowAsksWhichCdkAndRefusesNone() throws Exception {
        WalletAct wallet = Robolectric.buildActivity(WalletAct.class, new Intent(g.game, WalletAct.class)).setup().get();
        Program.pump(1200);
        ListView list = Program.view(wallet.getWindow().getDecorView(), "wallListView");
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("首充CDK", text(first, "name"));
        assertEquals("领取", text(first, "copy"));
        Program.view(first, "copy").performClick();
        Program.pump(1200);
        // The server makes the code from the row and the uid: uid 42 gives "CDK1-42".
        String code = "CDK1-" + g.account.uid;
        assertEquals(code, clipboard(wallet));
        assertEquals("CDK码已复制，领取成功", text(shownFragment("ToastWin").getView(), "tv_toast"));
        // the list is reloaded: the row now shows its code and copies it
        View claimed = list.getAdapter().getView(0, null, list);
        assertEquals("复制", text(claimed, "copy"));
        assertEquals(code, text(claimed, "code"));

        // the second row makes the server ask which CDK: a list to choose from
        View second = list.getAdapter().getView(1, null, list);
        Program.view(second, "copy").performClick();
        Program.pump(1200);
        CDKListDialog choose = null;
        // The dialog is found by scanning every fragment for its type instead of by tag.
        for (Fragment f : wallet.getFragmentManager().getFragments()) if (f instanceof CDKListDialog) choose = (CDKListDialog) f;
        assertNotNull(choose);
        assertEquals("请选择礼包", choose.titleView.getText().toString());
        assertEquals(2, choose.listView.getAdapter().getCount());
        // Nothing is chosen yet, so the button only shows a toast.
        choose.chooseButton.performClick();
        assertEquals("请先选择要兑换的CDK", ShadowToast.getTextOfLatestToast());
        // Position 1 picks the second CDK: the clipboard gets "CDK2b-" + uid, and the server
        // stores it under uid + "/2".
        choose.listView.performItemClick(null, 1, 0);
        choose.chooseButton.performClick();
        Program.pump(1200);
        assertEquals("CDK码已复制，领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("CDK2b-" + g.account.uid, clipboard(wallet));
        assertEquals("CDK2b-" + g.account.uid, g.server.cdks.get(g.account.uid + "/2"));
    }

    @Test
    public void rechargeCoin_showsTheServersOptions_andPaysTheChosenOneInThePayPage() throws Exception {
        ToastHelper.showRechargeCoin();
        Program.pump(1000);
        RechargeCoinPage recharge = (RechargeCoinPage) shownFragment("RechargeCoinPage");
        // The new account has no platform coins, so the balance line shows 0.
        assertEquals("平台币余额：0平台币", text(recharge.getView(), "tip_text2"));
        ViewGroup options = Program.view(recharge.getView(), "btn_container1");
        assertEquals("6平台币", ((TextView) options.getChildAt(0)).getText().toString());
        // The first option, 6 coins, is preselected, so the total reads ￥6.0.
        assertEquals("￥6.0", text(recharge.getView(), "total_money"));
        Program.view(recharge.getView(), "zfb_btn_submit").performClick();
        Intent pay = shadowOf(g.app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getStringExtra("url");
        // The pay url carries option id 1, payment 1 and the account's uid and token.
        assertTrue(url, url.contains("&id=1&payment=1&uid=" + g.account.uid) && url.contains("token=" + g.account.token));
    }

    // ------------------------------------------------------------------ helpers

    private static void assertRowThenClose(Fragment page, String titleId, String title, String moneyId, String money) {
        // Each record page has exactly one row, checked by its title and money ids, and is then
        // closed by touch.
        ListView list = Program.view(page.getView(), "listView");
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(title, text(row, titleId));
        assertEquals(money, text(row, moneyId));
        closeByFinger(page);
    }

    /** A finger's touch at the close's centre, delivered as the start runner does; the page is then gone. */
    private static void closeByFinger(Fragment page) {
        Program.touch(Program.view(page.getView(), "close_btn"));
        Program.pump(300);
        // A close that only hides the page would leave it added and fail here; the class name
        // labels the failure.
        assertTrue(page.getClass().getSimpleName(), !page.isAdded());
    }

    private Fragment shownFragment(String tag) {
        // Flushes pending transactions so a page added by the last click can be found by its tag.
        g.game.getFragmentManager().executePendingTransactions();
        Fragment f = g.game.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        // A DialogFragment must also have its dialog showing; an added fragment whose dialog is
        // hidden fails.
        assertTrue(tag, f.isAdded() && (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog().isShowing()));
        return f;
    }

    private static String clipboard(Context c) {
        // Reads the first item of the primary clip, as placed there by the last copy.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String text(View root, String id) {
        return ((TextView) Program.view(root, id)).getText().toString();
    }

    /** A person's tap on the float ball: it opens the menu (SuspendedWin). */
    private static void tapBall() {
        // A down and an up 50 ms apart at the same point (5, 5): a tap with no movement between
        // them.
        View ball = HSSDK.testDialogFra.floatButton;
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Program.pump(1000);
        // The tap must have created the menu, which the tests then read for its pages.
        assertNotNull(SuspendedWin.instance);
    }
}
