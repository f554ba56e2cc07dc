// Stand-in for JVerification (cn.jiguang.verifysdk, not served by any registry): VerifyListener (6000 = token, 6002 = cancel).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
