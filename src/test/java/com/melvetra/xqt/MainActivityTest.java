/*
 * Drives the host app's launcher activity as the game page would, by sending JSON messages through
 * HostDriver. The tests then check the replies sent back to the page, the records the server kept,
 * and the toasts, services and activities that Android would show. The helpers fit together:
 * login() runs the dialog registration and returns the page's login_result, last() picks the
 * newest reply of a given type, and role() and order() look up what the server recorded.
 * JqGameHandler's static initialized and loggedIn flags are read as shared state between the host
 * and the SDK.
 */
package com.melvetra.xqt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import testsupport.HostDriver;
import testsupport.Program;

/** The host app: the launcher runs the game page and answers its messages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Scans newest first, parsing each message as JSON and returning the latest whose "type"
     * equals type, or null if none matches. optString gives "" for a missing type, so such
     * messages never match. A message that is not JSON throws.
     */
    private static String last(List<String> messages, String type) throws Exception {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (type.equals(new JSONObject(messages.get(i)).optString("type"))) return messages.get(i);
        }
        return null;
    }

    /** Logs in from the page with a fresh phone; returns the login_result message. */
    private static JSONObject login(HostDriver d) throws Exception {
        d.page("{\"type\":\"login\"}", 0);
        // The registration page appearing on the login dialog singleton is the sign that the login
        // message opened the dialog.
        d.until(() -> LoginDiagFragmentWin.getInstance().registPage != null, 2000);
        d.registerInDialog(Program.phone());
        // Waits, up to the limit, on the static loggedIn flag rather than on a reply, because the
        // login_result is read only after it.
        d.until(() -> JqGameHandler.loggedIn, 2000);
        String result = last(d.toPage(), "login_result");
        assertNotNull("login_result sent to the page: " + d.toPage(), result);
        return new JSONObject(result);
    }

    /**
     * The single %s is the orderId. payCreatesTheOrderOnlyWhenLoggedIn finds the order by it as
     * cpBillNo and expects price 600 back as money "600".
     */
    private static final String PAY = "{\"type\":\"pay\",\"price\":600,\"productName\":\"Gems\",\"roleName\":\"Ann\",\"orderId\":\"%s\","
            + "\"serverId\":3,\"productDesc\":\"60 gems\",\"roleLevel\":\"5\",\"roleId\":\"r1\",\"partyName\":\"p\",\"serverName\":\"s3\",\"productId\":\"g1\"}";
    /**
     * The second %s is an optional trailing field. ",\"createTime\":\"1\"" adds createTime, while
     * "" ends the object right after serverName, which is how the missing-createTime case is
     * built.
     */
    private static final String SUBMIT = "{\"type\":\"submit\",\"serverId\":3,\"roleLevel\":\"5\",\"roleName\":\"%s\",\"roleId\":\"r1\",\"serverName\":\"s3\"%s}";

    private static Map<String, String> role(HostDriver d, String roleName) {
        // Matches on both roleName and the fixed roleId "r1" from SUBMIT, so roles left on the
        // server by other tests with other names are skipped.
        for (Map<String, String> r : d.server.roles) if (roleName.equals(r.get("roleName")) && "r1".equals(r.get("roleId"))) return r;
        return null;
    }

    private static Map<String, String> order(HostDriver d, String cpBillNo) {
        for (Map<String, String> o : d.server.orders.values()) if (cpBillNo.equals(o.get("cpBillNo"))) return o;
        return null;
    }

    @Test
    public void startRunsInitThenTheGamePage() {
        HostDriver d = HostDriver.start();
        assertTrue(JqGameHandler.initialized);
        // Init ran and closed its own screen, leaving only the main activity on the driver's
        // stack.
        assertEquals(1, d.stack.size());
        assertTrue(d.top() instanceof MainActivity);
        assertTrue(EgretNativeAndroid.current.getUrl().endsWith("/game_1.0.0/game/index_452.html"));
        // The player's preload path must be the one the main activity's guc holds, as passed
        // through when the player was configured.
        assertEquals(d.main().guc.preloadPath, EgretNativeAndroid.current.config.preloadPath);
    }

    @Test
    public void getVersionAnswersTheLocalVersion() throws Exception {
        HostDriver d = HostDriver.start();
        d.page("{\"type\":\"get_version\"}", 100);
        assertEquals("1.0.0", new JSONObject(last(d.toPage(), "current_version")).getString("version"));
    }

    @Test
    public void checkUpdateComparesTheNewVersion() throws Exception {
        HostDriver d = HostDriver.start();
        String check = "{\"type\":\"check_update\",\"remote_url\":\"%s\",\"new_version\":\"%s\"}";
        d.page(String.format(check, "http://127.0.0.1/u.zip", "1.0.1"), 100);
        // The local version is 1.0.0: a remote 1.0.1 yields update 1, while an equal 1.0.0 or an
        // older 0.9.9 yields 0.
        assertEquals(1, new JSONObject(last(d.toPage(), "check_update")).getInt("update"));
        d.page(String.format(check, "http://127.0.0.1/u.zip", "1.0.0"), 100);
        assertEquals(0, new JSONObject(last(d.toPage(), "check_update")).getInt("update"));
        d.page(String.format(check, "http://127.0.0.1/u.zip", "0.9.9"), 100);
        assertEquals(0, new JSONObject(last(d.toPage(), "check_update")).getInt("update"));
        // Three check_update replies so far, one per message; the count is kept to show the next
        // message adds none.
        assertEquals(3, d.toPage().size());
        // a new major version is an APK update: no reply, the download service gets the URL
        d.page(String.format(check, "http://127.0.0.1/game.apk", "2.0.0"), 100);
        assertEquals(3, d.toPage().size());
        android.content.Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.belvenor.jqgamesdk.download.DownloadService", service.getComponent().getClassName());
        assertEquals("http://127.0.0.1/game.apk", service.getStringExtra("key_download_url"));
        // the service hands the download to Android's DownloadManager, into the standard downloads folder
        org.robolectric.Robolectric.buildService(com.belvenor.jqgamesdk.download.DownloadService.class, service).create().startCommand(0, 1);
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf((android.app.DownloadManager) RuntimeEnvironment.getApplication().getSystemService("download"));
        // The request may reach DownloadManager after startCommand returns, so the test waits up
        // to the limit for it.
        d.until(() -> downloads.getRequestCount() == 1, 2000);
        assertEquals(1, downloads.getRequestCount());
        android.app.DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://127.0.0.1/game.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath(), shadowOf(request).getDestination().getPath().endsWith("/Download/game.apk"));
        // the system downloader completes it: the installer opens on the APK through the app's FileProvider
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        java.io.File apk = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "game.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        shadowOf(request).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful and then broadcasting the completion lets the app's
        // receiver find a finished download. Idling the main looper delivers the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is given a content URI from the app's FileProvider authority rather than a
        // raw file path.
        assertEquals("com.melvetra.xqt.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void loginSendsTheAccountToThePage() throws Exception {
        HostDriver d = HostDriver.start();
        JSONObject r = login(d);
        // The userId in the page's login_result must name a real account on the server, whose
        // token matches the one sent.
        StandInServer.Account a = d.account(r.getString("userId"));
        assertNotNull(a);
        assertEquals(a.token, r.getString("token"));
        assertTrue(JqGameHandler.loggedIn);
    }

    @Test
    public void submitReportsTheRoleOnlyWhenLoggedInAndComplete() throws Exception {
        HostDriver d = HostDriver.start();
        // The nanoTime suffix makes the role name unique, so role() cannot find a record left by
        // another test on the same server.
        String name = "Ann" + System.nanoTime();
        d.page(String.format(SUBMIT, name, ",\"createTime\":\"1\""), 800);
        assertNull("not logged in: nothing reported", role(d, name));
        String uid = login(d).getString("userId");
        // Logged in now, but the submit leaves out createTime, so still nothing may be recorded.
        d.page(String.format(SUBMIT, name, ""), 800);
        assertNull("createTime missing: nothing reported", role(d, name));
        d.page(String.format(SUBMIT, name, ",\"createTime\":\"1\""), 1000);
        Map<String, String> r = role(d, name);
        assertNotNull(d.server.roles.toString(), r);
        assertEquals(uid, r.get("uid"));
        assertEquals("5", r.get("roleLevel"));
        assertEquals("3", r.get("serverId"));
    }

    @Test
    public void payCreatesTheOrderOnlyWhenLoggedIn() throws Exception {
        HostDriver d = HostDriver.start();
        String bill = "cp" + System.nanoTime();
        d.page(String.format(PAY, bill), 800);
        // Before login, pay is stopped with a toast and no order reaches the server.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(order(d, bill));
        String uid = login(d).getString("userId");
        d.page(String.format(PAY, bill), 2000);
        Map<String, String> o = order(d, bill);
        assertNotNull(o);
        assertEquals("600", o.get("money"));
        assertEquals(uid, o.get("uid"));
        // The order is recorded under the logged-in uid with pay_status "0".
        assertEquals("0", o.get("pay_status"));
        // the hs pay path follows: a fresh account must first give its real name
        assertEquals("您需要实名认证才能支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountRestartsTheGameLoggedOut() throws Exception {
        HostDriver d = HostDriver.start();
        login(d);
        EgretNativeAndroid before = EgretNativeAndroid.current;
        d.page("{\"type\":\"switch_account\"}", 300);
        // Switching closes the current screens and starts the game again, so the test waits for
        // the stack to shrink back to one activity.
        d.until(() -> d.stack.size() == 1, 4000);
        assertTrue(EgretNativeAndroid.current != before);
        // A new player instance with nothing sent yet shows the page was rebuilt without the
        // earlier login_result. Init stays done while login is cleared.
        assertTrue(EgretNativeAndroid.current.sentToPage.isEmpty());
        assertFalse(JqGameHandler.loggedIn);
        assertTrue(JqGameHandler.initialized);
        assertEquals(1, d.stack.size());
        // pay is refused until the next login
        String bill = "cp" + System.nanoTime();
        d.page(String.format(PAY, bill), 800);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(order(d, bill));
    }

    @Test
    public void onlineAndOfflineReportTheUserOnlyWhenLoggedIn() throws Exception {
        HostDriver d = HostDriver.start();
        // Closing the answer at the end of the block removes the canned reply for that path. Its
        // bodies list holds each request body sent there.
        try (HostDriver.Answer behaviour = HostDriver.answer("/jq/sendUserBehavior", "{\"head\":{\"responseCode\":\"00000\",\"responseMsg\":\"ok\"}}")) {
            d.page("{\"type\":\"online\"}", 800);
            assertTrue(behaviour.bodies.isEmpty());
            String uid = login(d).getString("userId");
            d.page("{\"type\":\"online\"}", 800);
            d.page("{\"type\":\"offline\"}", 800);
            // Only the two messages after login reach the server, in order: online with bt "1",
            // then offline with bt "0".
            assertEquals(2, behaviour.bodies.size());
            JSONObject on = new JSONObject(behaviour.bodies.get(0)).getJSONObject("body");
            JSONObject off = new JSONObject(behaviour.bodies.get(1)).getJSONObject("body");
            assertEquals(uid, on.getString("uid"));
            assertEquals("1", on.getString("bt"));
            assertEquals("0", off.getString("bt"));
        }
    }

    @Test
    public void backKeyAsksForASecondPressWithinTwoSeconds() {
        HostDriver d = HostDriver.start();
        // isExit is static, so it is reset to make the first press below count as a first press
        // whatever earlier code left in it.
        org.robolectric.util.ReflectionHelpers.setStaticField(MainActivity.class, "isExit", false);
        int toasts = ShadowToast.shownToastCount();
        d.main().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次后退键退出游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Waits past the two-second window the test name gives, so the flag set by the first press
        // has time to clear.
        d.settle(2300);
        // the window has passed: a press asks again instead of quitting (a press within it would end the process)
        assertFalse((Boolean) org.robolectric.util.ReflectionHelpers.getStaticField(MainActivity.class, "isExit"));
        d.main().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press adds a toast instead of exiting, and the activity is still running
        // afterwards.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        d.settle(2300);
        assertFalse(d.main().isFinishing());
    }
}
