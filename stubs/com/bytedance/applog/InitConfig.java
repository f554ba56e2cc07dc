// Stand-in for ByteDance AppLog's InitConfig (com.bytedance.applog, not served by any registry). Keeps nothing:
// no analytics are sent. a/b/c are the obfuscated setter names HSSDK calls (a(int) = setUriConfig).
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

    public void a(int uriConfig) {
        setUriConfig(uriConfig);
    }

    public void a(boolean enable) {
        setEnablePlay(enable);
    }

    public void b(boolean autoStart) {
        setAutoStart(autoStart);
    }

    public void c(boolean enable) {
    }
}
