/*
 * Hands a downloaded apk to the system installer through an ACTION_VIEW intent. getCacheDir gives
 * the download folder under the SDK activity's external files, and isApkCached tells whether a
 * usable file already sits at a path. An instance holds the activity and the apk path that
 * install() later reads.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.telrotia.hssdk.notproguard.HSSDK;

import java.io.File;

/**
 * 安装已下载到缓存目录的 apk（同 VersionControl.installApk）
 */
public class InstallUtil {
    public Activity activity;
    public String path;

    public InstallUtil(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    /**
     * 下载目录，与 FileProvider 的 external-files-path "Download/" 一致
     */
    public static String getCacheDir() {
        // Reads HSSDK.getActivity() on every call, so that activity must already be set before the
        // folder is asked for.
        return HSSDK.getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static boolean isApkCached(String path) {
        File file = new File(path);
        // A directory or a zero-byte file counts as not cached, so a download that left an empty
        // file is never handed to install().
        return file.isFile() && file.length() > 0;
    }

    public void install() {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) { // 安卓7.0及以上
            // The installer reads the apk through this grant; without it, opening the content Uri
            // fails.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }
}
