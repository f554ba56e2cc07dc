/*
 * Tests paying from the game page under Robolectric. The page's pay message passes a real-name and
 * age check, then the pay dialog shows the server's methods, and the order it submits stays
 * unpaid. Setup launches the app, waits for initialization and signs in a fresh account through
 * logIn, which a test can call again after switching accounts. settle keeps the started activities
 * in stack, answers permissions, and records a started PayActivity in payPage instead of launching
 * it. Tests read orders back from the server's order maps with newest. They also check the QR and
 * pay pages' polling on the looper's clock and the values kept in PrefsStore.
 */
package com.telrotia.hssdk.view.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Payment;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.MessageDialogFragment;
import com.telrotia.hssdk.view.PayActivity;
import com.telrotia.hssdk.view.RealNameDiaFra;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib.sdk.core.AppHolder;
import sdk.game.core.util.PrefsStore;
import server.StandInServer;
import testsupport.Program;

/** Paying from the game page: the page's pay message, the real-name/minor gate, the pay dialog, and the unpaid results. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * The price 6 and the product name come back in the dialog ("¥6") and in the stored order
     * (amount "6", order_name); %s takes the orderId, a new one for each pay.
     */
    private static final String PAY = "{\"type\":\"pay\",\"price\":6,\"productName\":\"钻石\",\"roleName\":\"r1\",\"orderId\":\"%s\",\"serverId\":1,"
            + "\"productDesc\":\"d\",\"roleLevel\":\"1\",\"roleId\":\"1\",\"partyName\":\"\",\"serverName\":\"s1\",\"productId\":\"p1\"}";
    /**
     * Index 0 is the launch activity; settle adds activities the app starts, except PayActivity,
     * and removes finishing ones above index 0.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Object> answered = new HashSet<>();
    private StandInServer server;
    private Activity game;
    /**
     * The latest PayActivity intent settle has seen; it stays null until a pay page is started.
     */
    private Intent payPage;

    @Before
    public void startAndLogIn() throws Exception {
        // a fresh process: the SDK's static dialog latches as the program starts with them
        LoginDiagFragmentWin.isDialogShowing = false;
        LoginDiagFragmentWin.instance = null;
        RealNameDiaFra.instance = null;
        RealNameDiaFra.isTousuing = false;
        // The pay dialog's statics are reset too: its instance, the voucher flag, and the QR
        // dialog's showing flag and jinyong, which starts true.
        PayDiagFragmen.instance = null;
        PayDiagFragmen.voucherSelected = false;
        PaySaoMaDiagFragment.dialogShowing = false;
        PaySaoMaDiagFragment.jinyong = true;
        com.belvenor.jqgamesdk.common.JqGameHandler.loggedIn = false;
        com.belvenor.jqgamesdk.common.JqGameHandler.initialized = false;
        server = Program.server();
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // waitFor does not fail on timeout; a launch that never initializes fails at the steps
        // that follow.
        waitFor(() -> com.belvenor.jqgamesdk.common.JqGameHandler.initialized, 15000);
        game = stack.get(0).get();
        logIn();
    }

    /** A fresh account, signed in from the game page through the dialog's account tab. */
    private void logIn() throws Exception {
        String name = "pay" + System.nanoTime();
        Program.register(server, name, "pwd123");
        // The login message opens the dialog; accountBag stays null until its account tab is
        // built.
        page("{\"type\":\"login\"}");
        waitFor(() -> LoginDiagFragmentWin.getInstance().accountBag != null, 5000);
        View bag = LoginDiagFragmentWin.getInstance().accountBag;
        ((EditText) Program.view(bag, "page_edit_phone_login")).setText(name);
        ((EditText) Program.view(bag, "page_edit_login_pwd")).setText("pwd123");
        CheckBox agree = Program.view(bag, "page_check_box");
        if (!agree.isChecked()) agree.performClick();
        Program.view(bag, "page_tv_submit_login").performClick();
        waitFor(() -> EgretNativeAndroid.current.sentToPage.stream().anyMatch(m -> m[1].contains("login_result")), 5000);
        // Asserted again because waitFor returns quietly on timeout.
        assertTrue(EgretNativeAndroid.current.sentToPage.stream().anyMatch(m -> m[1].contains("login_result")));
    }

    @Test
    public void payMessage_passesRealNameGate_showsServerMethods_andChoiceLeavesOrderUnpaid() throws Exception {
        // The first pay by an account with no real name yet.
        page(String.format(PAY, "cpA1"));
        waitFor(() -> realNameShown(), 4000);
        // a player without real name is stopped and asked for it; the pay continues once it is given
        assertEquals("您需要实名认证才能支付", ShadowToast.getTextOfLatestToast());
        // While the real-name dialog is up, the pay dialog is not added.
        assertFalse(PayDiagFragmen.getInstance().isAdded());
        // Filling the real name lets the held pay continue to the pay dialog.
        realName("110105199001010029");
        PayDiagFragmen dialog = PayDiagFragmen.getInstance();
        assertTrue(dialog.isAdded());
        View v = dialog.getView();
        assertEquals("¥6", ((TextView) Program.view(v, "tv_price")).getText().toString());
        assertEquals("钻石", ((TextView) Program.view(v, "extinfo")).getText().toString());
        ListView list = Program.view(v, "list_view");
        // The server lists three methods; only the first two names are checked.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("支付宝", ((TextView) Program.view(list.getAdapter().getView(0, null, list), "tv_name")).getText().toString());
        assertEquals("微信", ((TextView) Program.view(list.getAdapter().getView(1, null, list), "tv_name")).getText().toString());
        // the server lists no vouchers and no welfare stamps: both rows are hidden
        assertEquals(View.GONE, Program.view(v, "ll_voucher").getVisibility());
        assertEquals("0", ((TextView) Program.view(v, "tv_num")).getText().toString());
        assertEquals(View.GONE, Program.view(v, "ll_flj").getVisibility());

        // the recommended method (Alipay) is chosen; paying submits the order, which stays unpaid
        int before = server.orders.size();
        Program.view(v, "tv_pay").performClick();
        settle(1200);
        // The Alipay way is recorded with pay_type "3"; newest picks the order of that type with
        // the greatest oid.
        Map<String, String> order = newest("3");
        assertNotNull(order);
        assertEquals("0", order.get("pay_status"));
        assertEquals("6", order.get("amount"));
        assertEquals("钻石", order.get("order_name"));
        assertTrue(server.orders.size() > before);
        // the order's pay page opens (PayActivity); nothing pays it here
        assertEquals(order.get("oid"), payPage.getStringExtra("oid"));
        assertFalse(dialog.isAdded());

        // paying again (after the debounce) opens the dialog again; the scan button sends Alipay's QR way
        Thread.sleep(900);
        page(String.format(PAY, "cpA2"));
        settle(2000);
        assertTrue(PayDiagFragmen.getInstance().isAdded());
        Program.view(PayDiagFragmen.getInstance().getView(), "tv_saoma").performClick();
        settle(1200);
        // The scan button makes an order with pay_type "4", also left unpaid.
        assertEquals("0", newest("4").get("pay_status"));
        // the QR way shows the scan dialog for the unpaid order
        assertTrue(PaySaoMaDiagFragment.dialogShowing);
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("PaySaoMaDiagFragment")).dismiss();
    }

    @Test
    public void sdkPayDialog_paysWithTheWelfareStampChosenLast() throws Exception {
        // The methods and two stamps, ids 11 and 12, come from this JSON, not from the server.
        Payment payment = new Gson().fromJson("{\"list\":{\"paymentMethodList\":[{\"id\":3,\"name\":\"支付宝\",\"rec\":1}],\"voucherList\":[],"
                + "\"welfareStampsList\":[{\"id\":11,\"name\":\"满6减1\"},{\"id\":12,\"name\":\"满6减2\"}]}}", Payment.class);
        // A unique extinfo, by which the submitted order is found among all of the server's
        // orders.
        String ext = "stamps" + System.nanoTime();
        HSSDK.showPayDialog(game, payment, "6", "1", "1", "sign", ext, "钻石");
        settle(300);
        ListView stamps = (ListView) Program.find("list_view_more");
        // Stamp 11 is tapped, then stamp 12; the order must carry only the one tapped last.
        Program.view(stamps.getAdapter().getView(0, null, stamps), "container").performClick();
        Program.view(stamps.getAdapter().getView(1, null, stamps), "container").performClick();
        Program.find("tv_pay").performClick();
        settle(1200);
        String ticket = null;
        // The last order matching this extinfo wins; none leaves ticket null and fails the
        // assertion.
        for (Map<String, String> o : server.orders.values()) if (ext.equals(o.get("extinfo"))) ticket = o.get("ticket_id");
        assertEquals("12", ticket);
    }

    @Test
    public void nextAccount_isAskedForItsOwnRealName() throws Exception {
        page(String.format(PAY, "cpS1"));
        waitFor(() -> realNameShown(), 4000);
        // Giving the real name shows the pay dialog, which is dismissed unused.
        realName("110105199001010029");
        PayDiagFragmen.getInstance().dismiss();
        Thread.sleep(900);
        // known to have given its real name now: the next pay goes straight to the dialog
        page(String.format(PAY, "cpS2"));
        waitFor(() -> PayDiagFragmen.getInstance().isAdded(), 4000);
        PayDiagFragmen.getInstance().dismiss();
        // switch_account signs out, and logIn signs in a new account.
        page("{\"type\":\"switch_account\"}");
        settle(1500);
        logIn();
        Thread.sleep(900);
        // the first account's real name is not the next one's: its first pay asks for it again
        page(String.format(PAY, "cpS3"));
        waitFor(() -> realNameShown(), 4000);
        // Asserted outright because waitFor does not fail when the dialog never shows.
        assertTrue(realNameShown());
        assertFalse(PayDiagFragmen.getInstance().isAdded());
    }

    @Test
    public void minorIsRefusedPayment_withTheServersMessage() throws Exception {
        page(String.format(PAY, "cpM1"));
        waitFor(() -> realNameShown(), 4000);
        // An ID number for which the server answers that the player is under age.
        realName("110105201501010025");
        PayDiagFragmen.getInstance().dismiss();
        settle(300);
        Thread.sleep(900);
        // known as under 18 now: the server's judgement refuses, the player sees why, no pay dialog
        page(String.format(PAY, "cpM2"));
        settle(2000);
        boolean shown = false;
        // Every MessageDialogFragment with a dialog is searched; |= keeps shown true once any of
        // them holds the message.
        for (android.app.Fragment f : game.getFragmentManager().getFragments()) {
            if (f instanceof MessageDialogFragment && ((DialogFragment) f).getDialog() != null)
                shown |= texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains("根据规定，未成年人不能在本游戏中充值");
        }
        assertTrue(shown);
    }

    @Test
    public void qrDialog_showsOrder_keepsWaitingWhileUnpaid_thenExpires_orClosesWhenPaid() throws Exception {
        // A real unpaid order, so the QR dialog's polls ask the server about an existing oid.
        String oid = order();
        // as PayDiagFragmen opens it for pay type 4, polling sooner than the 20 s of the code
        PaySaoMaDiagFragment qr = new PaySaoMaDiagFragment().setPayInfo("6", "AliPaySM", "¥6", server.baseUrl() + "/qr.png", "钻石", oid);
        qr.initialDelay = 100;
        qr.period = 300;
        // Set as the opener would set it; closing the dialog at iv_close must clear it again.
        PaySaoMaDiagFragment.dialogShowing = true;
        // Shown under the same tag the pay dialog uses for it.
        qr.show(game.getFragmentManager(), "PaySaoMaDiagFragment");
        settle(1500);
        View v = qr.getView();
        assertEquals("请使用 支付宝 扫码支付", ((TextView) Program.view(v, "tv_pay_text")).getText().toString());
        assertEquals(oid, ((TextView) Program.view(v, "tv_pay_ordrid")).getText().toString());
        assertEquals("¥6", ((TextView) Program.view(v, "tv_pay_money")).getText().toString());
        // unpaid: still waiting after several polls
        assertTrue(qr.pollCount >= 2);
        assertTrue(qr.isAdded());
        assertNotEquals("支付完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, Program.view(v, "tv_textshow").getVisibility());
        // five minutes unpaid: the code is marked expired and polling stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.VISIBLE, Program.view(v, "tv_textshow").getVisibility());
        assertTrue(PaySaoMaDiagFragment.jinyong);
        Program.view(v, "iv_close").performClick();
        settle(300);
        assertFalse(PaySaoMaDiagFragment.dialogShowing);

        // a second order that the server reports paid closes the dialog with "支付完成"
        String paid = order();
        PaySaoMaDiagFragment qr2 = new PaySaoMaDiagFragment().setPayInfo("6", "wxPaySM", "¥6", server.baseUrl() + "/qr.png", "钻石", paid);
        qr2.initialDelay = 100;
        qr2.period = 300;
        qr2.show(game.getFragmentManager(), "PaySaoMaDiagFragment");
        settle(500);
        assertEquals("请使用 微信 扫码支付", ((TextView) Program.view(qr2.getView(), "tv_pay_text")).getText().toString());
        // Marking the order paid on the server's side; the next poll is what sees it.
        server.orders.get(paid).put("pay_status", "1");
        settle(1500);
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        // On seeing the order paid, the dialog shows its toast and removes itself.
        assertFalse(qr2.isAdded());
    }

    @Test
    public void payPage_keepsUnpaidOrderPendingAndPolls_andRefusesNonWebUrl() throws Exception {
        String oid = order();
        // Flags set before the page starts: isJRTT on, and an empty record under payTempKey.
        PrefsStore.getInstance().putBoolean("isJRTT", true);
        PrefsStore.getInstance().putString(AppHolder.payTempKey, "");
        // as PayDiagFragmen starts it for the Alipay H5 way
        Intent pay = new Intent(game, PayActivity.class).putExtra("oid", oid).putExtra("pay_type", "AliPay")
                .putExtra("amount", "6").putExtra("order_name", "钻石").putExtra("url", server.baseUrl() + "/alipay?oid=" + oid);
        PayActivity page = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertFalse(page.isFinishing());
        // Starting the page stores a record under payTempKey that includes the oid.
        assertTrue(PrefsStore.getInstance().getString(AppHolder.payTempKey, "").contains(oid));
        // the payment app returns: the page closes and the order's status is checked; unpaid, it stays pending and is retried
        page.onActivityResult(446, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
        // 6500 ms of wall time bring the first check: unpaid, ttRetryCount reaches 1.
        settle(6500);
        assertEquals(1, page.ttRetryCount);
        // Twenty seconds on the looper's clock, then a settle, bring the second check, and the
        // stored record now counts 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle(800);
        assertEquals(2, page.ttRetryCount);
        assertTrue(PrefsStore.getInstance().getString(AppHolder.payTempKey, "").contains("\"num\":2"));
        assertEquals("0", server.orders.get(oid).get("pay_status"));

        // a URL that is not a web page closes at once and keeps nothing
        PrefsStore.getInstance().putString(AppHolder.payTempKey, "");
        // A copy of the same intent with only the url swapped for a non-web scheme.
        PayActivity bad = Robolectric.buildActivity(PayActivity.class, new Intent(pay).putExtra("url", "alipays://x")).setup().get();
        assertTrue(bad.isFinishing());
        // The refused page stores nothing under payTempKey.
        assertEquals("", PrefsStore.getInstance().getString(AppHolder.payTempKey, ""));
    }

    // ------------------------------------------------------------------ steps a person takes

    private void realName(String idNumber) throws Exception {
        // Returns at once when no real-name dialog is up, so callers may use it for an account
        // already verified.
        if (!realNameShown()) return;
        View rv = RealNameDiaFra.getInstance().getView();
        ((EditText) Program.view(rv, "name")).setText("张三");
        ((EditText) Program.view(rv, "cardnum")).setText(idNumber);
        ((CheckBox) Program.view(rv, "check_box")).setChecked(true);
        Program.view(rv, "conform").performClick();
        // Confirming the real name continues the held pay, so the wait ends once the pay dialog is
        // added.
        waitFor(() -> PayDiagFragmen.getInstance().isAdded(), 4000);
    }

    /** An order the stand-in holds for this player, made through the dialog's submit path. */
    private String order() throws Exception {
        page(String.format(PAY, "cpQ" + System.nanoTime()));
        // Either dialog may come first: the real-name one for a new account, or the pay dialog
        // straight away for a verified one.
        waitFor(() -> realNameShown() || PayDiagFragmen.getInstance().isAdded(), 4000);
        realName("110105199001010029");
        Program.view(PayDiagFragmen.getInstance().getView(), "tv_pay").performClick();
        settle(1200);
        // Returns the oid of the newest pay_type "3" order; with none, the get fails with a
        // NullPointerException.
        return newest("3").get("oid");
    }

    private static boolean realNameShown() {
        // getInstance may be null before any real-name dialog exists, so it is checked before
        // isAdded.
        return RealNameDiaFra.getInstance() != null && RealNameDiaFra.getInstance().isAdded();
    }

    private void waitFor(java.util.function.BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(50);
        settle(200);
    }

    /**
     * oids are compared as strings, so the latest is found only when they sort in the order
     * issued; "B10" sorts before "B9", for instance.
     */
    private Map<String, String> newest(String payType) {
        Map<String, String> last = null;
        for (Map<String, String> o : server.orders.values()) {
            if (payType.equals(o.get("pay_type")) && (last == null || o.get("oid").compareTo(last.get("oid")) > 0)) last = o;
        }
        return last;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * Depth-first, each parent before its children; buttons and edit fields are TextViews, so
     * their texts count too.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Delivered through the same sendToNative channel the game page's script uses.
     */
    private static void page(String json) {
        EgretNativeAndroid.current.deliverFromPage("sendToNative", json);
    }

    private void launch(Intent intent) {
        try {
            // The intent needs an explicit component; setup takes the activity through create,
            // start and resume before it joins the stack.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the program for ms: starts the activities it asks for, allows the permissions it asks for, closes finished ones. */
    private void settle(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + ms;
        do {
            // idle runs every main-looper task due at the current looper time.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // A PayActivity start is kept in payPage and not launched; every other explicit
                // start is launched into stack.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(PayActivity.class.getName())) payPage = next;
                else if (next.getComponent() != null) launch(next);
            }
            // Walking from the top down keeps removal of entry i from shifting entries not yet
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
                if (asked != null && answered.add(asked)) {
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    // The result array is all zeros, and PERMISSION_GRANTED is 0, so every asked
                    // permission reads as granted.
                    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                }
                // Entry 0 stays even when finishing, since game and its fragment manager are read
                // from it.
                if (a.isFinishing() && i > 0) stack.remove(i).pause().stop().destroy();
            }
            Program.pump(20);
        } while (System.currentTimeMillis() < end);
    }
}
