/*
 * Lazily created singleton that resolves a channel id, an ad id and an ad flag once, during
 * construction, and also serves app and SDK version data. If the assets root holds a file named by
 * the key_channel_info_file_name string, the three values are read from it as properties.
 * Otherwise they are parsed from the string MCPTool.a returns. Each value falls back to its
 * default_* string resource when missing or empty. AppUtils.getContext() must be usable when
 * getInstance first runs, because every key, file name and separator is a resource looked up
 * through it.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 获取渠道信息
 */

public class ChannelInfo {

    /**
     * volatile is what makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile ChannelInfo instance = null;
    private String channelId;
    private String adId;
    private String adFlag;

    private ChannelInfo() {
        loadChannelInfo();
    }

    public static ChannelInfo getInstance() {
        if (instance == null) {
            synchronized (ChannelInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Opens and parses the properties file again on every call, so loading the three values reads
     * it three times. A missing key (null), an empty value or an IOException all yield
     * defaultValue. Because the finally block returns, any exception from the try is discarded,
     * not only IOException.
     */
    private String readAssetProperty(String key, String defaultValue) {
        String value = "";
        try {
            Properties props = new Properties();
            InputStream in = AppUtils.getContext().getAssets().open(AppUtils.getString(AppUtils.getResourceId("key_channel_info_file_name", "string")));
            try {
                props.load(in);
            } finally {
                // Closing in an inner finally releases the stream even when load throws.
                in.close();
            }
            value = props.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            } else {
                return value;
            }
        }
    }

    /**
     * Splits on the channel_info_separator string, treated as a regex by String.split. It returns
     * the text after the first separator string in the first segment that contains key anywhere.
     * If that segment has no separator, indexOf gives -1, so substring(0) returns the whole
     * segment.
     */
    private String readChannelFromMcp(String key, String defaultValue) {
        String[] channelInfos = MCPTool.a(AppUtils.getContext(), null, "").split(AppUtils.getString(AppUtils.getResourceId("channel_info_separator", "string")));
        for (String aChannelInfo : channelInfos) {
            if (aChannelInfo.contains(key)) {
                return aChannelInfo.substring(aChannelInfo.indexOf(AppUtils.getString(AppUtils.getResourceId("separator", "string"))) + 1);
            }
        }
        return defaultValue;
    }

    private void loadChannelInfo() {
        // When the assets file exists, MCPTool is not consulted at all, even for values the file
        // lacks.
        if (hasChannelInfoFile()) {
            channelId = readAssetProperty(AppUtils.getString(AppUtils.getResourceId("key_channel_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_channel_id", "string")));
            adId = readAssetProperty(AppUtils.getString(AppUtils.getResourceId("key_ad_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_id", "string")));
            adFlag = readAssetProperty(AppUtils.getString(AppUtils.getResourceId("key_ad_flag", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_flag", "string")));
            return;
        }

        channelId = readChannelFromMcp(AppUtils.getString(AppUtils.getResourceId("key_channel_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_channel_id", "string")));
        adId = readChannelFromMcp(AppUtils.getString(AppUtils.getResourceId("key_ad_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_id", "string")));
        adFlag = readChannelFromMcp(AppUtils.getString(AppUtils.getResourceId("key_ad_flag", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_flag", "string")));
    }

    private boolean hasChannelInfoFile() {
        try {
            // 判断assets目录下是否有渠道信息文件
            String[] list = AppUtils.getContext().getAssets().list("");
            boolean hasChannelInfoFile = false;
            for (String aList : list) {
                if (AppUtils.getString(AppUtils.getResourceId("key_channel_info_file_name", "string")).equals(aList)) {
                    hasChannelInfoFile = true;
                    break;
                }
            }
            return hasChannelInfoFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the app_id meta-data entry as an int and returns its decimal text. Bundle.getInt
     * yields 0 for an absent key, so a missing entry gives "0". The outer Throwable catch turns
     * any other failure, such as a null metaData bundle, into "".
     */
    public String getAppId() {
        try {
            try {
                ApplicationInfo applicationInfo = AppUtils.getContext()
                        .getPackageManager().getApplicationInfo(
                                AppUtils.getContext()
                                        .getPackageName(),
                                PackageManager.GET_META_DATA);
                return applicationInfo.metaData
                        .getInt(AppUtils.getString(AppUtils.getResourceId("app_id", "string"))) + "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    /**
     * sdk版本号
     */
    public String getSdkVersionCode() {
        return AppUtils.getString(AppUtils.getResourceId("jq_game_sdk_version_code", "string"));
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdFlag() {
        return adFlag;
    }

    /**
     * Looks up this app's own package on each call and returns "" only if NameNotFoundException is
     * thrown.
     */
    public String getVersionCode() {
        String versionCode = "";
        try {
            versionCode = AppUtils.getContext().getPackageManager().getPackageInfo(AppUtils.getContext().getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            // versionName can itself be null, in which case null is returned rather than "".
            versionName = AppUtils.getContext().getPackageManager().getPackageInfo(AppUtils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
