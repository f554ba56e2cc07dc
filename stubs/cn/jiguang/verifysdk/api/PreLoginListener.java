// Stand-in for JVerification (cn.jiguang.verifysdk, not served by any registry): PreLoginListener.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
