/*
 * Tests jq's LoginActivity screens against the StandInServer that HostDriver owns, using real
 * taps, typed text and waits. GameHandler calls open each entry type: openType1 for first login,
 * logout for switch account, openUserCenter for real name and openBindPhonePage for bind phone.
 * registerJq creates accounts through the register form, and a test then changes the server record
 * (password, phone, session, removal) to reach a given branch. later runs the main looper past
 * delays read from integer resources instead of waiting in real time. logins collects every
 * LoginInfo the game receives, and tests compare its size before and after an action to tell
 * whether a login happened.
 */
package com.belvenor.jqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.db.AccountDbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import testsupport.HostDriver;
import testsupport.Program;

/** jq's own account screens (LoginActivity and its pages) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The only id card the real-name test treats as an adult.
     */
    private static final String ADULT_ID = "110101199001011234";

    /**
     * Filled through HostDriver.freshJq in setUp; each entry is one login the game heard.
     */
    private final List<LoginInfo> logins = new ArrayList<>();
    private Application app;
    private HostDriver d;
    private StandInServer server;

    @Before
    public void setUp() {
        // freshJq runs before the driver is built, so the driver starts with the reset jq statics.
        HostDriver.freshJq(logins);
        app = RuntimeEnvironment.getApplication();
        d = new HostDriver();
        server = d.server;
    }

    @After
    public void tearDown() {
        // Closes the account database so the next test's fresh setup can reopen it.
        AccountDbManager.closeDb();
        JqGame.sIResultLoginInfo = null;
        HostDriver.resetJqStatics();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void firstLoginNeedsTheAgreementThenAVisitorRegistersAndIsLoggedIn() {
        openType1();
        tap("visitor_login_btn");
        // Without the agreement box ticked, the visitor login stops at the toast and no count-down
        // view appears.
        assertEquals(str("please_agree_protocol"), ShadowToast.getTextOfLatestToast());
        assertNull(HostDriver.shown("count_down_tv"));

        tap("agree_cb");
        tap("visitor_login_btn");
        // Waits for the visitor account screen to show a name, which comes from the server's
        // registration.
        d.until(() -> HostDriver.shown("account_tv") != null && text("account_tv").length() > 0, 2000);
        String name = ((TextView) HostDriver.shown("account_tv")).getText().toString();
        StandInServer.Account a = server.accounts.get(name);
        assertNotNull("the server registered the shown account", a);
        assertEquals(a.password, ((TextView) HostDriver.shown("pwd_tv")).getText().toString());
        // The visitor account exists, but the game is not told until the count-down ends.
        assertTrue(logins.isEmpty());

        d.settle(100); // "allow" on the storage permission starts the count-down
        // The count-down length comes from visitor_count_down, which later treats as seconds (unit
        // 1000 ms).
        later("visitor_count_down", 1000);
        d.until(() -> !logins.isEmpty(), 2000); // after the count-down the game hears the login
        assertEquals(String.valueOf(a.uid), logins.get(0).getUid());
        assertEquals(a.token, logins.get(0).getToken());
        assertEquals(name, GameConfig.account);
        // The screen closes after the login has been delivered.
        d.until(() -> d.stack.isEmpty(), 1500);
        assertTrue("the login screen closes", d.stack.isEmpty());
    }

    @Test
    public void theAgreementPagesOpenFromTheFirstLoginScreenAndCloseBackToIt() {
        openType1();
        tap("user_agreement_tv");
        WebView page = (WebView) HostDriver.shown("common_agree_content_wv");
        // Each agreement link loads a fixed URL into the shared content WebView.
        assertEquals("http://ws.partner.example/float/xqt_rule.html", shadowOf(page).getLastLoadedUrl());
        tap("common_agree_close");
        tap("privacy_tv");
        page = (WebView) HostDriver.shown("common_agree_content_wv");
        assertEquals("https://web.vendor.example/privacy/index.html", shadowOf(page).getLastLoadedUrl());
        tap("common_agree_close");
        // Closing the page returns to the first-login screen rather than ending the activity.
        assertNotNull("back on first login", HostDriver.shown("visitor_login_btn"));
    }

    @Test
    public void aSavedAccountWhosePasswordChangedIsAskedToLogInAgain() {
        StandInServer.Account a = registerJq();
        // The test closes the screens so the next openType1 starts from the saved account.
        closeAll();
        // The server's password changes while the saved copy keeps the old one.
        a.password = "changed1";
        int before = logins.size();

        openType1();
        // delayed_login_duration is read as milliseconds here (unit 1).
        later("delayed_login_duration", 1);
        d.until(() -> HostDriver.shown("pwd_et") != null, 2000);
        assertEquals(str("account_or_pwd_error"), ShadowToast.getTextOfLatestToast());
        assertEquals("the jq login screen with the account filled in", a.name, text("account_et"));
        // switch_account_btn belongs to the logging-in dialog, so its absence shows that dialog
        // has closed.
        assertNull("logging-in dialog closed", HostDriver.shown("switch_account_btn"));
        assertEquals(before, logins.size());
    }

    @Test
    public void aSavedAccountGoneFromTheServerIsOfferedTheSwitchPage() {
        StandInServer.Account a = registerJq();
        closeAll();
        // Removing the account from the server makes the automatic login fail with
        // account_not_exist.
        server.accounts.remove(a.name);

        openType1();
        later("delayed_login_duration", 1);
        d.until(() -> str("account_not_exist").equals(ShadowToast.getTextOfLatestToast()), 2000);
        d.settle(300);
        // After the failure the switch page shows the saved account name.
        assertEquals("the switch page, not an empty screen", a.name, text("account_tv"));
    }

    @Test
    public void aSavedAccountLogsInBehindTheLoggingInDialogUnlessTheUserSwitches() {
        StandInServer.Account a = registerJq();
        closeAll();
        int before = logins.size();

        openType1();
        // A saved account shows the logging-in dialog first; the automatic login starts only after
        // the delay.
        assertNotNull("logging-in dialog", HostDriver.shown("switch_account_btn"));
        later("delayed_login_duration", 1);
        d.until(() -> logins.size() > before, 2000);
        assertEquals(String.valueOf(a.uid), logins.get(logins.size() - 1).getUid());
        closeAll();

        int after = logins.size();
        openType1();
        // Tapping switch before the delay cancels the automatic login; the delay below proves
        // nothing arrives.
        tap("switch_account_btn");
        assertEquals(a.name, text("account_tv"));
        later("delayed_login_duration", 1);
        d.settle(500);
        assertEquals("no login after switching", after, logins.size());
    }

    @Test
    public void switchAccountListsTheSavedAccountsAndLogsInTheChosenOne() {
        StandInServer.Account first = registerJq();
        closeAll();
        // logout opens entry type 2, the switch page, from which other_login_tv leads to
        // registration.
        GameHandler.logout(); // entry type 2
        d.settle(300);
        tap("other_login_tv");
        StandInServer.Account second = registerJq();
        closeAll();

        GameHandler.logout();
        d.settle(300);
        // The switch page shows the most recently used account first.
        assertEquals("the newest account first", second.name, text("account_tv"));
        ViewGroup saved = (ViewGroup) HostDriver.shown("accounts_ll");
        List<String> names = new ArrayList<>();
        View firstItem = null;
        for (int i = 0; i < saved.getChildCount(); i++) {
            TextView item = (TextView) saved.getChildAt(i);
            names.add(item.getText().toString());
            if (first.name.equals(item.getText().toString())) firstItem = item;
        }
        // The list holds both saved accounts, newest first.
        assertEquals(List.of(second.name, first.name), names);

        // Choosing an item puts that name into account_tv without logging in yet.
        firstItem.performClick();
        assertEquals(first.name, text("account_tv"));
        int before = logins.size();
        tap("login_btn");
        d.until(() -> logins.size() > before, 2000);
        assertEquals(String.valueOf(first.uid), logins.get(logins.size() - 1).getUid());
        assertEquals(first.name, GameConfig.account);
        // An account without a phone sees the bind-phone reminder after login.
        assertNotNull("no phone yet: the bind-phone reminder", HostDriver.shown("bind_btn"));
    }

    @Test
    public void jqAccountLoginRefusesWrongFieldsAndLogsInWithTheRightPassword() {
        StandInServer.Account a = registerJq();
        closeAll();
        GameHandler.logout();
        d.settle(300);
        tap("other_login_tv");
        tap("other_login_btn");
        tap("jq_account_login_iv");

        int before = logins.size();
        tap("submit_btn");
        // An empty form is refused before any request is sent.
        assertEquals(str("please_enter_account_and_pwd"), ShadowToast.getTextOfLatestToast());
        type("account_et", a.name);
        type("pwd_et", a.password + "x");
        // tapAndWaitToast waits for the server's answer, which arrives as a toast.
        tapAndWaitToast("submit_btn");
        assertEquals(str("account_or_pwd_error"), ShadowToast.getTextOfLatestToast());
        type("account_et", "nobody" + System.nanoTime());
        tapAndWaitToast("submit_btn");
        assertEquals(str("account_not_exist"), ShadowToast.getTextOfLatestToast());
        // No refused attempt reached the game.
        assertEquals("refused: no login", before, logins.size());

        type("account_et", a.name);
        type("pwd_et", a.password);
        tap("submit_btn");
        d.until(() -> logins.size() > before, 2000);
        assertEquals(String.valueOf(a.uid), logins.get(logins.size() - 1).getUid());
    }

    @Test
    public void phoneLoginRefusesBadFieldsAndLogsInTheBoundAccountWithTheSmsCode() {
        StandInServer.Account a = registerJq();
        closeAll();
        String phone = Program.phone();
        // Binding the phone on the server lets phone login find this account.
        a.phone = phone;
        GameHandler.logout();
        d.settle(300);
        tap("other_login_tv");
        tap("other_login_btn");
        tap("phone_login_iv");

        type("phone_et", "12345");
        // "12345" fails the local check, so no code is requested; the server has no entry for it.
        tap("send_code_btn");
        assertEquals(str("please_enter_the_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        assertFalse(server.codes.containsKey("12345"));
        type("phone_et", phone);
        tapAndWaitToast("send_code_btn");
        assertEquals(str("verification_code_sent"), ShadowToast.getTextOfLatestToast());
        String code = server.codes.get(phone);
        assertNotNull(code);
        tap("login_btn");
        assertEquals(str("please_enter_verification_code"), ShadowToast.getTextOfLatestToast());
        // Types a code that differs from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type("code_et", code.equals("000000") ? "111111" : "000000");
        tapAndWaitToast("login_btn");
        // A wrong code is refused with phone_num_or_pwd_error.
        assertEquals(str("phone_num_or_pwd_error"), ShadowToast.getTextOfLatestToast());

        int before = logins.size();
        type("code_et", code);
        tap("login_btn");
        d.until(() -> logins.size() > before, 2000);
        assertEquals(String.valueOf(a.uid), logins.get(logins.size() - 1).getUid());
        // A phone login records the phone in GameConfig.
        assertEquals(phone, GameConfig.phone);
        d.until(() -> d.stack.isEmpty(), 1500);
        assertTrue(d.stack.isEmpty());
    }

    @Test
    public void bindPhoneRefusesBadFieldsAndBindsWithTheSmsCode() {
        StandInServer.Account a = registerJq();
        closeAll();
        GameHandler.openBindPhonePage(); // entry type 4
        d.settle(300);

        // This number fails the local phone check.
        type("phone_et", "2380000111");
        tap("send_code_btn");
        assertEquals(str("please_enter_the_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        String phone = Program.phone();
        type("phone_et", phone);
        tapAndWaitToast("send_code_btn");
        assertEquals(str("verification_code_sent"), ShadowToast.getTextOfLatestToast());
        String code = server.codes.get(phone);
        tap("bind_btn");
        assertEquals(str("please_enter_verification_code"), ShadowToast.getTextOfLatestToast());
        // The same trick as in phone login: a code that differs from the one the server sent.
        type("code_et", code.equals("000000") ? "111111" : "000000");
        tapAndWaitToast("bind_btn");
        assertEquals(str("verification_code_error"), ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the server account without a phone.
        assertNull(a.phone);

        type("code_et", code);
        tapAndWaitToast("bind_btn");
        assertEquals(str("bind_success"), ShadowToast.getTextOfLatestToast());
        assertEquals(phone, a.phone);
        assertEquals(phone, GameConfig.phone);
        // A successful bind closes the screen.
        assertTrue(d.stack.isEmpty());
    }

    @Test
    public void notNowOnBindPhoneStopsTheReminderForThatAccount() {
        // registerJq leaves the bind-phone reminder open because the new account has no phone.
        StandInServer.Account a = registerJq(); // a new account without a phone lands on bind phone
        assertNotNull(HostDriver.shown("bind_btn"));
        // Tapping no_remind_tv closes the reminder for this account only.
        tap("no_remind_tv");
        assertTrue(d.stack.isEmpty());

        GameHandler.logout();
        d.settle(300);
        int before = logins.size();
        tap("login_btn");
        d.until(() -> logins.size() > before, 2000);
        d.settle(300);
        assertEquals(String.valueOf(a.uid), logins.get(logins.size() - 1).getUid());
        // At the next login the reminder is no longer shown for this account.
        assertTrue("closed without the reminder", d.stack.isEmpty());
    }

    @Test
    public void realNameFromTheUserCenterRefusesBadFieldsAndTellsAdultFromMinor() {
        StandInServer.Account a = registerJq();
        closeAll();
        GameHandler.openUserCenter(); // entry type 3
        d.settle(300);
        // When opened from the user center, the real-name form can be closed.
        assertNotNull("closable from the user center", HostDriver.shown("close_tv"));

        type("id_card_et", ADULT_ID);
        tap("submit_btn");
        // An empty real name is refused before the id card is checked.
        assertEquals(str("please_enter_real_name"), ShadowToast.getTextOfLatestToast());
        type("real_name_et", "张三");
        // An id card one character shorter than ADULT_ID is refused as malformed.
        type("id_card_et", "11010119900101123");
        tap("submit_btn");
        assertEquals(str("please_enter_the_correct_id_card"), ShadowToast.getTextOfLatestToast());
        assertNull(a.idCard);

        // The request count before the valid submission, used to find the behaviour report it
        // causes.
        int calls = server.calls.size();
        type("id_card_et", ADULT_ID);
        tap("submit_btn");
        d.settle(800);
        assertEquals(ADULT_ID, a.idCard);
        assertTrue(GameConfig.realNamePassed);
        assertTrue(GameConfig.ageVerified);
        // An accepted real name also sends the user-behaviour report.
        assertTrue("reportUserBehavior", server.calls.subList(calls, server.calls.size()).contains("jq/senduserbehavior"));
        assertNotNull("an adult without a phone is asked to bind one", HostDriver.shown("bind_btn"));
        closeAll();

        GameHandler.openUserCenter();
        d.settle(300);
        type("real_name_et", "李四");
        // The form accepts this id, but the server treats the holder as a minor.
        type("id_card_et", "110101201501011234");
        tap("submit_btn");
        d.settle(800);
        assertEquals(str("real_name_success"), ShadowToast.getTextOfLatestToast());
        assertFalse(GameConfig.ageVerified);
        // For a minor, the form closes without asking for a phone.
        assertTrue("a minor is not asked to bind a phone", d.stack.isEmpty());
    }

    @Test
    public void anExpiredPhoneTokenSendsTheSavedAccountToPhoneLogin() {
        StandInServer.Account a = registerJq();
        closeAll();
        String phone = Program.phone();
        a.phone = phone;
        GameHandler.logout();
        d.settle(300);
        tap("other_login_tv");
        tap("other_login_btn");
        tap("phone_login_iv");
        type("phone_et", phone);
        tapAndWaitToast("send_code_btn");
        type("code_et", server.codes.get(phone));
        tap("login_btn");
        // Waits until the phone login closes all screens, so the saved account holds the phone
        // token.
        d.until(() -> d.stack.isEmpty(), 2000);
        // Removing the session makes the saved account's automatic login fail as expired.
        server.sessions.remove(a.token); // the token runs out on the server

        openType1();
        later("delayed_login_duration", 1);
        d.until(() -> str("token_code_expired").equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals(str("token_code_expired"), ShadowToast.getTextOfLatestToast());
        // The phone login opens with the saved account's phone filled in.
        assertEquals(phone, text("phone_et"));
        assertNotNull(HostDriver.shown("send_code_btn"));
    }

    // ------------------------------------------------------------------ driving

    /** Entry type 1 as GameHandler.startLoginActivity starts it. */
    private void openType1() {
        // A new host activity each time, so the login screen does not depend on what else is open.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        d.launch(LoginActivity.newIntent(game));
        d.settle(300);
    }

    /** Registers a jq account through the screens (first login, other ways, jq account, register); returns it. */
    private StandInServer.Account registerJq() {
        // Reuses an open screen if there is one; the agreement box is ticked only if it is not
        // checked already.
        if (d.stack.isEmpty()) openType1();
        CheckBox agree = (CheckBox) HostDriver.shown("agree_cb");
        if (!agree.isChecked()) tap("agree_cb");
        tap("other_login_btn");
        tap("jq_account_login_iv");
        tap("switch_mode_tv");
        // nanoTime modulo 10^8 gives a name of at most "jq" plus 8 digits.
        type("account_et", "jq" + System.nanoTime() % 100000000);
        type("pwd_et", "secret1");
        int before = logins.size();
        tap("submit_btn");
        d.until(() -> logins.size() > before, 2000);
        d.settle(300);
        // The uid of the newest login identifies the account on the server; a null result fails
        // the test.
        StandInServer.Account a = d.account(logins.get(logins.size() - 1).getUid());
        assertNotNull(a);
        return a;
    }

    private void closeAll() {
        // Finishes from the top of the stack down, then lets the finishes run.
        for (int i = d.stack.size() - 1; i >= 0; i--) d.stack.get(i).get().finish();
        d.settle(100);
    }

    private void tap(String id) {
        // Fails with the view id if nothing with that id is shown.
        View v = HostDriver.shown(id);
        assertNotNull("shown: " + id, v);
        v.performClick();
        // Each tap gives the screen 150 ms to react before the next step.
        d.settle(150);
    }

    /** Moves the main looper's clock past the delay the integer resource names (times unit ms), without waiting. */
    private void later(String integerName, int unitMs) {
        int delay = app.getResources().getInteger(app.getResources().getIdentifier(integerName, "integer", app.getPackageName()));
        // The clock moves by delay × unit plus 200 ms; for example, a delay of 3 with unit 1000
        // gives 3200 ms. The extra 200 ms lets the scheduled task run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay * unitMs + 200L));
    }

    /** Taps, then runs until the answer's toast shows. */
    private void tapAndWaitToast(String id) {
        // The toast count before the tap; the wait ends on the first toast after it.
        int shown = ShadowToast.shownToastCount();
        tap(id);
        d.until(() -> ShadowToast.shownToastCount() > shown, 2000);
    }

    private void type(String id, String text) {
        View v = HostDriver.shown(id);
        assertNotNull("shown: " + id, v);
        ((TextView) v).setText(text);
    }

    private static String text(String id) {
        // Fails with the id if the view is not shown, instead of a NullPointerException.
        View v = HostDriver.shown(id);
        assertNotNull("shown: " + id, v);
        return ((TextView) v).getText().toString();
    }

    private String str(String name) {
        // Looks up the string resource by name in the app's package.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }
}
