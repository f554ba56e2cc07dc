/*
 * Exercises HSSDK's login, logout, role reports and session expiry from end to end. Each test
 * starts the program through init, signs in a new account through the login dialog, then sends
 * page messages and compares the SDK's state with the StandInServer's records. freshProcess runs
 * both before and after every test and clears singletons, so no session or dialog leaks between
 * tests or into the next class. The tests read the server's accounts, sessions and roles directly,
 * and one removes a session to make it expire.
 */
package com.telrotia.hssdk.notproguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static testsupport.Program.page;
import static testsupport.Program.sentToPage;

import android.content.Context;

import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import testsupport.HsGame;
import testsupport.Program;

/** HSSDK's jobs as the program joins them (JqApplication → HSSDK.init, the page → JqGame → FusionSdk → HSSDK), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HSSDKTest {
    private StandInServer server;
    /**
     * Holds the account name created at sign-in, which is the key into server.accounts.
     */
    private String name;

    /** One process per test: the singletons a fresh process would not have (also left clean for the next test class). */
    @After
    public void freshProcess() {
        HsGame.freshProcess();
    }

    @Before
    public void startProgramAndLogIn() throws Exception {
        freshProcess();
        server = Program.server();
        HsGame.startThroughInit();
        // a person signs in with a fresh account through the hs login dialog
        name = HsGame.loginWithNewAccount();
    }

    @Test
    public void loginKeepsTheServersSessionForLaterCalls() {
        assertTrue(HSUserInfo.isLogin());
        // The SDK keeps its session token in the "HSSDK" shared preferences under "token", and
        // that value must equal the token the server issued.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getString("token", "");
        assertEquals(server.accounts.get(name).token, token);
        assertEquals(String.valueOf(server.accounts.get(name).uid), HSUserInfo.getCurrentUser().getUid());
    }

    @Test
    public void loginWhileSignedInSkipsTheDialogAndAnswersAgain() throws Exception {
        page("{\"type\":\"login\"}", 2500);
        assertFalse(LoginDiagFragmentWin.isDialogShowing);
        List<JSONObject> r = sentToPage("login_result");
        // There are two results: one from the sign-in during setup and one for this request, which
        // reuses the saved session without a dialog.
        assertEquals(2, r.size());
        assertEquals(String.valueOf(server.accounts.get(name).uid), r.get(1).getString("userId"));
    }

    @Test
    public void logoutClearsTheSessionAndTheNextLoginAsksAgain() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.current;
        page("{\"type\":\"switch_account\"}", 1500);
        assertFalse(HSUserInfo.isLogin());
        // Logout wipes every entry in the HSSDK preferences, not just the token.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNotSame("the game restarts for the next account", before, EgretNativeAndroid.current);
        page("{\"type\":\"login\"}", 2000);
        assertTrue("the login dialog asks again", LoginDiagFragmentWin.isDialogShowing);
    }

    @Test
    public void roleReportsReachTheServer() throws Exception {
        int uid = server.accounts.get(name).uid;
        page("{\"type\":\"submit\",\"serverId\":7,\"roleLevel\":\"3\",\"roleName\":\"勇者\",\"roleId\":\"r" + uid + "\",\"serverName\":\"七服\",\"createTime\":\"0\"}", 1500);
        Map<String, String> role = role(uid);
        assertEquals("r" + uid, role.get("roleId"));
        assertEquals("勇者", role.get("roleName"));
        assertEquals("3", role.get("roleLevel"));
        assertEquals("7", role.get("serverId"));
        // A second report for the same role at level 4 must update what the server holds for it.
        page("{\"type\":\"submit\",\"serverId\":7,\"roleLevel\":\"4\",\"roleName\":\"勇者\",\"roleId\":\"r" + uid + "\",\"serverName\":\"七服\",\"createTime\":\"0\"}", 1500);
        assertEquals("4", role(uid).get("roleLevel"));
    }

    @Test
    public void anExpiredSessionLogsOutWithTheServersNotice() throws Exception {
        // Removing the token from the server's sessions makes the saved session invalid while the
        // SDK still holds it.
        server.sessions.remove(server.accounts.get(name).token);
        EgretNativeAndroid before = EgretNativeAndroid.current;
        page("{\"type\":\"login\"}", 2500);
        // The server's expiry notice is shown to the player as a toast.
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(HSUserInfo.isLogin());
        assertNotSame("the game goes back to its start", before, EgretNativeAndroid.current);
    }

    private Map<String, String> role(int uid) {
        Map<String, String> found = null;
        // The loop keeps the last matching entry, so after a second report the newest one is read
        // even if the server keeps both.
        for (Map<String, String> r : server.roles) if (r.get("uid").equals(String.valueOf(uid))) found = r;
        assertTrue("role reported for uid " + uid, found != null);
        return found;
    }
}
