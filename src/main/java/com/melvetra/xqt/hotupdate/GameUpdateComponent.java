/*
 * Compares the stored game version with a server version, then either reports an APK update or
 * downloads a zip on a worker thread and unpacks it into a per-version folder. hasUpdate must run
 * before startUpdate, because it saves the newVersion that names the target folder and becomes the
 * persisted version. The version is read once in the constructor, so getCurrentVersion and
 * getAssetsFolder keep returning the old value until a new instance is built. Progress, failure
 * and completion reach MainActivity through runOnUiThread.
 */
package com.melvetra.xqt.hotupdate;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvetra.xqt.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 游戏热更新：本地版本号保存在 SharedPreferences，每个版本的游戏文件放在 preloadPath 下的
 * game_<版本号> 目录。更新包是 zip，解压完成后才记录新版本，下次 startEgret 的新实例即指向新目录。
 */
public class GameUpdateComponent {

    /**
     * Result of hasUpdate: NONE when the remote version is not higher, APK when the first
     * component rises, GAME when a later component rises.
     */
    public enum UPDATE_TYPE {NONE, GAME, APK}

    //随应用安装的游戏版本
    private static final String INITIAL_VERSION = "1.0.0";
    /**
     * SharedPreferences key under which the game version is saved, written only after a successful
     * unzip.
     */
    private static final String KEY_VERSION = "version";

    private final MainActivity activity;
    private final SharedPreferences prefs;
    private final File cacheDir;
    /**
     * Fixed at construction; a completed update does not change it in this instance.
     */
    private final String version;
    /**
     * Set by hasUpdate; while it is still null, startUpdate unpacks into the current version's
     * folder.
     */
    private String newVersion;
    //hasUpdate 收到的地址，APK 更新时即安装包地址
    public String remoteUrl;
    /**
     * Absolute path of files/egret with a trailing slash, so a folder name can be appended by
     * plain string concatenation.
     */
    public String preloadPath;

    public GameUpdateComponent(Context appContext, MainActivity activity) {
        this.activity = activity;
        prefs = appContext.getSharedPreferences("game_update", Context.MODE_PRIVATE);
        cacheDir = appContext.getCacheDir();
        // Falls back to 1.0.0 when no update has been recorded yet, for example on first launch.
        version = prefs.getString(KEY_VERSION, INITIAL_VERSION);
        preloadPath = new File(appContext.getFilesDir(), "egret").getAbsolutePath() + "/";
    }

    public String getCurrentVersion() {
        return version;
    }

    public String getAssetsFolder() {
        return "game_" + version;
    }

    /**
     * 主版本号变大需要更新APK，其余版本号变大为游戏热更新
     */
    public UPDATE_TYPE hasUpdate(String remoteUrl, String newVersion) {
        // Both values are stored even when the result is NONE, so later update calls use this URL.
        this.remoteUrl = remoteUrl;
        this.newVersion = newVersion;
        String[] local = version.split("\\."), remote = newVersion.split("\\.");
        for (int i = 0; i < Math.max(local.length, remote.length); i++) {
            int l = i < local.length ? toInt(local[i]) : 0;
            int r = i < remote.length ? toInt(remote[i]) : 0;
            if (l != r) {
                // Only the first differing component decides, so remote 0.9.9 against local 1.0.0
                // gives NONE.
                return r < l ? UPDATE_TYPE.NONE : i == 0 ? UPDATE_TYPE.APK : UPDATE_TYPE.GAME;
            }
        }
        return UPDATE_TYPE.NONE;
    }

    /**
     * Surrounding spaces are trimmed, and non-numeric or empty parts count as 0, so 1.0.x equals
     * 1.0.0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void startUpdate(final String remoteUrl) {
        // The target is captured before the thread starts, so a later hasUpdate call does not
        // change where this run unpacks.
        final String target = newVersion != null ? newVersion : version;
        new Thread(() -> {
            // Every run downloads to the same cache file name, overwriting the previous archive.
            File zip = new File(cacheDir, "game_update.zip");
            if (!download(remoteUrl, zip)) {
                activity.runOnUiThread(() -> activity.updateFailed("download"));
            } else if (!unzip(zip, new File(preloadPath, "game_" + target))) {
                activity.runOnUiThread(() -> activity.updateFailed("unzip"));
            } else {
                // commit writes synchronously, so the new version is on disk before updateComplete
                // runs. It is skipped on either failure, which keeps the old version active.
                prefs.edit().putString(KEY_VERSION, target).commit();
                activity.runOnUiThread(() -> activity.updateComplete());
            }
            // Runs after success and after either failure, so the archive is removed in all three
            // cases.
            zip.delete();
        }).start();
    }

    private boolean download(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 8 seconds: one for connecting and one for each blocking read.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            // Any status other than 200 returns false before the target file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length.
            long total = conn.getContentLength(), done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // Whole percent of bytes received. For example, 8192 of 200000 bytes gives
                    // 819200 / 200000 = 4. With an unknown length it stays 0. Because done is a
                    // long, the multiplication does not overflow.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Progress is posted only when the whole percent changes, so a download causes
                    // at most about 101 UI updates rather than one per buffer.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        activity.runOnUiThread(() -> activity.showUpdateProgress(percent));
                    }
                }
            }
            // Reached only after try-with-resources has closed both streams, so the file is fully
            // written.
            return true;
        } catch (Exception e) {
            // Every exception, including timeouts and I/O errors, is logged and turned into false,
            // which startUpdate reports as a download failure.
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                // Runs on success, on the non-200 return and on exceptions.
                conn.disconnect();
            }
        }
    }

    /**
     * Extracts each entry under dir and returns false on the first rejected entry or exception.
     * Files already written by then stay in place.
     */
    private static boolean unzip(File zip, File dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buf = new byte[8192];
            // 不是 zip 的下载没有条目，视为解压失败
            boolean any = false;
            // The update clause sets any after each processed entry, including directory entries
            // skipped by continue.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; any = true) {
                File file = new File(dir, entry.getName());
                // 拒绝跳出目标目录的条目
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list a file without a
                // preceding directory entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry; getNextEntry then moves on.
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            // An archive that holds only directory entries still counts as success.
            return any;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
