/*
 * Channel and version values read from ChannelConfig once, when this class is first initialized,
 * plus mutable shared fields for cached copies, an initialized flag and extra info.
 */
package sdk.config;

import sdk.util.ChannelConfig;

public class SdkConstants {
    public static final String appId = ChannelConfig.getInstance().getAppId();
    public static final String adId =  ChannelConfig.getInstance().getAdId();
    public static final String adFlag = ChannelConfig.getInstance().getAdFlag();
    public static final String channelId = ChannelConfig.getInstance().getChannelId();
    public static final String sdkVersionCode = ChannelConfig.getInstance().getSdkVersionCode();
    /**
     * Joins version code and version name with an underscore, e.g. code 12 and name "1.2.0" give
     * "12_1.2.0"; a failed code lookup gives "_1.2.0".
     */
    public static final String versionTag = ChannelConfig.getInstance().getVersionTag() + "_" + ChannelConfig.getInstance().getVersionName();

    public static String cachedAppId;
    public static String cachedAdId;
    public static String cachedAdFlag;
    public static String cachedChannelId;
    public static String cachedSdkVersion;
    public static String cachedVersionCode;
    public static String cachedVersionName;
    public static boolean initialized = false;
    public static String extraInfo = "";


}
