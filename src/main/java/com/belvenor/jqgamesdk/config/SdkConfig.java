/*
 * Static, process-wide fields; each stays null until something assigns it.
 */
package com.belvenor.jqgamesdk.config;

/**
 * InitActivity 写入的设备标识和 UC(Gism) 上报参数。
 */
public class SdkConfig {
    public static String androidId, deviceId;
    public static String ucReportAppId, ucReportAppName, ucReportAppChannel;
}
