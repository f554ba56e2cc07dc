/*
 * Checks the update pop-up's rules against the version entries the server returns. Each test
 * starts the program fresh after clearing the server's update map. newVersion fills that map, and
 * then either the init timer or HSSDK.getVersion runs the check. The pop-up is looked up in the
 * game's fragment manager under the empty tag, and its buttons are read by view id.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.telrotia.hssdk.notproguard.HSSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import server.StandInServer;
import testsupport.Program;

/**
 * The update pop-up's rules (ShowDialogUpdateTest has the download): an APK already downloaded is installed at once, a
 * pop-up that is not forced closes, a forced one offers only to quit, and a version that is not newer opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDialogUpdateRulesTest {
    /**
     * Shared through Program.server(); its update map is cleared both before and after each test
     * so one test's version never reaches another.
     */
    private StandInServer server;
    private Activity game;

    @Before
    public void start() throws Exception {
        server = Program.server();
        server.update.clear();
        // Started only after the clear, so the version check that runs at start sees no update
        // left over from an earlier test.
        game = LoggedInGame.startGame();
    }

    @After
    public void noUpdate() {
        server.update.clear();
    }

    @Test
    public void aDownloadedApkIsInstalledAtOnceAndAPopUpNotForcedCloses() throws Exception {
        // The name matches the url newVersion builds: version "9" gives baseUrl + "/game-9.apk".
        // With this file already in downloads, the button reads "安装" instead of starting a
        // download. The content is 4096 zero bytes.
        File apk = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game-9.apk");
        Files.write(apk.toPath(), new byte[4096]);
        newVersion("9", 0);
        // Advancing the main looper's clock by 30 s lets the delayed version check run without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // init's timer
        Program.pump(800);
        Fragment popUp = game.getFragmentManager().findFragmentByTag("");
        assertTrue(popUp instanceof ShowDialogUpdate);

        assertEquals("安装", text("show_update"));
        Program.find("show_update").performClick();
        // The install is an ACTION_VIEW intent with the APK MIME type, recorded on the
        // application's shadow.
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // is_mandatory_update is 0, so cancel removes the pop-up; isAdded then turns false.
        Program.find("show_cancel").performClick();
        Program.pump(300);
        assertFalse(popUp.isAdded());
    }

    @Test
    public void aForcedUpdateOffersOnlyToQuitAndAVersionNotNewerOpensNothing() {
        // By the class's rule, version "1" is not newer, so even a forced entry opens nothing.
        newVersion("1", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // init's timer
        Program.pump(800);
        assertNull(game.getFragmentManager().findFragmentByTag(""));

        newVersion("7", 1);
        // Runs the check again at once instead of waiting another 30 s for the timer.
        HSSDK.getVersion();
        Program.pump(800);
        assertTrue(game.getFragmentManager().findFragmentByTag("") instanceof ShowDialogUpdate);
        // Forced (1), so the cancel button offers quit ("退出") instead of closing.
        assertEquals("退出", text("show_cancel"));
    }

    /**
     * Sets the four keys the update check reads; forced is 1 or 0. The url ends in "/game-" +
     * version + ".apk", so "7" gives baseUrl + "/game-7.apk".
     */
    private void newVersion(String version, int forced) {
        server.update.put("version", version);
        server.update.put("is_mandatory_update", forced);
        server.update.put("url", server.baseUrl() + "/game-" + version + ".apk");
        server.update.put("summary", "修复了一些问题");
    }

    private static String text(String id) {
        return ((TextView) Program.find(id)).getText().toString();
    }
}
