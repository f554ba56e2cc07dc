package lib.sdk.core;

/**
 * 全局配置：manifest meta-data（HSSDK.initMid 写入）、服务器时间和本地存储的 key。
 * 同一个值只有一个字段（注释括号内为已合并的旧名）。
 */
public class AppHolder {
    public static String wxAppId, wxSecret, qqAppId, gdtId, gdtKey;
    public static String personId, memberType, memberTopType; // 请求参数 pid/mtid/mttid
    public static String iconVersion; // (iconStyle)
    public static String guChannelId, guChannelType, gismAppId, umengKey, gismAppName, aqyAppId;
    public static String toutiaoAppId, ksAppId, ksAppName;
    public static String jjttRegAppId; // "true" 时上报头条注册 (jrttEnabled, jrttRegOpen, jrttRegSwitch)
    public static String ttChannelId, ttChannelVersion; // (channelId)
    public static String appKey; // SdkUtils.getAppKeyPrefix(appKey) 生成手机号 AES 密钥 (context, app)
    public static long serverTime;

    // 扫码支付订单轮询（check_order）
    public static String YOUKU_POLL_URL = "https://www.sdkhost.example/mobile/toutiao/checkOrder";

    // PrefsStore 的 key
    public static final String uidKey = "LAST_UID";
    public static final String statusKey = "REAL_NAME_STATUS"; // (REAL_NAME_MODE)
    public static final String updateMandatoryKey = "FORCE_UPDATE"; // (forceUpdateKey, FORCE_UPDATE)
    public static final String updateUrlKey = "UPDATE_URL";
    public static final String payNewTempKey = "PAY_TEMP"; // 通用订单 (PAY_TEMP, PAY_TEMP_KEY)
    public static final String payTempKey = "TT_TEMP"; // 头条订单 (TT_TEMP_KEY)
}
