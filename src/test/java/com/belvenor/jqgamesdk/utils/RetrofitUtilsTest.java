/*
 * Runs SDK initialisation end to end under Robolectric against a local server. Each test calls
 * JqGame.init from a plain activity, takes the InitActivity intent that init starts and builds
 * that activity itself, then lets time pass and checks the IResult callback and the toasts. The
 * callback writes into the shared results list, so each assertion reads it as one string such as
 * "[ok ...]". One test stops the server to drive the retry-then-fail path.
 */
package com.belvenor.jqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.result.IResult;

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
import testsupport.Program;

/** The jq transport: JqGame.init's InitActivity sends init through RetrofitUtils to the server of the server_base_url setting. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilsTest {
    private StandInServer server;
    /**
     * Filled by the IResult callback in init(): each call adds one line prefixed "ok " or "fail ",
     * so the order and number of callbacks show in its toString.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = Program.server();
        // Grants READ_PHONE_STATE to the application before init runs, so any check of that
        // permission finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    /** The game's own call: JqGame.init from its activity, then the init screen it opens. */
    private InitActivity init() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JqGame.init(game, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                results.add("ok " + result);
            }

            @Override
            public void onFail(String error) {
                results.add("fail " + error);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started activities instead of launching them, so the test takes the
        // recorded intent and builds InitActivity itself from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(InitActivity.class, started).setup().get();
    }

    @Test
    public void initReachesTheStandInAndReportsSuccess() {
        InitActivity screen = init();
        Program.pump(2000);
        // Exactly one success callback is expected: ArrayList.toString wraps the single "ok "
        // entry in brackets, and a second callback would add ", ..." and fail the match.
        assertEquals("[ok 初始化成功]", results.toString());
        assertTrue("init screen closes after init and splash", screen.isFinishing());
    }

    @Test
    public void initWithTheServerDownRetriesThreeTimesThenFails() {
        server.stop();
        try {
            InitActivity screen = init();
            Program.pump(800);
            assertEquals("初始化失败，正在重试，请稍候", ShadowToast.getTextOfLatestToast());
            // The first failure only shows the retry toast; no callback has fired yet.
            assertTrue(results.isEmpty());
            for (int i = 0; i < 3; i++) {
                // Each round moves the main looper's clock on by 3 seconds so a scheduled retry
                // can run. Three rounds match the three retries named in the test, after which the
                // final toast and one "fail " callback are expected.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Program.pump(600);
            }
            assertEquals("初始化失败，请检查网络后重启游戏", ShadowToast.getTextOfLatestToast());
            assertEquals("[fail 初始化失败]", results.toString());
            assertTrue(screen.isFinishing());
        } finally {
            // Sits in finally so it runs even when an assertion above fails, calling
            // Program.server() again after the stop at the start of the test.
            Program.server();
        }
    }
}
