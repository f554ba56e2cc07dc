/*
 * Tests GameHandler's public calls against HostDriver's server, most of them after logging in
 * through jq's own LoginActivity screens. Before login, each guarded call shows please_login_first
 * and neither opens a screen nor sends a request. After login, the tests check the user-center
 * intent, the real-name status the server reports, the behaviour report, and the float ball's
 * show, hide, window and destroy cycle. exitGame must call the exit listener and kill the process.
 * setUp hands heard to HostDriver.freshJq; tearDown clears the callbacks, the killed-process
 * record and the jq statics.
 */
package com.belvenor.jqgamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.db.AccountDbManager;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.result.IResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import testsupport.HostDriver;

/** GameHandler's public calls: user center, real-name check, user behaviour, the float ball, exit. */
@RunWith(RobolectricTestRunner.class)
public class GameHandlerTest {
    /**
     * Holds login results as LoginInfo (login reads the newest one) and strings such as "fail ..."
     * and "exit".
     */
    private final List<Object> heard = new ArrayList<>();
    private Application app;
    private HostDriver d;

    @Before
    public void setUp() {
        HostDriver.freshJq(heard);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AccountDbManager.closeDb();
        JqGame.sIResultLoginInfo = null;
        JqGame.sIResultCheckRealName = null;
        JqGame.sOnExitListener = null;
        // The exit test kills the process in Robolectric's records; this clears that record for
        // the next test.
        ShadowProcess.clearKilledProcesses();
        HostDriver.resetJqStatics();
    }

    @Test
    public void callsBeforeLoginAskTheGameToLogInFirst() {
        d = new HostDriver();
        // The call count before the guarded calls; it must not change.
        int calls = d.server.calls.size();
        String please = str("please_login_first");
        GameHandler.openUserCenter();
        assertEquals(please, ShadowToast.getTextOfLatestToast());
        GameHandler.checkRealNameAuth();
        GameHandler.reportUserBehavior(true);
        // Three calls give three toasts, so each guarded call shows its own toast rather than
        // sharing one.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(please, ShadowToast.getTextOfLatestToast());
        d.settle(300);
        // No activity may have been started by any of the guarded calls.
        assertNull("no screen opened", shadowOf(app).getNextStartedActivity());
        assertEquals("nothing sent", calls, d.server.calls.size());
    }

    @Test
    public void openUserCenterOpensTheRealNameScreen() {
        d = new HostDriver();
        login();
        GameHandler.openUserCenter();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // EXTRA_TYPE 3 is the user-center entry, which opens the real-name form checked below.
        assertEquals(3, next.getIntExtra("EXTRA_TYPE", 0));
        d.launch(next);
        d.settle(200);
        assertNotNull(HostDriver.shown("id_card_et"));
        assertNotNull(HostDriver.shown("close_tv"));
    }

    @Test
    public void checkRealNameAuthAnswersTheGameWithTheServersStatus() {
        d = new HostDriver();
        StandInServer.Account a = login();
        List<AuthInfo> got = new ArrayList<>();
        JqGame.sIResultCheckRealName = new IResult<AuthInfo>() {
            @Override
            public void onSuccess(AuthInfo info) {
                got.add(info);
            }

            @Override
            public void onFail(String error) {
                heard.add("fail " + error);
            }
        };
        GameHandler.checkRealNameAuth();
        // The answer is asynchronous; got counts the replies so each check waits for its own.
        d.until(() -> got.size() == 1, 2000);
        assertFalse(got.get(0).isPlayerRealNameStatus());

        // Changing idCard on the server's account record changes what the next status check
        // returns.
        a.idCard = "110101199001011234";
        GameHandler.checkRealNameAuth();
        d.until(() -> got.size() == 2, 2000);
        assertTrue(got.get(1).isPlayerRealNameStatus());
        // The age status the server derives for this id card is 3.
        assertEquals(3, got.get(1).playerAgeStatus);
    }

