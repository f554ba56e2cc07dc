/*
 * Drives GameHandler.startPay end to end with a jq account created through LoginActivity, against
 * HostDriver's server. The first run leaves changePayUrl empty. The pay screen then shows the
 * balance and refuses the platform balance. The alipay path fails, and closing the screen makes
 * sIResultPay hear a single failure. The second run sets changePayUrl and expects the web pay view
 * to load that URL with a jsonData query. tearDown empties changePayUrl, the result callbacks and
 * the jq statics, so other tests do not inherit them.
 */
package com.belvenor.jqgamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.db.AccountDbManager;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.result.IResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.HostDriver;

/** GameHandler.startPay with jq's own login: PayActivity asks payCheck, then local pay or the web pay page. */
@RunWith(RobolectricTestRunner.class)
public class GameHandlerPayTest {
    /**
     * login adds the new uid here and then removes it, so during the pay runs this list holds only
     * pay outcomes.
     */
    private final List<String> heard = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private HostDriver d;

    @After
    public void tearDown() {
        // d stays null if the test failed before creating the driver.
        if (d != null) d.server.changePayUrl = "";
        AccountDbManager.closeDb();
        JqGame.sIResultLoginInfo = null;
        JqGame.sIResultPay = null;
        HostDriver.resetJqStatics();
    }

    @Test
    public void ownLoginPaysLocallyOrOnTheWebPageThePayCheckNames() {
        // Starts without the logged-in flag and without the saved-account database.
        JqGameHandler.loggedIn = false;
        app.deleteDatabase("jq_accounts.db");
        d = new HostDriver();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentInfo info = new PaymentInfo();
        info.orderAmount = "6";
        info.subject = "60元宝";
        info.cpBillNo = "cp" + System.nanoTime();
        info.serverId = "1";
        // After login returns, heard is empty again.
        info.uid = login(game);
        JqGame.sIResultPay = new IResult<String>() {
            @Override
            public void onSuccess(String r) {
                heard.add("paid " + r);
            }

            @Override
            public void onFail(String error) {
                heard.add("fail " + error);
            }
        };

        GameHandler.startPay(game, info); // payCheck has no URL change: local pay
        // Waits until the balance text is filled, since the balance arrives after the screen
        // opens.
        d.until(() -> HostDriver.shown("balance_tv") != null && ((TextView) HostDriver.shown("balance_tv")).length() > 0, 3000);
        // The expected text is platform_balance formatted with two zeros, the balance of a fresh
        // account.
        assertEquals(app.getString(id("platform_balance", "string"), "0", "0"), ((TextView) HostDriver.shown("balance_tv")).getText().toString());
        HostDriver.shown("platform_pay_btn").performClick();
        // The platform-balance button refuses the payment with insufficient_balance.
        d.until(() -> str("insufficient_balance").equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        HostDriver.shown("alipay_btn").performClick();
        d.until(() -> (str("pay_fail") + "6001").equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals(str("pay_fail") + "6001", ShadowToast.getTextOfLatestToast());
        HostDriver.shown("close_btn").performClick();
        d.settle(200);
        // Exactly one failure reaches the game, on close and with plain pay_fail; the code shown
        // in the toast is not passed on.
        assertEquals(List.of("fail " + str("pay_fail")), heard);

        // A non-empty changePayUrl from the server makes startPay open the web page instead of
        // local pay.
        d.server.changePayUrl = d.server.baseUrl() + "/webpay";
        GameHandler.startPay(game, info);
        d.until(() -> HostDriver.shown("pay_wv") != null, 3000);
        assertNotNull("no local pay", HostDriver.shown("pay_wv"));
        String url = shadowOf((WebView) HostDriver.shown("pay_wv")).getLastLoadedUrl();
        // The loaded URL is the changePayUrl value followed by a jsonData query parameter.
        assertTrue(url, url.startsWith(d.server.changePayUrl + "?jsonData="));
    }

    /** A new jq account from LoginActivity's first-login screen; returns its uid. */
    private String login(Activity game) {
        // Puts the new account's uid into heard, where the caller takes it out.
        JqGame.sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                heard.add(info.getUid());
            }

            @Override
            public void onFail(String error) {
            }
        };
        d.launch(LoginActivity.newIntent(game));
        d.settle(300);
        ((CheckBox) HostDriver.shown("agree_cb")).performClick();
        // From the first-login screen: other ways, jq account, then switch_mode_tv to the form
        // that creates an account.
        for (String v : new String[]{"other_login_btn", "jq_account_login_iv", "switch_mode_tv"}) {
            HostDriver.shown(v).performClick();
            d.settle(150);
        }
        ((TextView) HostDriver.shown("account_et")).setText("jq" + System.nanoTime() % 100000000);
        ((TextView) HostDriver.shown("pwd_et")).setText("secret1");
        HostDriver.shown("submit_btn").performClick();
        // Waits for the login callback, which is what puts the uid into heard.
        d.until(() -> !heard.isEmpty(), 2000);
        // Finishes the bottom entry of d.stack before paying.
        d.stack.get(0).get().finish();
        d.settle(300);
        return heard.remove(0);
    }

    private int id(String name, String type) {
        // getIdentifier answers 0 when no resource has that name and type.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    private String str(String name) {
        return app.getString(id(name, "string"));
    }
}
