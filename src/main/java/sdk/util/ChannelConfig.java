/*
 * Resolves channel, ad and version settings for the SDK from the app package and its bundled data.
 * On first use the singleton picks one source for the channel id, ad id and ad flag. If the assets
 * root holds a properties file with the configured name, the values come from that file; otherwise
 * they come from the channel string returned by MCPTool.a. Every key, default and file name comes
 * from string resources through AppUtils. App id, SDK version, version code and version name are
 * read again from the package manager or resources on each call, and most failed lookups fall back
 * to empty strings or resource defaults.
 */
package sdk.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @func 获取渠道信息
 */
public class ChannelConfig {
    public String channelId;
    public String adId;
    public String adFlag;

    public static volatile ChannelConfig instance;

    /**
     * Uses double-checked locking; the volatile field lets other threads see a fully constructed
     * instance.
     */
    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    public ChannelConfig() {
        loadChannelInfo();
    }

    public String getAppId(){
        String getAppid = "";
        try{
            ApplicationInfo appInfo = AppUtils.getContext().getPackageManager()
                    .getApplicationInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Bundle.getInt returns 0 when the key is missing or not an int, which gives "0"; a
            // missing metaData bundle throws and is caught below, which gives "".
            int appid = metaData.getInt(AppUtils.getString(AppUtils.getResourceId("app_id", "string")));
            getAppid = getAppid+appid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Throwable e){
            // any other failure yields an empty app id
        }

        return getAppid;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public String getAdId() {

        return adId;
    }


    public String getChannelId() {

        return channelId;
    }

    public String getSdkVersionCode() {

        return AppUtils.getString(AppUtils.getResourceId("jq_game_sdk_version_code", "string"));
    }

    public String getVersionTag() {
        String VersionStr = "";
        //版本号
        try {
            PackageInfo packageInfo = AppUtils.getContext().getPackageManager()
                    .getPackageInfo(AppUtils.getContext().getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
             // Version code as decimal text, or "" if the package lookup fails.
             VersionStr = VersionStr+versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return VersionStr;
    }

    public String getVersionName() {
        String versionName = "";
        //版本名称
        try {
            PackageManager packageManager = AppUtils.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(AppUtils.getContext().getPackageName(), 0);
            // Can be null when the package declares no version name.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public final void loadChannelInfo() {
        boolean hasChannelInfoFile = hasChannelInfoFile();
        // The source is chosen once for all three values, so values are never mixed between the
        // assets file and the MCP string.
        if (hasChannelInfoFile) {
            channelId = readAssetProperty(AppUtils.getString(AppUtils.getResourceId("key_channel_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_channel_id", "string")));
            adId = readAssetProperty(AppUtils.getString(AppUtils.getResourceId("key_ad_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_id", "string")));
            adFlag = readAssetProperty(AppUtils.getString(AppUtils.getResourceId("key_ad_flag", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_flag", "string")));
        } else {
            channelId = readMcpChannel(AppUtils.getString(AppUtils.getResourceId("key_channel_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_channel_id", "string")));
            adId = readMcpChannel(AppUtils.getString(AppUtils.getResourceId("key_ad_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_id", "string")));
            adFlag = readMcpChannel(AppUtils.getString(AppUtils.getResourceId("key_ad_flag", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_flag", "string")));
        }
    }

    public final boolean hasChannelInfoFile() {
        String[] files;
        try {
            files = AppUtils.getContext().getAssets().list("");
            for (String file : files) {
                // Matches exact names in the assets root only; a listing error counts as no file.
                if (AppUtils.getString(AppUtils.getResourceId("key_channel_info_file_name", "string")).equals(file)) {
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从MCP读取渠道信息
     */
    public final String readMcpChannel(String key, String defaultValue) {
        // Read again on every call, so loadChannelInfo reads it three times.
        String result = MCPTool.a(AppUtils.getContext(), null, "");
        // String.split treats the separator as a regular expression, so special characters in it
        // change how the text splits.
        String[] result_Split =  result.split(AppUtils.getString(AppUtils.getResourceId("channel_info_separator", "string")));
        for (int i = 0; i < result_Split.length; ++i) {
            // Matching uses contains, so the first segment that includes the key text anywhere is
            // taken.
            if (result_Split.length > 0 && result_Split[i].contains(key) ) {
                // Returns the text after the first separator; e.g. segment "key:abc" with
                // separator ":" gives "abc". With no separator, indexOf is -1 and the whole
                // segment is returned.
                result = result_Split[i].substring(result_Split[i].indexOf(AppUtils.getString(AppUtils.getResourceId("separator", "string")))+1);
                return result;
            }
        }
        return defaultValue;
    }

    /**
     * 从assets下读取渠道信息
     */
    public final String readAssetProperty(String key, String defaultValue) {
        Properties prop = new Properties();
        String property;
        InputStream is = null;
        try {
            String file_name = AppUtils.getString(AppUtils.getResourceId("key_channel_info_file_name", "string"));
            is = AppUtils.getContext().getAssets().open(file_name);
            prop.load(is) ;
            property = prop.getProperty(key);
            // A missing or empty property falls back to the default.
            if (TextUtils.isEmpty(property) ) {
                return defaultValue ;
            } else {
                return property ;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure falls back like a read error
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a read failure, and returns defaultValue.
        if (TextUtils.isEmpty("")) {
            return defaultValue ;
        } else {
            return "" ;
        }
    }

    /**
     * 从manifest中获取标记数据
     * @param str 标记名
     */
    public String getMetaData(String str) {
        String msg = "";

        try {
            Object value = AppUtils.getContext().getPackageManager().getApplicationInfo(
                    AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA).
                    metaData.get(str);
            // A meta-data value of any type is returned through toString; an absent key yields "".
            if (value != null) {
                msg = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }

}
