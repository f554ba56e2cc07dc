/*
 * Downloads a file from a URL passed in the start intent through the system DownloadManager, then
 * opens the saved file with the package installer once that download reports success, and stops
 * the service. onCreate registers the completion receiver and onDestroy unregisters it, so
 * completion broadcasts are handled only while the service lives. onStartCommand reads the URL on
 * a worker thread and calls startDownload, which stores the enqueue id in downloadId.
 * onDownloadComplete later queries by that id and rebuilds the file path from downloadUrl.
 */
package com.belvenor.jqgamesdk.download;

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
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.belvenor.jqgamesdk.utils.AppUtils;

import java.io.File;

public class DownloadService extends Service {
    private DownloadManager downloadManager;
    private String downloadUrl;
    /**
     * Id returned by enqueue. Only the most recently enqueued download is checked on completion,
     * because each start overwrites this field.
     */
    private long downloadId;
    /**
     * The filter matches every download-complete broadcast the service receives, and
     * onDownloadComplete narrows them to downloadId by querying.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadComplete();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(downloadCompleteReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service. There is no URL then, so
        // the service stops and asks not to be recreated.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra key is looked up from a string resource by name, so the sender must
                // use that same resource value.
                downloadUrl = intent.getStringExtra(AppUtils.getString(AppUtils.getResourceId("key_download_url", "string")));
                startDownload();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        DownloadManager.Request req = new DownloadManager.Request(Uri
                .parse(downloadUrl));
        req.setAllowedOverRoaming(false);

        // 设置文件类型，可以在下载结束后自动打开该文件
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // For a URL ending in game.apk, the extension "apk" maps to its MIME type. A URL without a
        // recognised extension yields null here.
        String mimeString = mimeTypeMap
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        req.setMimeType(mimeString);

        // 在通知栏中显示，默认就是显示的
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        req.setVisibleInDownloadsUi(true);

        // sdcard的目录下的Download文件夹
        File oldFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1));
        if (oldFile.exists()) {
            oldFile.delete();
        }
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1));

        downloadManager = (DownloadManager) AppUtils.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(req);
    }


    private void onDownloadComplete() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // The cursor is closed in finally whatever the status is.
        Cursor c = downloadManager.query(query);
        try {
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Failed or pending statuses fall through and leave the service running.
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator
                            + downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                    installApk(new File(filePath));
                    stopSelf();
                }
            }
        } finally {
            c.close();
        }
    }

    private void installApk(File file) {
        // A missing file launches nothing.
        if (!file.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= 24) {
            contentUri = FileProvider.getUriForFile(AppUtils.getContext(), AppUtils.getContext().getPackageName() + ".fileprovider", file);
            // NEW_TASK is needed because the activity is started from a non-activity context.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            contentUri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        AppUtils.getContext().startActivity(intent);
    }
}
