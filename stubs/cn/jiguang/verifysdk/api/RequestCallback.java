// Stand-in for JVerification (cn.jiguang.verifysdk, not served by any registry): RequestCallback.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
