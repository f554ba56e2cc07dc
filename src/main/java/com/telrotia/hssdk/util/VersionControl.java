/*
 * Runs as a started service that downloads an APK from the "url" extra through the system
 * DownloadManager. The file goes to the app's external Downloads folder under a fixed name. A
 * receiver registered in onCreate and unregistered in onDestroy watches for completed downloads.
 * It acts only when the finished id matches downloadId and the download reports success. It then
 * opens the package installer on that file and stops the service, which triggers onDestroy.
 * startDownload writes downloadId and the receiver reads it, so only the most recently enqueued
 * download leads to an install.
 */
package com.telrotia.hssdk.util;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import sdk.game.core.util.AppInfo;
import app.zenvario.SdkLogger;

import java.io.File;

public class VersionControl extends Service {


    /**
     * The same name is used for deleting, downloading and installing, so those three steps all
     * refer to one file.
     */
    public final String apkName = "gamebox" + AppInfo.getAppName() + ".apk";
    /**
     * FileProvider.getUriForFile only accepts an authority that the app declares for a provider,
     * so this value must match that declaration.
     */
    public final String fileProviderAuthority = AppInfo.getPackageName() + ".fileprovider";
    public final String notificationTitle = AppInfo.getAppName() + "更新";
    public DownloadManager downloadManager;
    /**
     * -1 means nothing has been enqueued yet, and the receiver ignores every broadcast while it
     * holds this value.
     */
    private long downloadId = -1;

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completion broadcasts arrive for every app's downloads. Foreign ids and failed
            // downloads return here without installing.
            if (downloadId == -1 || id != downloadId || !isDownloadSuccessful(id)) {
                return;
            }
            SdkLogger.logDebug("下载完成");
            installApk();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart with no pending start, skips downloading.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            startDownload(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void startDownload(String url) {
        // 初始化下载管理器
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 创建下载请求

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The earlier file is removed first so that the new download is saved under exactly
        // apkName, which installApk then opens.
        File oldFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, apkName);
        // 设置通知栏标题
        request.setTitle(notificationTitle);
        request.setDescription("正在下载安装包");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 设置下载文件的MIME类型
        request.setMimeType("application/vnd.android.package-archive");
        // 允许扫描媒体存储
        request.allowScanningByMediaScanner();
        // 将下载请求加入下载队列
        downloadId = downloadManager.enqueue(request);

    }

    /**
     * Returns true only if the query finds the row and its status is STATUS_SUCCESSFUL. A null
     * cursor or a missing row gives false, and the cursor is always closed.
     */
    private boolean isDownloadSuccessful(long id) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    // 安装APK
    public final void installApk() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24, file URIs cannot be handed to other apps, so the file is shared through a
        // content URI with read permission granted. Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) { // 安卓7.0及以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授权读取文件
            Uri uri = FileProvider.getUriForFile(this, fileProviderAuthority, file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // Stopping here leads to onDestroy, which unregisters the receiver, so later completion
        // broadcasts are not handled.
        this.stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
