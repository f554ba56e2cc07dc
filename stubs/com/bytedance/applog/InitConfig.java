// Stand-in for ByteDance AppLog's InitConfig (com.bytedance.applog, not served by any registry). Keeps nothing:
// no analytics are sent. c is the obfuscated name of a setter HSSDK calls whose readable name is not known here.
package com.bytedance.applog;

public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void setAppName(String appName) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void c(boolean enable) {
    }
}
