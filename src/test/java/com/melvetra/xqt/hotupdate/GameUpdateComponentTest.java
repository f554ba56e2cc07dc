/*
 * Drives the game's hot update through page messages on a HostDriver, then checks both the files
 * written to disk and what the page is told. serve writes one file into a new temporary folder and
 * points the driver's server at that folder, so each call replaces whatever was served before. zip
 * builds a one-entry archive in memory. update sends check_update and then start_update, waits for
 * a new ready_for_restart or update_failed message, and returns the last message sent to the page.
 * The success test then restarts into the unpacked files, while the failure test runs a download
 * failure and an unzip failure in turn.
 */
package com.melvetra.xqt.hotupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testsupport.HostDriver;

/** The game's hot update as the page drives it: check_update, start_update, start_after_update. */
@RunWith(RobolectricTestRunner.class)
public class GameUpdateComponentTest {

    /** Serves a folder from the stand-in server; returns the URL of name in it. */
    private static String serve(HostDriver d, String name, byte[] content) throws Exception {
        File dir = Files.createTempDirectory("files").toFile();
        Files.write(new File(dir, name).toPath(), content);
        d.server.files = dir.toPath();
        return d.server.baseUrl() + "/" + name;
    }

    /**
     * The entry name keeps its folders inside the archive, and the success test expects that same
     * path back under the update's folder.
     */
    private static byte[] zip(String entry, String text) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static List<JSONObject> sent(HostDriver d) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String m : d.toPage()) out.add(new JSONObject(m));
        return out;
    }

    /**
     * Terminal messages are counted by substring, so any page message whose text contains either
     * word adds to the count.
     */
    private static long ends(HostDriver d) {
        return d.toPage().stream().filter(m -> m.contains("ready_for_restart") || m.contains("update_failed")).count();
    }

    private static JSONObject update(HostDriver d, String url) throws Exception {
        d.page("{\"type\":\"check_update\",\"remote_url\":\"" + url + "\",\"new_version\":\"1.0.1\"}", 100);
        // The count is taken after check_update and before start_update, so only a terminal
        // message that arrives later ends the wait. If earlier messages stay in the list, the
        // second update in the failure test would otherwise stop at once on the first update's
        // failure.
        long ends = ends(d);
        d.page("{\"type\":\"start_update\",\"remote_url\":\"" + url + "\"}", 0);
        d.until(() -> ends(d) > ends, 3000);
        List<JSONObject> s = sent(d);
        // The wait stops as soon as the count grows, so the last message sent is the terminal one.
        return s.get(s.size() - 1);
    }

    @Test
    public void updateDownloadsTheFilesAndTheRestartLoadsThem() throws Exception {
        HostDriver d = HostDriver.start();
        String url = serve(d, "game_1.0.1.zip", zip("game/index_452.html", "<html>v101</html>"));
        assertEquals("ready_for_restart", update(d, url).getString("type"));
        List<JSONObject> s = sent(d);
        // The message just before ready_for_restart is the final progress report, and it must read
        // 100 percent.
        JSONObject progress = s.get(s.size() - 2);
        assertEquals("update_progress", progress.getString("type"));
        assertEquals(100, progress.getInt("percent"));
        String preload = d.main().guc.preloadPath;
        // The archive unpacks under preloadPath into a folder named after the zip file without
        // ".zip", and the entry keeps its own path inside that folder.
        assertEquals("<html>v101</html>", new String(Files.readAllBytes(new File(preload, "game_1.0.1/game/index_452.html").toPath()), StandardCharsets.UTF_8));

        d.page("{\"type\":\"start_after_update\"}", 300);
        d.until(() -> d.stack.size() == 1, 4000);
        // After the restart, the single new page loads the unpacked index file, and its config
        // points at the same preload folder.
        assertTrue(EgretNativeAndroid.current.getUrl().endsWith("/game_1.0.1/game/index_452.html"));
        assertEquals(preload, EgretNativeAndroid.current.config.preloadPath);
        d.page("{\"type\":\"get_version\"}", 100);
        // get_version now answers with the new_version given in check_update.
        assertEquals("1.0.1", sent(d).get(0).getString("version"));
    }

    @Test
    public void failedUpdateReportsTheStepAndKeepsTheVersion() throws Exception {
        HostDriver d = HostDriver.start();
        String url = serve(d, "not-a-zip.zip", "<html>not a zip</html>".getBytes(StandardCharsets.UTF_8));
        // The served folder holds only not-a-zip.zip, so asking for missing.zip fails at the
        // download step.
        JSONObject failed = update(d, d.server.baseUrl() + "/missing.zip");
        assertEquals("update_failed", failed.getString("type"));
        assertEquals("download", failed.getString("step"));
        // This time the file downloads, but its bytes are HTML rather than an archive, so the
        // failure moves to the unzip step.
        failed = update(d, url);
        assertEquals("update_failed", failed.getString("type"));
        assertEquals("unzip", failed.getString("step"));
        // A failed unzip leaves no game_1.0.1 folder behind, and the reported version stays 1.0.0.
        assertFalse(new File(d.main().guc.preloadPath, "game_1.0.1").exists());
        d.page("{\"type\":\"get_version\"}", 100);
        assertEquals("1.0.0", sent(d).get(sent(d).size() - 1).getString("version"));
    }
}
