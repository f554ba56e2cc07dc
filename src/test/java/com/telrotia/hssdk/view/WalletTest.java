/*
 * Tests the wallet, Alipay binding, gift and exchange screens under Robolectric, as a logged-in
 * player sees them. Before each test, startAndLogIn launches the app from its own launch intent
 * and waits for the handler's initialized flag. It then registers a fresh account over HTTP and
 * signs in through the login dialog. Each test builds its screen, taps views found by id name and
 * checks texts, toasts and the server's records. Between steps, settle drives the main looper and
 * keeps the stack of started activities in step with what the app opens, closes and asks
 * permission for.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StandInServer;
import testsupport.HostDriver;
import testsupport.Program;

/** The wallet screens after login, as the float ball's menu opens them: balance, exchange, withdrawal, Alipay binding, gifts. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Index 0 is the launch activity, read into game; settle appends the activities the app starts
     * and removes finishing ones above index 0, so the last entry is the screen opened most
     * recently.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Permission requests already answered: getLastRequestedPermission keeps returning the latest
     * request on every pass, and add returning false stops the same request from being granted and
     * delivered a second time.
     */
    private final Set<Object> answered = new HashSet<>();
    private StandInServer server;
    private Activity game;

    /**
     * Order matters: the static resets come first, then the launch, then the wait for
     * initialization, and only then registration and login, because the login message needs the
     * initialized program and the dialog built from it.
     */
    @Before
    public void startAndLogIn() throws Exception {
        // a fresh process: the SDK's static dialog latches as the program starts with them
        LoginDiagFragmentWin.isDialogShowing = false;
        LoginDiagFragmentWin.instance = null;
        RealNameDiaFra.instance = null;
        RealNameDiaFra.isTousuing = false;
        // Clearing initialized makes the waitFor below wait for this launch's initialization
        // rather than pass at once on a flag left true by an earlier test.
        com.belvenor.jqgamesdk.common.JqGameHandler.loggedIn = false;
        com.belvenor.jqgamesdk.common.JqGameHandler.initialized = false;
        server = Program.server();
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the launch activity explicitly, which launch needs to resolve the
        // class; with stack empty it becomes entry 0.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // waitFor does not fail when 15000 ms pass, so a launch that never initializes shows up in
        // the steps after this one.
        waitFor(() -> com.belvenor.jqgamesdk.common.JqGameHandler.initialized, 15000);
        game = stack.get(0).get();
        // The nanoTime suffix gives each run an account name not used before, so registration does
        // not meet an existing name.
        String name = "wal" + System.nanoTime();
        // Registration goes straight to the server over HTTP; only the sign-in goes through the
        // screens.
        register(name, "pwd123");
        // The login message, delivered as if from the game page, opens the login dialog;
        // accountBag is null until that dialog has built its account tab, hence the wait.
        page("{\"type\":\"login\"}");
        waitFor(() -> LoginDiagFragmentWin.getInstance().accountBag != null, 5000);
        View bag = LoginDiagFragmentWin.getInstance().accountBag;
        ((EditText) Program.view(bag, "page_edit_phone_login")).setText(name);
        ((EditText) Program.view(bag, "page_edit_login_pwd")).setText("pwd123");
        CheckBox agree = Program.view(bag, "page_check_box");
        // performClick toggles the box, so it is clicked only when unticked; a box already ticked
        // stays ticked.
        if (!agree.isChecked()) agree.performClick();
        Program.view(bag, "page_tv_submit_login").performClick();
        // Each message sent to the page is an array whose second element holds the text searched
        // for login_result.
        waitFor(() -> EgretNativeAndroid.current.sentToPage.stream().anyMatch(m -> m[1].contains("login_result")), 5000);
        // The condition is asserted again because waitFor returns quietly on timeout.
        assertTrue(EgretNativeAndroid.current.sentToPage.stream().anyMatch(m -> m[1].contains("login_result")));
    }

    @Test
    public void wallet_showsServerBalance_exchangeShowsResult_withdrawWithoutAlipayOpensBinding() throws Exception {
        // The wallet is built directly rather than through the float ball and is not added to
        // stack, so settle never closes it; activities it starts, such as the binding screen, are
        // still launched into stack.
        WalletAct wallet = Robolectric.buildActivity(WalletAct.class, new Intent(game, WalletAct.class)).setup().get();
        // 1500 ms lets the balance request reach the server and its answer fill the views.
        settle(1500);
        TextView money = Program.view(wallet.getWindow().getDecorView(), "money");
        // A freshly registered account holds nothing: the balance shows as "0.00" and both
        // counters as "0".
        assertEquals("0.00", money.getText().toString());
        assertEquals("0", ((TextView) Program.view(wallet.getWindow().getDecorView(), "pt_coin")).getText().toString());
        assertEquals("0", ((TextView) Program.view(wallet.getWindow().getDecorView(), "cz_money")).getText().toString());
        // a cash-back of "0" is refused before any confirm
        Program.view(wallet.getWindow().getDecorView(), "cz_dhptb").performClick();
        // No settle runs between the tap and the check, so this toast comes from the click itself,
        // before any request.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // exchanging the balance asks to confirm with the coins it gives; the server's answer is shown
        Program.view(wallet.getWindow().getDecorView(), "dhptb").performClick();
        settle(300);
        MessageDialogFragment confirm = confirmShown(wallet);
        // texts gathers every TextView text in the dialog window; one of them must name both the
        // "0.00" balance and the platform-coin word.
        assertTrue(texts(confirm.getDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains("0.00") && t.contains("平台币")));
        // The toast count is taken first because the expected toast has the same text as the one
        // at the cash-back tap; only a higher count proves a new toast was shown.
        int toasts = ShadowToast.shownToastCount();
        Program.view(confirm.getDialog().getWindow().getDecorView(), "conform").performClick();
        settle(1200);
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The server refused, so the balance view still reads "0.00".
        assertEquals("0.00", money.getText().toString());
        // withdrawing with no Alipay bound opens the binding screen
        Program.view(wallet.getWindow().getDecorView(), "tx").performClick();
        settle(300);
        // The withdrawal is confirmed first; only then does the app start the binding activity,
        // which settle launches onto the stack.
        Program.view(confirmShown(wallet).getDialog().getWindow().getDecorView(), "conform").performClick();
        settle(1200);
        // The last stack entry is the activity settle launched most recently.
        assertTrue(stack.get(stack.size() - 1).get() instanceof BindAliPayAct);
    }

    @Test
    public void bindAlipay_refusesEmptyFields_thenBindsWithTheSmsCode() throws Exception {
        // Built directly, like the wallet; its getCode and bind taps check the fields in a fixed
        // order before any request.
        BindAliPayAct bind = Robolectric.buildActivity(BindAliPayAct.class, new Intent(game, BindAliPayAct.class)).setup().get();
        settle(800);
        View root = bind.getWindow().getDecorView();
        // With every field empty, the first toast asks for the Alipay account; each later tap
        // fills one more field and the toast moves to the next empty one: name, then ID number.
        Program.view(root, "getCode").performClick();
        assertEquals("请输入您的支付宝号", ShadowToast.getTextOfLatestToast());
        ((EditText) Program.view(root, "payname")).setText("13911112222");
        Program.view(root, "getCode").performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) Program.view(root, "name")).setText("张三");
        Program.view(root, "getCode").performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // bind is tapped while both the ID number and the code are empty, and its toast asks for
        // the code.
        Program.view(root, "bind").performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) Program.view(root, "cardnum")).setText("110105199001010029");
        Program.view(root, "getCode").performClick();
        // With all three fields filled, getCode sends its request; 1200 ms lets the server issue a
        // code and the sent toast appear.
        settle(1200);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The server keys issued codes by the Alipay account typed into payname.
        String code = server.codes.get("13911112222");
        assertNotNull(code);
        ((EditText) Program.view(root, "code")).setText(code);
        Program.view(root, "bind").performClick();
        settle(1200);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The binding is checked on the server's side: some account now carries this Alipay
        // number.
        assertTrue(server.accounts.values().stream().anyMatch(a -> "13911112222".equals(a.alipay)));
    }

    @Test
    public void giftBag_listsServerGifts_andClaimShowsTheCard() throws Exception {
        // The title extra is passed as the gift screen receives it when opened with a title.
        Activity gifts = Robolectric.buildActivity(GiftFrameAct.class, new Intent(game, GiftFrameAct.class).putExtra("title", "礼包")).setup().get();
        settle(1500);
        View root = gifts.getWindow().getDecorView();
        assertEquals("游戏", ((TextView) Program.view(root, "gift_name")).getText().toString());
        android.widget.ListView list = Program.view(root, "gift_listView");
        assertEquals(1, list.getAdapter().getCount());
        // getView with no recycled view inflates a fresh row from the adapter, so the row can be
        // read without the list being laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新手礼包", ((TextView) Program.view(row, "cardname")).getText().toString());
        TextView get = Program.view(row, "get");
        assertEquals("领取", get.getText().toString());
        get.performClick();
        settle(1200);
        CopyDialog card = null;
        // The loop keeps the last CopyDialog among the activity's fragments; none found leaves
        // card null and fails the next assertion.
        for (android.app.Fragment f : gifts.getFragmentManager().getFragments()) if (f instanceof CopyDialog) card = (CopyDialog) f;
        assertNotNull(card);
        assertTrue(((TextView) Program.view(card.getView(), "code")).getText().toString().startsWith("LB1-"));
        assertEquals("请在游戏内使用", ((TextView) Program.view(card.getView(), "remark")).getText().toString());
        // reopened, the gift stays received and its share left is at most all of it
        gifts = Robolectric.buildActivity(GiftFrameAct.class, new Intent(game, GiftFrameAct.class).putExtra("title", "礼包")).setup().get();
        settle(1500);
        list = Program.view(gifts.getWindow().getDecorView(), "gift_listView");
        row = list.getAdapter().getView(0, null, list);
        assertEquals("已领取", ((TextView) Program.view(row, "get")).getText().toString());
        String share = ((TextView) Program.view(row, "percent")).getText().toString();
        // The share text must end in "%" with a whole number up to 100 before it, e.g. "97%"
        // passes while "101%" fails; the text itself is the failure message.
        assertTrue(share, share.endsWith("%") && Integer.parseInt(share.replace("%", "")) <= 100);

        // a game with no gifts: the no-data text, and no game name or picture
        try (HostDriver.Answer none = HostDriver.answer("/mobile/AppGame/getLbList", "{\"status\":200,\"msg\":\"\",\"data\":[]}")) {
            gifts = Robolectric.buildActivity(GiftFrameAct.class, new Intent(game, GiftFrameAct.class).putExtra("title", "礼包")).setup().get();
            settle(1500);
        }
        root = gifts.getWindow().getDecorView();
        assertEquals(View.VISIBLE, Program.view(root, "no_data_gif").getVisibility());
        // The game name is INVISIBLE rather than GONE, so it still takes its space.
        assertEquals(View.INVISIBLE, Program.view(root, "gift_name").getVisibility());
    }

    @Test
    public void exchangePage_showsChangeBalance_showsServersRefusal_andEmptyVoucherListShowsNoData() throws Exception {
        // showExchange adds ExchangePage to the game activity's fragment manager, where it is
        // found by its tag.
        client.game.core.ui.ToastHelper.showExchange();
        settle(1200);
        ExchangePage exchange = (ExchangePage) game.getFragmentManager().findFragmentByTag("ExchangePage");
        assertNotNull(exchange);
        assertEquals("零钱余额：0.0元", ((TextView) Program.view(exchange.getView(), "tip_text2")).getText().toString());
        Program.view(exchange.getView(), "btn_submit").performClick();
        settle(500);
        // the stand-in's options cost nothing, so the exchange is sent and the server's refusal is shown
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // After the refusal the page is still added; the refusal does not close it.
        assertTrue(exchange.isAdded());

        // The voucher page opens the same way, under the tag "MyVocerPage".
        client.game.core.ui.ToastHelper.showMyVocer();
        settle(1200);
        MyVocerPage vouchers = (MyVocerPage) game.getFragmentManager().findFragmentByTag("MyVocerPage");
        assertNotNull(vouchers);
        // An empty voucher list shows no_data and removes the list view entirely (GONE).
        assertEquals(View.VISIBLE, Program.view(vouchers.getView(), "no_data").getVisibility());
        assertEquals(View.GONE, Program.view(vouchers.getView(), "listView").getVisibility());
    }

    /**
     * Pending transactions run first so a dialog shown by a commit is already in getFragments; of
     * the added dialogs whose window is showing, the last one in the list is returned, and the
     * test fails if there is none.
     */
    private static MessageDialogFragment confirmShown(Activity a) {
        MessageDialogFragment shown = null;
        a.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) if (f instanceof MessageDialogFragment && f.isAdded() && ((MessageDialogFragment) f).getDialog() != null && ((MessageDialogFragment) f).getDialog().isShowing()) shown = (MessageDialogFragment) f;
        assertNotNull(shown);
        return shown;
    }

    // ------------------------------------------------------------------ steps a person takes


    private void waitFor(java.util.function.BooleanSupplier done, long maxMs) {
        // Polls in settle(50) steps until the condition holds or maxMs of wall time pass, then
        // always settles 200 ms more so work queued right after the condition is met has run; it
        // never fails by itself.
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(50);
        settle(200);
    }


    /**
     * Depth-first, each parent before its children; EditText and Button extend TextView, so their
     * texts are gathered too.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * The message goes through the same sendToNative channel the game page's script calls, so the
     * program handles it as page input.
     */
    private static void page(String json) {
        EgretNativeAndroid.current.deliverFromPage("sendToNative", json);
    }

    /**
     * The form body is written unencoded, so the name and password must hold no "&" or "="; the
     * names used here are letters and digits.
     */
    private void register(String name, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/mobile/AppUser/regByName").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("name=" + name + "&password=" + password).getBytes("UTF-8"));
        }
        // A status other than 200 fails the test before the login steps.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /**
     * The intent needs an explicit component, whose class name is loaded; setup takes the new
     * activity through create, start and resume before it joins the stack.
     */
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            // An unknown activity class fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    /** Runs the program for ms: starts the activities it asks for, allows the permissions it asks for, closes finished ones. */
    private void settle(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + ms;
        // A do-while, so even a short ms runs at least one full pass.
        do {
            // idle runs every main-looper task due at the current looper time.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            // Every start request recorded since the last pass is drained; only explicit ones are
            // launched, and PayActivity is left unstarted so no pay page opens in these tests.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && !next.getComponent().getClassName().equals(PayActivity.class.getName())) launch(next);
            }
            // Walking from the top down means removing entry i does not shift the entries still to
            // be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
                if (asked != null && answered.add(asked)) {
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    // The result array is all zeros, and PERMISSION_GRANTED is 0, so every asked
                    // permission reads as granted.
                    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                }
                // i > 0 keeps the launch activity even when it finishes, because game and later
                // lookups rely on entry 0; removed ones go through pause, stop and destroy.
                if (a.isFinishing() && i > 0) stack.remove(i).pause().stop().destroy();
            }
            Program.pump(20);
        } while (System.currentTimeMillis() < end);
    }
}