    @Test
    public void reportUserBehaviorSendsItToTheServer() {
        d = new HostDriver();
        login();
        // Calls made during login are excluded by counting from here.
        int calls = d.server.calls.size();
        GameHandler.reportUserBehavior(true);
        d.until(() -> d.server.calls.size() > calls, 2000);
        // Exactly one request follows the report, to jq/senduserbehavior.
        assertEquals(List.of("jq/senduserbehavior"), d.server.calls.subList(calls, d.server.calls.size()));
    }

    @Test
    public void theFloatBallShowsHidesOpensItsWindowAndIsDestroyed() {
        d = HostDriver.start(); // the program's start registers the lifecycle hooks the ball follows
        login();
        d.settle(200);
        // The game activity that remains on top once the login screens have finished.
        Activity game = d.top();
        assertFalse(game instanceof LoginActivity);
        // Before showBall, the ball is not shown on this activity.
        assertNull("hidden on activities not listed", shownBall(game));

        GameHandler.showBall();
        View ball = shownBall(game);
        assertNotNull(ball);
        ball.performClick();
        d.settle(100);
        // Clicking the ball hides it and shows the window with user_center_tv.
        assertNull("swapped for the window", shownBall(game));
        assertNotNull(HostDriver.shown("user_center_tv"));

        // hideBall removes both the window and the ball.
        GameHandler.hideBall();
        assertNull(HostDriver.shown("user_center_tv"));
        assertNull(shownBall(game));
        GameHandler.showBall();
        shownBall(game).performClick();
        d.settle(100);
        HostDriver.shown("user_center_tv").performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("EXTRA_TYPE", 0));
        // Tapping user center both starts the type 3 screen and puts the ball back.
        assertNotNull("back to the ball", shownBall(game));

        GameHandler.destroyBall();
        assertNull(shownBall(game));
        GameHandler.showBall();
        // After destroyBall, showBall shows nothing until another login.
        assertNull("gone until the next login", shownBall(game));
    }

    @Test
    public void exitGameTellsTheGameAndEndsTheProcess() {
        d = new HostDriver();
        JqGame.sOnExitListener = () -> heard.add("exit");
        GameHandler.exitGame();
        // The listener runs before the process is killed; the test checks both.
        assertEquals(List.of("exit"), heard);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Logs in through jq's own screens: a new jq account from the first-login screen (LoginActivity, entry type 1). */
    private StandInServer.Account login() {
        // Launches from the top activity if one exists, otherwise from a newly built host
        // activity.
        d.launch(LoginActivity.newIntent(d.stack.isEmpty() ? Robolectric.buildActivity(Activity.class).setup().get() : d.top()));
        d.settle(300);
        CheckBox agree = (CheckBox) HostDriver.shown("agree_cb");
        agree.performClick();
        for (String id : new String[]{"other_login_btn", "jq_account_login_iv", "switch_mode_tv"}) {
            HostDriver.shown(id).performClick();
            d.settle(150);
        }
        ((TextView) HostDriver.shown("account_et")).setText("jq" + System.nanoTime() % 100000000);
        ((TextView) HostDriver.shown("pwd_et")).setText("secret1");
        HostDriver.shown("submit_btn").performClick();
        d.until(() -> !heard.isEmpty(), 2000);
        d.settle(200);
        // Walks down from the top of the stack and finishes only LoginActivity entries, so the
        // game activity stays open.
        for (int i = d.stack.size() - 1; i >= 0; i--) {
            if (d.stack.get(i).get() instanceof LoginActivity) d.stack.get(i).get().finish();
        }
        d.settle(200);
        // Looks up the server account by the uid of the newest LoginInfo.
        return d.account(((LoginInfo) heard.get(heard.size() - 1)).getUid());
    }

    /** The ball: a shown view in the activity's content whose text is float_ball_text. */
    private View shownBall(Activity activity) {
        // Scans only the direct children of the content view; it returns the first shown TextView
        // whose text equals float_ball_text, or null.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && str("float_ball_text").equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        }
        return null;
    }

    private String str(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }
}
