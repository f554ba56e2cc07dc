package com.belvenor.jqgamesdk.config;

/**
 * jq 运行时配置。同一个值只有一个字段（括号内为已合并的旧名）。
 */
public class GameConfig {
    public static int appId;
    public static String appName, channel, oaid;
    public static String uid, token, phone;
    public static String account; // (userName)
    public static String qqNumber; // 客服 QQ，InitActivity 写入 (linkQq, serviceContact, customerServiceName)
    public static String servicePhone; // 客服电话，InitActivity 写入 (linkTel, serviceContactDetail, customerServicePhone)
    public static boolean floatBallHidden; // InitActivity 写入 (floatDisabled)
    public static boolean gameTimeEnabled;
    public static boolean realNameRequired; // 实名开关 (realNameSwitchOn)
    public static boolean realNamePassed; // 已实名 (playerRealNamed, playerRealNameVerified, SdkConfig.realNameVerified)
    public static boolean ageVerified; // playerAgeStatus == 3 (playerAdult, playerAgeRestricted)
}
