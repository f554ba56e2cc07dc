/*
 * Starts DownloadService with an install-package URL, passed under an extra key taken from a
 * string resource.
 */
package com.melvetra.xqt.apkupdate;

import android.content.Intent;

import com.belvenor.jqgamesdk.download.DownloadService;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.melvetra.xqt.MainActivity;

/**
 * APK更新：用 DownloadService 下载 check_update 给出的安装包地址并安装
 */
public class ApkUpdateComponent {

    public void checkApkUpdate(MainActivity activity) {
        Intent intent = new Intent(activity, DownloadService.class);
        // The URL is read from activity.guc at call time, so the update check must already have
        // stored it there.
        intent.putExtra(AppUtils.getString(AppUtils.getResourceId("key_download_url", "string")), activity.guc.remoteUrl);
        activity.startService(intent);
    }
}
