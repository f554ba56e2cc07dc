/*
 * Runs the full APK update path: start the program, advance the clock 30 s, then download from the
 * server. The server is set to offer version "2" with a 64 KiB file it serves from a temp
 * directory. FileDownloader's download service is bound by hand first. The test waits until the
 * download button's label turns to install.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Program.find;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.telrotia.hssdk.notproguard.HSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import server.StandInServer;
import testsupport.HsGame;
import testsupport.Program;

/** The APK update: 30 s after start the server's newer version opens the update dialog, whose button downloads the APK (FileDownloader). */
@RunWith(RobolectricTestRunner.class)
public class ShowDialogUpdateTest {
    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        StandInServer server = Program.server();
        Path dir = Files.createTempDirectory("files");
        byte[] apk = new byte[64 * 1024];
        // The file name must match the url's last segment, "/xqt-2.apk", since server.files points
        // at this directory.
        Files.write(dir.resolve("xqt-2.apk"), apk);
        server.files = dir;
        server.update.put("version", "2");
        server.update.put("is_mandatory_update", 0);
        server.update.put("url", server.baseUrl() + "/xqt-2.apk");
        server.update.put("summary", "新版本已发布");
        // The finally clears the update map even if an assertion fails, so later tests start
        // without an offered version.
        try {
            // a fresh process: no activity kept by an earlier test
            HSSDK.activity = null;
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric binds no service by itself: hand FileDownloader's download service over as Android would
            Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
            // Every bind to this component now gets the IBinder of a service Robolectric created
            // and ran onBind on, so the download runs in the test.
            shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                    Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(bind));
            HsGame.launchAll();
            Program.pump(1000);
            // Moves the main looper's clock past the 30 s delay so the version check runs and
            // opens the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            Program.pump(1000);

            assertEquals("新版本已发布", ((TextView) find("show_message")).getText().toString());
            TextView update = (TextView) find("show_update");
            assertTrue("not downloaded yet", !"安装".contentEquals(update.getText()));
            update.performClick();
            // The longer pump leaves time for the 64 KiB download; when it finishes the same
            // button shows "安装".
            Program.pump(3000);
            assertEquals("安装", update.getText().toString());
        } finally {
            server.update.clear();
        }
    }
}
