/*
 * Robolectric tests that start the whole program and check how HttpRequest and the hs login
 * screens behave against the StandInServer returned by Program.server(). register posts regByName
 * and pumps the program loop so the ResponseHandler has run before the captured data is read.
 * lastToPage reads the messages that EgretNativeAndroid.current has sent to the game page. Each
 * test builds its account name from System.nanoTime, so accounts that earlier tests left on the
 * server do not collide. The last test stops the server and takes a new one in finally, so the
 * field never points at a stopped server.
 */
package c.g.a.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Program.find;

import android.widget.TextView;

import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.password.cache.CachPasswordStore;
import lib.sdk.core.AppHolder;
import server.StandInServer;
import testsupport.HsGame;
import testsupport.Program;

/** The hs transport: every request reaches the server of the server_base_url setting, whatever host its literal URL names. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * Taken anew in startProgram and again after a stop; tests read its accounts map for the uid
     * and token the server assigned.
     */
    private StandInServer server;

    @Before
    public void startProgram() {
        // a fresh process: no login window left open by an earlier test
        HsGame.startAll(1500);
        // Read after HsGame.startAll, so each test sees the server of the program it has just
        // started.
        server = Program.server();
    }

    /** Registers through the call RegistPageFragment makes (host www.sdkhost.example); answers the reply's data. */
    private String register(String name, String password) {
        // A one-element array lets the anonymous handler store the reply; it stays null if
        // onSuccess never runs, and the caller asserts on that.
        final String[] data = new String[1];
        HttpRequest.create("https://www.sdkhost.example/mobile/AppUser/regByName")
                .addParam("name", name).addParam("password", password).post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        data[0] = result;
                    }
                });
        // post2 answers asynchronously, so without this pump data[0] would still be null when it
        // is returned.
        Program.pump(800);
        return data[0];
    }

    @Test
    public void accountLoginGoesThroughBothSdksToTheStandIn() throws Exception {
        // Five seconds of slack, so a Date header slightly behind the local clock still passes the
        // serverTime assertion below.
        long before = System.currentTimeMillis() - 5000;
        // nanoTime makes the name unique per run, so regByName never meets an existing account.
        String name = "hr" + System.nanoTime();
        String data = register(name, "pw123456");
        assertNotNull("regByName reached the stand-in", data);
        // The uid the server stored; the reply's uid must match it as a string.
        int uid = server.accounts.get(name).uid;
        assertEquals(String.valueOf(uid), new JSONObject(data).getString("uid"));
        assertTrue("Date header kept as server time", AppHolder.serverTime >= before);

        // the game asks for login; the account screen posts mobileLogin to www.gamesdk.example
        EgretNativeAndroid.current.deliverFromPage("sendToNative", "{\"type\":\"login\"}");
        Program.pump(800);
        ((TextView) find("page_edit_phone_login")).setText(name);
        ((TextView) find("page_edit_login_pwd")).setText("pw123456");
        // Both check views are clicked before submit; the end of the test expects the account to
        // be remembered.
        find("ll_check_ture").performClick();
        find("pwd_check_trye").performClick();
        find("page_tv_submit_login").performClick();
        // The longer pump covers both logins: the hs login first, then the FusionSdk login that
        // answers the game.
        Program.pump(2000);

        // hs login info handed to FusionSdk, whose fusionLogin (Retrofit, channel base) answers the game
        JSONObject result = lastToPage("login_result");
        // lastToPage keeps the last login_result, so an earlier message of that type cannot
        // satisfy this check.
        assertNotNull("login_result sent to the page", result);
        assertEquals(String.valueOf(uid), result.getString("userId"));
        // the remembered account is kept through PrefsStore
        CachPasswordStore store = CachPasswordStore.getInstance(RuntimeEnvironment.getApplication());
        List<String> saved = new ArrayList<>();
        // Each saved entry is flattened to phone/password, so a failing assertion prints every
        // entry.
        for (CachPassword p : store.getAllPasswords()) saved.add(p.getPhone() + "/" + p.getPassword());
        assertTrue(saved.toString(), saved.contains(name + "/pw123456"));
        // The newest remembered entry must be this account, not one that an earlier test saved.
        assertEquals(name, store.getLastPassword().getPhone());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        String name = "hw" + System.nanoTime();
        // Only the account matters here; the reply data is not checked.
        register(name, "pw123456");
        EgretNativeAndroid.current.deliverFromPage("sendToNative", "{\"type\":\"login\"}");
        Program.pump(800);
        ((TextView) find("page_edit_phone_login")).setText(name);
        ((TextView) find("page_edit_login_pwd")).setText("wrong-pw");
        // Only one of the two check views is clicked in this test.
        find("ll_check_ture").performClick();
        find("page_tv_submit_login").performClick();
        Program.pump(1500);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login must not reach the page: no login_result message at all.
        assertEquals(null, lastToPage("login_result"));
    }

    @Test
    public void loginReplyHandsOverLoginInfoAndServerDownShowsTheNetworkToast() {
        String name = "hl" + System.nanoTime();
        register(name, "pw123456");
        // Holder for the login info; it stays null unless onSdkLoginInfo runs.
        final HSLoginInfo[] info = new HSLoginInfo[1];
        // LoginPageFragment's host; the login info comes after onSuccess, only for login calls
        HttpRequest.create("https://www.sdk-portal.example/mobile/appGame/mobileLogin")
                .addParam("account", name).addParam("password", "pw123456").post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String result, String msg) {
                    }

                    @Override
                    public void onSdkLoginInfo(HSLoginInfo loginInfo) {
                        info[0] = loginInfo;
                    }
                });
        Program.pump(800);
        assertNotNull(info[0]);
        // The uid is compared as an int here, while the first test compares it as a string.
        assertEquals(server.accounts.get(name).uid, info[0].getUid());
        assertEquals(server.accounts.get(name).token, info[0].getU_token());

        // With the server stopped, the next request cannot connect, and the test expects the
        // network-error toast.
        server.stop();
        try {
            HttpRequest.create("https://www.sdkhost.example/mobile/activation/index").post2(new ResponseHandler() {
                @Override
                public void onSuccess(String result, String msg) {
                }
            });
            Program.pump(1000);
            assertEquals("网络有异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block restores a running server even when the assertion above fails.
            server = Program.server();
        }
    }

    /**
     * Scans every message sent to the page, where m[1] holds the JSON text. Text that does not
     * parse is skipped, and a later match replaces an earlier one, so the result is the newest
     * message of that type, or null if there is none.
     */
    private JSONObject lastToPage(String type) {
        JSONObject last = null;
        for (String[] m : EgretNativeAndroid.current.sentToPage) {
            try {
                JSONObject o = new JSONObject(m[1]);
                if (type.equals(o.optString("type"))) last = o;
            } catch (Exception ignored) {
            }
        }
        return last;
    }
}
