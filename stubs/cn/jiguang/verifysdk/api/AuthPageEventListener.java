// Stand-in for JVerification (cn.jiguang.verifysdk, not served by any registry): AuthPageEventListener.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String content);
}
